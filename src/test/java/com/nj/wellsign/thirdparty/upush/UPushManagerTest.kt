/*
 * Stubs the app-wide ParseRepository and builds a push message the way a tap on a sign notice
 * delivers it. It hands the message to the click handler that UPushManager.init registers on
 * PushAgent. The handler resolves the sign link through the repository and starts
 * SelfSignReaderActivity with the found ParseObject as an extra. The stub goes into the
 * parseRepositoryDelegate lazy in ParseModuleKt, and restore writes the earlier value back after
 * each test.
 */
package com.nj.wellsign.thirdparty.upush

import android.content.Intent
import android.os.Looper
import com.nj.wellsign.features.reader.presentation.activity.SelfSignReaderActivity
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.thirdparty.parse.ParseRepository
import com.nj.wellsign.thirdparty.parse.attachments
import com.parse.ParseObject
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.umeng.message.PushAgent
import com.umeng.message.entity.UMessage
import java.io.File
import java.lang.reflect.Proxy
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The push start registers the handler of a tap on a notice: a sign notice (A3001) opens its document in the signer's reader. */
@RunWith(RobolectricTestRunner::class)
class UPushManagerTest {

    /**
     * A static field of the file class, read with get(null).
     */
    private val repositoryLazy = Class.forName("com.nj.wellsign.thirdparty.parse.ParseModuleKt")
        .getDeclaredField("parseRepositoryDelegate").apply { isAccessible = true }.get(null)
    /**
     * The lazy keeps its value in _value, so writing there changes what later reads of the
     * repository get.
     */
    private val repositoryValue = repositoryLazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }
    /**
     * Whatever the lazy held when the test object was built, kept so restore can put it back.
     */
    private val appRepository = repositoryValue.get(repositoryLazy)

    @After
    fun restore() {
        repositoryValue.set(repositoryLazy, appRepository)
        ParseObject.unpinAll()
    }

    @Test
    fun aTapOnASignNoticeOpensItsDocumentInTheSignersReader() {
        val app = RuntimeEnvironment.getApplication()
        // A file sent to me for signing, already downloaded (its local record names the same object).
        val pdf = File(app.cacheDir, "sent.pdf")
        // A real one-page PDF, so the reader gets an openable file at renderingUrl.
        PDDocument().use { it.addPage(PDPage()); it.save(pdf) }
        val sent = ParseObject("fileList").apply {
            objectId = "f1"
            put("bucketName", "bucket")
            attachments = listOf(Attachment(className = "fileList", ossUrl = "f/sent.pdf", sequenceId = "S1", renderingUrl = pdf.path))
        }
        ParseObject("fileLocal").apply { put("sequenceId", "S1"); put("ossUrl", "f/sent.pdf") }.pin()
        // The proxy returns the file only for sign link L1 or object id f1, taken from the second
        // argument; every other repository call gets null.
        repositoryValue.set(repositoryLazy, Proxy.newProxyInstance(ParseRepository::class.java.classLoader, arrayOf(ParseRepository::class.java)) { _, method, args ->
            when (method.name) {
                "getBySignLinkId" -> sent.takeIf { args[1] == "L1" }
                "getByIdWithSessionToken" -> sent.takeIf { args[1] == "f1" }
                else -> null
            }
        })

        UPushManager.init()
        // The custom payload carries messageType A3001 and signLinkId L1, which the stub resolves
        // to f1.
        val tap = UMessage(JSONObject().put("msg_id", "m1").put("display_type", "notification").put("body",
            JSONObject().put("after_open", "go_custom").put("custom", """{"messageType":"A3001","signLinkId":"L1"}""")))
        tap.clickOrDismiss = true // as the SDK's notification receiver marks a tap
        PushAgent.getInstance(app).notificationClickHandler.handleMessage(app, tap)

        var started: Intent? = null
        // Always runs all 100 rounds, draining the main looper and sleeping 50 ms until an
        // activity start is caught; once one is caught, no later start is read.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            started = started ?: shadowOf(app).nextStartedActivity
            if (started == null) Thread.sleep(50)
        }
        assertEquals(SelfSignReaderActivity::class.java.name, started?.component?.className)
        assertEquals("f1", started?.getParcelableExtra<ParseObject>("extra_parse_object")?.objectId)
    }
}
