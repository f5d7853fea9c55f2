/*
 * Sets up a mock signing service with queued replies and the SDK's static base URL, token and
 * permission flag. It opens a one-page local PDF in WSPDFView, places a sign area for signer "b"
 * through FormStateMapper, and then commits the file. The commit request, decoded, must carry an
 * object of type 20. The replies are used in request order: opening takes the first two, and every
 * request after the queue is empty gets the generic success reply.
 */
package com.nj.wellsign.young.wellsignsdk.entrance

import android.app.Activity
import android.os.Looper
import com.nj.wellsign.features.main.directory.Contact
import com.nj.wellsign.features.reader.domain.model.FormStateMapper
import com.nj.wellsign.features.reader.presentation.state.FormState
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView
import com.nj.wellsign.young.wellsignsdk.Util.Constant
import com.nj.wellsign.young.wellsignsdk.Util.ResourceHelper
import com.nj.wellsign.young.wellsignsdk.Util.SDKORequestUtil
import com.nj.wellsign.young.wellsignsdk.bean.WSResult
import com.nj.wellsign.young.wellsignsdk.pub.WsFileInfo
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.QueueDispatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * 指定签署位置: a sign area placed for a signer on the shown page (the designate screen's form sheet) goes to the
 * signing service when the flow's files are committed (sign/commit), where the signer finds it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlacedSignAreaCommitTest {
    private val server = MockWebServer()
    private lateinit var view: WSPDFView

    /**
     * Records the callback's success. await idles the main looper for 200 ms of clock and sleeps
     * 20 ms, at most 100 times, until a result arrives. It returns itself either way, so a missing
     * result fails the caller's == true check.
     */
    private class Result : WSCallBack {
        var success: Boolean? = null
        override fun result(success: Boolean, result: WSResult?) { this.success = success }
        override fun onProgress(progress: Int) {}
        fun await(): Result {
            repeat(100) { if (success == null) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); Thread.sleep(20) } }
            return this
        }
    }

    @After
    fun close() {
        // This closes the view before the server goes down, and then resets the static URL and
        // token for later tests.
        view.closeFile(false, null)
        server.shutdown()
        Constant.SDKO_BASE_URL = null
        Constant.setSdkoUserToken(null)
    }

    @Test
    fun anAreaPlacedForASignerIsCommitted() {
        // Once the queue is empty, every further request gets this generic success reply at once
        // instead of waiting.
        server.dispatcher = QueueDispatcher().apply { setFailFast(MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":{}}")) }
        // The sequenceId "s1" is used later as the committed file's id.
        server.enqueue(MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":{\"sequenceId\":\"s1\"}}"))
        server.enqueue(MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":{\"signWebVOList\":[{\"success\":true,"
                + "\"sequenceId\":\"s1\",\"filename\":\"contract.pdf\",\"signature\":\"sig\",\"buildNo\":0,\"signVersion\":1}]}}"))
        // the commit's reply carries the file's new signature, as the signing service's does
        server.enqueue(MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":{\"signature\":\"sig2\",\"buildNo\":1}}"))
        server.start()
        // what the SDK's start leaves once the licence has passed (as WSPDFViewSignLocalFileTest)
        Constant.SDKO_BASE_URL = server.url("").toString().trimEnd('/')
        SDKORequestUtil.initUrl()
        Constant.setSdkoUserToken("token")
        // The setter is private and static, so reflection makes it callable, with a null receiver.
        SDKOManager::class.java.getDeclaredMethod("setSdkoPermissionAccessFlag", Boolean::class.javaPrimitiveType).apply { isAccessible = true }.invoke(null, true)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // ResourceHelper is set up before the view is built.
        ResourceHelper.init(activity.resources)
        WellSign.setHqSignerInfo("甲", "a", "签字", "", "")
        Constant.dbFilePath = File(activity.cacheDir, "sdko.db").absolutePath
        val pdf = File(activity.cacheDir, "contract.pdf")
        PDDocument().use { it.addPage(PDPage()); it.save(pdf) }
        view = WSPDFView(activity)
        activity.setContentView(view)
        // Opening must report success. await drives the looper until it does.
        assertTrue(Result().also { view.openLocalFile(pdf.path, "", it) }.await().success == true)
        // The two requests from opening are taken off the record, so the next one taken is the
        // commit.
        server.takeRequest(); server.takeRequest()

        // with(FormStateMapper) brings the mapper's extension functions into scope.
        val signer = with(FormStateMapper) { Contact(userId = "b", nickName = "乙").mapToSigner() }
        view.processHqForm(with(FormStateMapper) { FormState.Sign(signer = signer).mapToFormDetail() })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The file id "s1" matches the sequenceId returned while opening.
        val file = WsFileInfo().apply { setFileId("s1"); setSolidLocalPath(pdf.path); setFilePasswd(""); setParseObjectId("p1") }
        WellSign.commitFileObjectForUnion(activity, listOf(file), false, null, true, Result())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        // The test waits up to 5 s. A null result would show up as a null path in the check below.
        val commit = server.takeRequest(5, TimeUnit.SECONDS)
        assertEquals("/sdko/api/sign/commit", commit?.path)
        // The body is URL-encoded, so it is decoded before the JSON text is searched.
        val body = java.net.URLDecoder.decode(commit!!.body.readUtf8(), "UTF-8")
        assertTrue(body, body.contains("\"type\":20"))
    }
}
