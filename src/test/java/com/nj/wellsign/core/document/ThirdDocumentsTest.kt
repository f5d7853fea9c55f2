/*
 * Exercises ThirdDocuments, which takes in files other apps hand over through ACTION_VIEW,
 * ACTION_SEND and ACTION_SEND_MULTIPLE, using files written to the test's cache directory. A file
 * is first copied into the app and checked for type and size. processThirdDocument then hands the
 * copy's path to the main screen through the sticky LiveDataBus key import_document_url and starts
 * MainActivity. One test runs the real MainActivity to see it clear the sticky
 * import_document_list and ask for a draft name. The last stores a document with StoredObjects
 * installed as a shadow and reads the ACL it was given. Several tests poll with short sleeps and
 * looper idling until a result appears.
 */
package com.nj.wellsign.core.document

import android.app.Application
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.service.ISharedPreferencesService
import com.nj.wellsign.application.AppContext
import com.nj.wellsign.core.manager.TokenManager
import com.nj.wellsign.features.main.MainActivity
import com.nj.wellsign.features.main.MainViewModel
import com.nj.wellsign.features.login.Token
import com.nj.wellsign.features.main.resolveSdkoInitializedState
import com.nj.wellsign.features.splash.presentation.activity.SplashActivity
import com.nj.wellsign.thirdparty.parse.setAdditionalProperty
import com.nj.wellsign.utils.FileTransferUtilsTest.StoredObjects
import com.nj.wellsign.withoutInfiniteAnimations
import com.parse.ParseObject
import java.io.File
import java.io.RandomAccessFile
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = ThirdDocumentsTest.TestApp::class)
class ThirdDocumentsTest {

    class TestApp : Application(), ISharedPreferencesService

    /**
     * Wraps the suspending ACTION_VIEW handler so a refusal becomes a failed Result whose message
     * can be compared; success gives the kept copy's path, which may be null.
     */
    private fun open(file: File, type: String): Result<String?> = runCatching {
        runBlocking { ThirdDocuments.processDocumentForActionView(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), type)) }
    }

    @Test
    fun aFileFromAnotherAppsFolderIsKeptUnderItsTypesSuffixWithinTheSizeLimits() {
        AppHelper.init(RuntimeEnvironment.getApplication(), BuildType.TESTING)
        // A sharing app's folder has dots in its name (as com.tencent.mm does); the suffix is the file name's own.
        val dir = File(RuntimeEnvironment.getApplication().cacheDir, "com.tencent.mm").apply { mkdirs() }
        // The .docx MIME type. The file below has no extension, so the kept name's suffix can only
        // come from this type.
        val word = "application/vnd.openxmlformats-officedocument.wordprocessingml.document"

        val report = File(dir, "report").apply { writeText("contract") }
        // The kept copy ends in .docx even though the source is named report, and it holds the
        // same text.
        val kept = File(open(report, word).getOrThrow()!!)
        assertTrue(kept.name.endsWith(".docx"))
        assertEquals("contract", kept.readText())

        // The same file sent as application/zip is refused with 文件格式不支持.
        assertEquals("文件格式不支持", open(report, "application/zip").exceptionOrNull()?.message)
        // setLength sets the size without writing any content. 31 × 1024 × 1024 = 32505856 bytes,
        // which is over the 30M docx limit named in the message.
        val big = File(dir, "big.docx").also { RandomAccessFile(it, "rw").use { f -> f.setLength(31L * 1024 * 1024) } }
        assertEquals("暂不支持导入大于30M的docx文件", open(big, word).exceptionOrNull()?.message)
    }

    @Test
    fun aPdfOpenedFromAnotherAppIsKeptThenHandedToTheMainScreensDraftImport() {
        val app = RuntimeEnvironment.getApplication()
        AppHelper.init(app, BuildType.TESTING)
        val pdf = File(app.cacheDir, "合同.pdf").apply { writeText("%PDF-1.4") }
        // The sticky entry the main screen reads is fetched first, so the value posted by the call
        // can be seen on it.
        val url = LiveDataBus.withSticky("import_document_url", String::class.java)

        ThirdDocuments.processThirdDocument(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(pdf), "application/pdf"))
        // Up to 100 rounds of 50 ms, about five seconds, draining the main looper until a path is
        // posted.
        repeat(100) { if (url.value == null) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() } }

        assertEquals("%PDF-1.4", File(url.value!!).readText())
        // The posted path keeps the name 合同.pdf but differs from the source path, so a copy was
        // handed on.
        assertTrue(url.value!!.endsWith("/合同.pdf") && url.value != pdf.path)
        // The import ends by starting MainActivity, which the application's shadow records.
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
        // Resolving the share against the manifest must offer exactly one activity,
        // SplashActivity.
        val offered = app.packageManager.queryIntentActivities(share, 0).map { it.activityInfo.name }
        assertEquals(listOf(SplashActivity::class.java.name), offered)

        val url = LiveDataBus.withSticky("import_document_url", String::class.java)
        ThirdDocuments.processThirdDocument(share)
        // Waits for this test's own file name, because a path from an earlier test may still sit
        // on the sticky bus.
        repeat(100) { if (url.value?.endsWith("/分享.pdf") != true) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() } }
        assertEquals("%PDF-1.4", File(url.value!!).readText())
        // Clears the sticky value so a later test does not read this path.
        url.value = null
    }

    @Test
    fun aPictureSharedAsAFileIsKept() {
        val app = RuntimeEnvironment.getApplication()
        AppHelper.init(app, BuildType.TESTING)
        val png = File(app.cacheDir, "IMG_0002.png").apply { writeText("png") }
        val share = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(png))

        // ACTION_SEND with only EXTRA_STREAM and no ClipData; the handler returns the kept copy's
        // path.
        val kept = runBlocking { ThirdDocuments.processDocumentForActionSend(share) }!!
        assertEquals("png", File(kept).readText())
    }

    @Test
    fun picturesSharedAsFilesAreKeptInOrder() {
        val app = RuntimeEnvironment.getApplication()
        AppHelper.init(app, BuildType.TESTING)
        val pictures = listOf("a", "b").map { File(app.cacheDir, "$it.jpg").apply { writeText(it) } }
        val share = Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/jpeg")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(pictures.map { Uri.fromFile(it) }))

        val kept = runBlocking { ThirdDocuments.processDocumentForActionSendMultiple(share) }
        // The copies keep the order of the EXTRA_STREAM list, reading a and then b.
        assertEquals(listOf("a", "b"), kept.map { File(it).readText() })
    }

    @Test
    @Config(application = AppContext::class)
    fun aPictureSharedFromTheGalleryIsHandedToTheMainScreenWhichAsksForTheDraftsName() = withoutInfiniteAnimations {
        val app = RuntimeEnvironment.getApplication()
        // closed at the end, so the screen leaves the bus's observers to the other tests
        ActivityScenario.launch(MainActivity::class.java).use { screen ->
            screen.onActivity { main ->
                // The import waits for the SDK; this is what a passed licence check sets (MainViewModel.initializeSdko).
                ViewModelProvider(main)[MainViewModel::class.java].updateUiState { resolveSdkoInitializedState(this) }
            }
            val png = File(app.cacheDir, "IMG_0001.png")
            // Writes a real 8 by 8 PNG, not a text file as the other tests do.
            png.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            val uri = FileProvider.getUriForFile(app, "com.nj.wellsign.fileprovider", png)
            val share = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)
            share.clipData = ClipData(null, arrayOf("image/png"), ClipData.Item(uri))

            ThirdDocuments.processThirdDocument(share)
            // Reads the title of the most recent dialog, or null while no dialog with that view
            // has opened.
            val title = { ShadowDialog.getLatestDialog()?.findViewById<TextView>(com.nj.wellsign.R.id.tvTitle)?.text?.toString() }
            // Polls in the same way as above until a dialog title appears.
            repeat(100) { if (title() == null) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() } }

            // The main screen took the list and cleared it, and asks for the name on the main thread.
            assertEquals("确认生成文档", title())
            assertNull(LiveDataBus.withSticky("import_document_list", String::class.java).value)
        }
    }

    @Test
    @Config(shadows = [StoredObjects::class])
    fun anImportedDocumentIsStoredPrivate() {
        AppHelper.init(RuntimeEnvironment.getApplication(), BuildType.TESTING)
        // A token with a bucket name is saved before the upload and cleared right after it, so it
        // does not reach other tests.
        TokenManager.saveToken(Token(bucketName = "bucket"))
        // A fileList ParseObject whose importingUrl is the local path of the file being imported.
        val document = ParseObject("fileList").apply { setAdditionalProperty("importingUrl", "/sdcard/合同.pdf") }

        runBlocking { ThirdDocuments.uploadToAliyunOss(document) }
        TokenManager.clearToken()
        // The imported document is stored with the ACL "private".
        assertEquals("private", StoredObjects.acl)
    }
}
