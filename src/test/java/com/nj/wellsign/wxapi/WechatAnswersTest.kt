/*
 * Replays WeChat OpenSDK responses into the app's entry activities as WeChat delivers them, then
 * checks the screen waiting for each. The cases are a denied and a granted login on the login
 * screen and a code on the older login screen. A payment result goes to the charge page, and mini
 * program results to the main screen and the sign flow settings. answer builds the intent with
 * MMessageActV2, runs the entry activity and expects it to finish at once. Each test then idles
 * the main looper or polls until its effect shows.
 */
package com.nj.wellsign.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.webkit.WebView
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import com.nj.wellsign.R
import com.nj.wellsign.application.AppContext
import com.nj.wellsign.core.utils.ov.SDKManager
import com.nj.wellsign.features.consume.ov.ChargeActivity
import com.nj.wellsign.features.login.LoginActivity
import com.nj.wellsign.features.main.MainActivity
import com.nj.wellsign.features.signflow.SignFlowSettingsActivity
import com.nj.wellsign.ui.activity.login.LoginTypeActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** WeChat's answers, sent back as WeChat sends them, reach the screens that wait for them. */
@RunWith(RobolectricTestRunner::class)
class WechatAnswersTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Sends [resp] to [entry] through the OpenSDK's own channel, signed as WeChat signs it, and runs the entry. */
    private fun answer(resp: BaseResp, entry: Class<out Activity>) {
        // toBundle writes the response's fields into the bundle the entry activity reads back,
        // alongside the token entry.
        val bundle = Bundle().apply { resp.toBundle(this); putString("wx_token_key", "com.tencent.mm.openapi.token") }
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = entry.name
            content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID"
            this.bundle = bundle
        })
        // send starts the entry activity through the app context, and the shadow hands back that
        // intent so Robolectric can run it.
        val intent = shadowOf(app).nextStartedActivity
        // The entry activity is expected to handle the answer and finish during setup.
        assertTrue(Robolectric.buildActivity(entry, intent).setup().get().isFinishing)
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Up to 100 rounds of idle plus a 20 ms sleep, about 2 seconds; fails the test if done never
     * turns true.
     */
    private fun waitFor(done: () -> Boolean) = assertTrue((1..100).any { idle(); Thread.sleep(20); done() })

    /**
     * Reads the custom toast layout's message view; null when no toast was shown or it lacks that
     * view.
     */
    private fun lastToast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tvMsg)?.text?.toString()

    @Test
    fun aGrantedLoginSendsTheLoginRequestAndARefusalShowsTheMessage() {
        SDKManager.getInstance().initFlag = true
        ActivityScenario.launch(LoginActivity::class.java).use { login ->
            idle()
            // The screen sits in CREATED while the answer arrives, as when WeChat is in front, and
            // is resumed before the toast is read.
            login.moveToState(Lifecycle.State.CREATED)
            answer(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_AUTH_DENIED }, WXEntryActivity::class.java)
            login.moveToState(Lifecycle.State.RESUMED)
            idle()
            assertEquals("授权失败！", lastToast())

            answer(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "wx-code-1" }, WXEntryActivity::class.java)
            // Polls the HttpManager log tag until the mobile login POST appears, the request the
            // granted code is expected to cause.
            waitFor { ShadowLog.getLogsForTag("HttpManager").any { "POST https://localhost/matrix/client/login/mobile" in it.msg } }
        }
    }

    @Test
    fun theOlderLoginScreenAsksForATokenWithTheCode() {
        val server = MockWebServer().apply { start() }
        AppContext.baseUrl = server.url("/approval/").toString()
        // A failing body is enough; only the request path is checked.
        server.enqueue(MockResponse().setBody("{\"succeed\":0,\"msg\":\"no\"}"))
        val options = Robolectric.buildActivity(LoginTypeActivity::class.java).setup().get()
        // Taps the WeChat login row before the answer comes.
        options.findViewById<android.view.View>(R.id.rl_wx_login)!!.performClick()

        answer(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "wx-code-2" }, WXEntryActivity::class.java)

        // takeRequest waits up to 5 seconds and gives null on timeout, which fails the comparison.
        assertEquals("/approval/getTokenByCode?code=wx-code-2", server.takeRequest(5, TimeUnit.SECONDS)?.path)
        server.shutdown()
    }

    @Test
    fun aPaymentAnswerTellsTheChargePage() {
        ActivityScenario.launch<ChargeActivity>(Intent(app, ChargeActivity::class.java).putExtra("type", 1)).use { charge ->
            idle()
            // A user cancel is expected to reach the page's web view as code 2 through
            // androidPayCallBack.
            answer(PayResp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL }, WXPayEntryActivity::class.java)
            charge.onActivity {
                val web = it.findViewById<WebView>(R.id.webView)
                assertEquals("javascript:androidPayCallBack('2')", shadowOf(web).lastLoadedUrl)
            }
        }
    }

    @Test
    fun miniProgramAnswersReachTheDraftListAndTheSignFlowAttachments() {
        // Parse's retries wait seconds between tries; with no server here the lookup fails at once.
        Class.forName("com.parse.ParseRequest").getMethod("setDefaultInitialRetryDelay", Long::class.java)
            .apply { isAccessible = true }.invoke(null, 1L)
        // Launched after the retry delay is shortened, so the lookup fails within the wait below.
        ActivityScenario.launch(MainActivity::class.java).use {
            idle()
            // extMsg is a JSON array of draft object ids; an unknown id is expected to end in
            // Parse's not-found message as a toast.
            answer(WXLaunchMiniProgram.Resp().apply { extMsg = "[\"draft-obj-1\"]" }, WXEntryActivity::class.java)
            waitFor { lastToast() == "No parse object found with object id draft-obj-1!" }
        }
        ActivityScenario.launch(SignFlowSettingsActivity::class.java).use {
            idle()
            // Here extMsg carries attachment objects with name, OSS path and size, and the name is
            // expected to appear in the Compose list.
            answer(WXLaunchMiniProgram.Resp().apply {
                extMsg = "[{\"name\":\"合同附件.pdf\",\"ossPath\":\"att/1.pdf\",\"size\":1024}]"
            }, WXEntryActivity::class.java)
            compose.onNodeWithText("合同附件.pdf").assertExists()
        }
    }
}
