package com.nj.wellsign.core.document

import android.app.Application
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.service.ISharedPreferencesService
import com.nj.wellsign.features.main.MainActivity
import com.nj.wellsign.features.splash.presentation.activity.SplashActivity
import java.io.File
import java.io.RandomAccessFile
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = ThirdDocumentsTest.TestApp::class)
class ThirdDocumentsTest {

    class TestApp : Application(), ISharedPreferencesService

    private fun open(file: File, type: String): Result<String?> = runCatching {
        runBlocking { ThirdDocuments.processDocumentForActionView(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), type)) }
    }

    @Test
    fun aFileFromAnotherAppsFolderIsKeptUnderItsTypesSuffixWithinTheSizeLimits() {
        AppHelper.init(RuntimeEnvironment.getApplication(), BuildType.TESTING)
        // A sharing app's folder has dots in its name (as com.tencent.mm does); the suffix is the file name's own.
        val dir = File(RuntimeEnvironment.getApplication().cacheDir, "com.tencent.mm").apply { mkdirs() }
        val word = "application/vnd.openxmlformats-officedocument.wordprocessingml.document"

        val report = File(dir, "report").apply { writeText("contract") }
        val kept = File(open(report, word).getOrThrow()!!)
        assertTrue(kept.name.endsWith(".docx"))
        assertEquals("contract", kept.readText())

        assertEquals("文件格式不支持", open(report, "application/zip").exceptionOrNull()?.message)
        val big = File(dir, "big.docx").also { RandomAccessFile(it, "rw").use { f -> f.setLength(31L * 1024 * 1024) } }
        assertEquals("暂不支持导入大于30M的docx文件", open(big, word).exceptionOrNull()?.message)
    }

    @Test
    fun aPdfOpenedFromAnotherAppIsKeptThenHandedToTheMainScreensDraftImport() {
        val app = RuntimeEnvironment.getApplication()
        AppHelper.init(app, BuildType.TESTING)
        val pdf = File(app.cacheDir, "合同.pdf").apply { writeText("%PDF-1.4") }
        val url = LiveDataBus.withSticky("import_document_url", String::class.java)

        ThirdDocuments.processThirdDocument(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(pdf), "application/pdf"))
        repeat(100) { if (url.value == null) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() } }

        assertEquals("%PDF-1.4", File(url.value!!).readText())
        assertTrue(url.value!!.endsWith("/合同.pdf") && url.value != pdf.path)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    @Test
    fun aPdfSharedFromAnotherAppIsOfferedTheAppThenHandedToTheDraftImport() {
        val app = RuntimeEnvironment.getApplication()
        AppHelper.init(app, BuildType.TESTING)
        val pdf = File(app.cacheDir, "分享.pdf").apply { writeText("%PDF-1.4") }
        // As a sharing app sends it: type and EXTRA_STREAM, the ClipData the platform adds, no data Uri.
        val share = Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pdf))
        share.clipData = ClipData(null, arrayOf("application/pdf"), ClipData.Item(Uri.fromFile(pdf)))
        val offered = app.packageManager.queryIntentActivities(share, 0).map { it.activityInfo.name }
        assertEquals(listOf(SplashActivity::class.java.name), offered)

        val url = LiveDataBus.withSticky("import_document_url", String::class.java)
        ThirdDocuments.processThirdDocument(share)
        repeat(100) { if (url.value?.endsWith("/分享.pdf") != true) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() } }
        assertEquals("%PDF-1.4", File(url.value!!).readText())
        url.value = null
    }
}
