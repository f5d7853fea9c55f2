/*
 * Checks how DraftReaderViewModel derives the reader permission for each draft. Its three
 * repositories are dynamic proxies built by answering, and the SDK one reports both files with
 * status 1. Two drafts share one single-page PDF and differ only in caSigned. setUp registers a
 * signer with WellSign before each test, and the test starts on an out-of-range index and then
 * switches files.
 */
package com.nj.wellsign.features.reader

import android.app.Application
import android.os.Looper
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.service.ISharedPreferencesService
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.AliyunOssRepository
import com.nj.wellsign.common.repository.FilesRepository
import com.nj.wellsign.common.repository.SDKORepository
import com.nj.wellsign.features.reader.domain.model.NewFileStatus
import com.nj.wellsign.thirdparty.parse.setAdditionalProperty
import com.nj.wellsign.young.wellsignsdk.pub.WSPublicConst
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.parse.ParseObject
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import java.io.File
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = DraftReaderPermissionTest.TestApp::class)
class DraftReaderPermissionTest {

    class TestApp : Application(), ISharedPreferencesService

    /**
     * Replies depend on the method name alone, with arguments ignored, and a null reply is
     * returned as Unit.
     */
    private inline fun <reified T> answering(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) ?: Unit } as T

    @Before
    fun setUp() {
        AppHelper.init(RuntimeEnvironment.getApplication(), BuildType.TESTING)
        TipsToast.init(RuntimeEnvironment.getApplication())
        // Registers the current signer before each test.
        WellSign.setHqSignerInfo("user", "uid1", "", "", "")
    }

    private fun draft(sequenceId: String, pdf: File, caSigned: Boolean?) = ParseObject("fileList").apply {
        put("sequenceId", sequenceId)
        // A null caSigned leaves the field unset instead of storing false.
        if (caSigned != null) put("caSigned", caSigned)
        setAdditionalProperty("localUrl", pdf.path)
    }

    @Test
    fun onlyAFileOfTheNewSigningVersionThatIsNotYetCaSignedCanBeSigned() {
        val pdf = File.createTempFile("draft", ".pdf")
        PDDocument().use { it.addPage(PDPage()); it.save(pdf) }
        val model = DraftReaderViewModel(
            answering<SDKORepository> { if (it == "obtainRemoteFileInfo") listOf(NewFileStatus("a", 1), NewFileStatus("b", 1)) else null },
            answering<FilesRepository> { null },
            answering<AliyunOssRepository> { null },
        )
        // initialFileIndex 5 lies past the two drafts, and the state ends at index 1, the last
        // draft.
        model.sendIntent(DraftReaderIntent.Init(listOf(draft("a", pdf, null), draft("b", pdf, true)), initialFileIndex = 5, readerType = 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, model.uiState.value.currentFileIndex)
        // Draft b is CA-signed, so it opens read-only with isRealName true.
        assertEquals(WSPublicConst.VerifyMOD.READONLY, model.uiState.value.readerPermission.verifyMOD)
        assertTrue(model.uiState.value.readerPermission.isRealName)

        // Switching to draft a, which is not CA-signed, gives read-write access, edit form mode
        // and isRealName false.
        model.sendIntent(DraftReaderIntent.FileSwitched(fileId = "a", fileIndex = 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(WSPublicConst.VerifyMOD.READWRITE, model.uiState.value.readerPermission.verifyMOD)
        assertFalse(model.uiState.value.readerPermission.isRealName)
        assertEquals(WSPublicConst.HqFormMOD.EDIT, model.uiState.value.readerPermission.hqFormMOD)
    }
}
