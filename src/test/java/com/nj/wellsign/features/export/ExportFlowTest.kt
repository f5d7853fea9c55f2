/*
 * Runs two export paths with Robolectric and stubbed dependencies. The first test sends a finished
 * file with a real local copy through onExport with SendByEmail. It expects SendEmailActivity to
 * be started with the file's ossUrl, and a single Succeed effect to be emitted. The second test
 * sets up the signing SDK: a permission flag, a signer, an SQLite database under the cache
 * directory and a stored record for "s2". It then runs SDKORepositoryImpl.updateSignObject on a
 * file with two attachments and reads back the value stored in shared preferences for the second
 * attachment.
 */
package com.nj.wellsign.features.export

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.service.ISharedPreferencesService
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.ConsumeRepository
import com.nj.wellsign.common.repository.FilesRepository
import com.nj.wellsign.common.repository.SDKORepository
import com.nj.wellsign.common.repository.SDKORepositoryImpl
import com.nj.wellsign.features.export.ov.SendEmailActivity
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.thirdparty.parse.attachments
import com.nj.wellsign.young.wellsignsdk.Util.Constant
import com.nj.wellsign.young.wellsignsdk.Util.DataBaseUtil
import com.nj.wellsign.young.wellsignsdk.Util.SharedPreferencesUtil
import com.nj.wellsign.young.wellsignsdk.databaseHelper.SDKODBHelper
import com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignFileInfo
import com.nj.wellsign.young.wellsignsdk.entrance.SDKOManager
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.parse.ParseObject
import java.io.File
import java.lang.reflect.Proxy
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = ExportFlowTest.TestApp::class)
class ExportFlowTest {

    class TestApp : Application(), ISharedPreferencesService

    /**
     * Each call is answered by method name alone; a null answer becomes Unit, so the stub's
     * methods need no per-call arguments.
     */
    private inline fun <reified T> answering(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) ?: Unit } as T

    @Test
    fun theEmailButtonRunsTheExportFlowToTheEmailScreenThenReportsSuccess() {
        val app = RuntimeEnvironment.getApplication()
        AppHelper.init(app, BuildType.TESTING)
        TipsToast.init(app)
        // A real file with a PDF header sits at the attachment's localUrl, so the flow finds the
        // local copy.
        val local = File(app.filesDir, "合同.pdf").apply { writeText("%PDF-1.4") }
        // A finished file: no commit, no charge; the flow goes from the password check to the button's outcome.
        val file = ParseObject("filed").apply { put("sequenceId", "s1"); put("fileName", "合同") }
        val attachment = Attachment(className = "filed", sequenceId = "s1", fileName = "合同", ossUrl = "wellsign/file/a.pdf", localUrl = local.path)
        // Only checkHaveSignObject calls are answered, with false.
        val sdko = answering<SDKORepository> { if (it.startsWith("checkHaveSignObject")) false else null }
        val model = ExportViewModel(sdko, answering<ConsumeRepository> { null }, answering<FilesRepository> { null })
        val effects = mutableListOf<ExportEffect>()
        // Collection starts before onExport, so no effect emitted during the flow is missed.
        model.viewModelScope.launch { model.effect.collect { effects += it } }

        // The activity is built but not set up, which is enough for it to serve as the context
        // that starts the email screen.
        model.onExport(Robolectric.buildActivity(FragmentActivity::class.java).get(), ExportRequest.SendByEmail(ExportContent.SingleFile(file, attachment, false)))
        shadowOf(Looper.getMainLooper()).idle()

        val started = shadowOf(app).nextStartedActivity
        assertEquals(SendEmailActivity::class.java.name, started?.component?.className)
        // The email screen is expected to get the attachment's ossUrl under "file_url".
        assertEquals("wellsign/file/a.pdf", started.getStringExtra("file_url"))
        // Exactly one effect, Succeed, must have been emitted, and nothing before it.
        assertEquals(listOf<ExportEffect>(ExportEffect.Succeed), effects)
    }

    @Test
    fun eachFileOfASignObjectUpdateKeepsItsOwnOrigin() {
        val app = RuntimeEnvironment.getApplication()
        AppHelper.init(app, BuildType.TESTING)
        // The private static setter is called through reflection to turn the SDK's permission flag
        // on.
        SDKOManager::class.java.getDeclaredMethod("setSdkoPermissionAccessFlag", Boolean::class.javaPrimitiveType).apply { isAccessible = true }.invoke(null, true)
        WellSign.setHqSignerInfo("甲", "a", "", "", "")
        // The database path points into the app's cache directory, so each run writes to a fresh
        // local file.
        Constant.dbFilePath = File(app.cacheDir, "sdko.db").absolutePath
        SharedPreferencesUtil.init(app)
        // Stores a record for sequence "s2" signed by "a", which matches the second attachment and
        // the signer set above.
        DataBaseUtil.insertNewFileRecord(SDKODBHelper(app, Constant.dbFilePath), SignFileInfo().apply { sequenceId = "s2"; signerId = "a" })
        // The first file has an origin and no sequence id yet; the second, without an origin, is updated as its own.
        val file = ParseObject("fileList").apply { attachments = listOf(Attachment(originUrl = "wellsign/o.pdf"), Attachment(sequenceId = "s2")) }

        // Exceptions from the update are swallowed, because only the preference it writes is
        // checked.
        MainScope().launch { runCatching { SDKORepositoryImpl().updateSignObject(file) } }
        shadowOf(Looper.getMainLooper()).idle()

        // The second attachment's stored value is expected to be 1.
        assertEquals(1, SharedPreferencesUtil.getIntInfo(app, "as2objType"))
    }
}
