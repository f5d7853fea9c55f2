/*
 * Runs the personal real-name screens end to end with Robolectric, replacing ApiManger's lazily
 * created API services with recording proxies. answer swaps the cached value inside a service's
 * Lazy holder, keeping the original the first time. restore puts every original back after each
 * test. Activity hops are followed by waiting for the next started intent and launching it. Each
 * test then waits until getPersonAuthenticationResult has been called and reads the result screen.
 * The phone test expects the failure text to show the server's message. The DataPay test drives
 * the shared PersonRaViewModel, checks the built URL and the page's JavaScript bridge, and expects
 * the success text.
 */
package com.nj.wellsign.features.kyc.ov

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.R
import com.nj.wellsign.core.network.api.DataPayApiService
import com.nj.wellsign.core.network.api.KycApiService
import com.nj.wellsign.core.network.api.UserApiService
import com.nj.wellsign.core.network.manager.ApiManger
import com.nj.wellsign.core.network.response.BaseResponse
import com.nj.wellsign.features.kyc.PersonVerificationResult
import java.lang.reflect.Proxy
import java.net.URLDecoder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The personal real-name screens with the server's answers: a refused check shows its reason, DataPay opens its page. */
@RunWith(RobolectricTestRunner::class)
class PersonRaTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Every proxied call, as its method name plus its first real argument, such as
     * "getPersonAuthenticationResult false".
     */
    private val asked = mutableListOf<String>()
    /**
     * Original cached values, keyed by their Lazy holder.
     */
    private val saved = mutableMapOf<Any, Any?>()

    /** Makes ApiManger's [field] service answer with [answer] (method name -> response) instead of the network. */
    private fun <T> answer(field: String, service: Class<T>, answer: (String) -> Any?) {
        // Reads the static Lazy that backs the named service field.
        val lazy = ApiManger::class.java.getDeclaredField(field).apply { isAccessible = true }.get(null)
        // "_value" is the Lazy's cached value; replacing it makes the holder hand out the proxy
        // from then on.
        val value = lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }
        // getOrPut keeps only the value seen first, so a second answer for the same service does
        // not store a proxy as the original.
        saved.getOrPut(lazy) { value.get(lazy) }
        value.set(lazy, Proxy.newProxyInstance(service.classLoader, arrayOf(service)) { _, method, args ->
            asked += method.name + (args?.firstOrNull { it !is kotlin.coroutines.Continuation<*> }?.let { " $it" } ?: "")
            answer(method.name)
        })
    }

    @Before
    fun setUp() {
        AppHelper.init(app, BuildType.TESTING)
        TipsToast.init(app)
        // By default the user service answers every call with a 400 response.
        answer("userApiServiceDelegate", UserApiService::class.java) { BaseResponse(null, 400, "no user info") }
    }

    @After
    fun restore() {
        // Puts each original value back, including one that had not yet been initialized, so later
        // tests see the services as they were.
        for ((lazy, value) in saved) {
            lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(lazy, value)
        }
    }

    /**
     * Polls up to 100 times with a 30 ms sleep, about 3 seconds in all, and returns quietly if
     * done never becomes true.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // The sleep lets work on other threads move on between two runs of the main looper.
            Thread.sleep(30)
        }
    }

    /** Launches what [from] asked to start last. */
    private fun next(from: Activity): ActivityScenario<Activity> {
        var intent: Intent? = null
        // Checks the application's list of started activities first and then the activity's own
        // list, and keeps the first intent it finds.
        idleUntil { (shadowOf(app).nextStartedActivity ?: shadowOf(from).nextStartedActivity)?.also { intent = it } != null }
        // The !! fails the test if nothing was started within the wait.
        return ActivityScenario.launch(intent!!)
    }

    @Test
    fun aRefusedPhoneCheckShowsTheFailureWithTheServersReason() {
        answer("kycApiServiceDelegate", KycApiService::class.java) {
            when (it) {
                "personRealNameAuthentication" -> BaseResponse(null, 400, "验证码错误")
                else -> BaseResponse(null, 400, "实名认证未通过")
            }
        }
        ActivityScenario.launch(PersonPhoneRaActivity::class.java).use { scenario ->
            scenario.onActivity { a ->
                a.findViewById<EditText>(R.id.etRealName)!!.setText("张三")
                a.findViewById<EditText>(R.id.etCredentialNumber)!!.setText("110101199003071233")
                a.findViewById<EditText>(R.id.etPassword)!!.setText("123456")
                a.findViewById<EditText>(R.id.etPhoneNumber)!!.setText("13912345678")
                a.findViewById<EditText>(R.id.etSMSCode)!!.setText("000000")
            }
            // the button's click throttle counts from the clock's start
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
            lateinit var screen: Activity
            // The activity is kept so the intent it starts can be read back from its shadow.
            scenario.onActivity { screen = it; it.findViewById<View>(R.id.tvStartAuthenticate)!!.performClick() }
            next(screen).use { result ->
                idleUntil { asked.any { it.startsWith("getPersonAuthenticationResult") } }
                // Gives the work that follows the result call time to finish before the looper is
                // run once more.
                Thread.sleep(600)
                shadowOf(Looper.getMainLooper()).idle()
                result.onActivity {
                    assertEquals("认证失败", it.findViewById<TextView>(R.id.tvRaResult)!!.text.toString())
                    // The failure reason shown must be the server's message for the phone check,
                    // not the message for the result query.
                    assertEquals("验证码错误", it.findViewById<TextView>(R.id.tvFailedReason)!!.text.toString())
                }
            }
        }
        // The result query must have been called with false as its first argument.
        assertTrue(asked.contains("getPersonAuthenticationResult false"))
    }

    @Test
    fun aDataPayCheckOpensItsPageWhoseBackUrlIsThisMachinesAndItsPassShowsSuccess() {
        answer("kycApiServiceDelegate", KycApiService::class.java) {
            when (it) {
                "personRealNameAuthentication" -> BaseResponse(PersonVerificationResult(raId = "ra-1"))
                else -> BaseResponse(null)
            }
        }
        answer("dataPayApiServiceDelegate", DataPayApiService::class.java) { BaseResponse("dp-token") }
        ActivityScenario.launch(PersonRaTypeActivity::class.java).use { type ->
            lateinit var typeScreen: Activity
            type.onActivity { typeScreen = it }
            // Fetches PersonRaViewModel from the store registered under that name, so the test
            // drives the same instance the screens use.
            val model = androidx.lifecycle.ViewModelProvider(com.jallavio.framework.ktx.vMStores["PersonRaViewModel"]!!,
                androidx.lifecycle.ViewModelProvider.NewInstanceFactory())[PersonRaViewModel::class.java]
            model.dataPayAuthentication("李四", "320102198511200047", "246810", "", "")
            next(typeScreen).use { page ->
                val url = model.dataPayAuthenticateUrl!!
                // Takes the raw backUrl query value and decodes it as UTF-8 before checking it.
                val back = URLDecoder.decode(Regex("backUrl=([^&]+)").find(url)!!.groupValues[1], "UTF-8")
                assertTrue(back, back.startsWith("https://localhost/matrix/ca/pro/caResult.html?"))
                assertTrue(url.contains("serialNumber=ra-1") && url.contains("token=dp-token"))
                lateinit var pageScreen: Activity
                page.onActivity { a ->
                    pageScreen = a
                    val web = a.findViewById<WebView>(R.id.webView)!!
                    // The page must load exactly the URL the view model built.
                    assertEquals(url, shadowOf(web).lastLoadedUrl)
                    (shadowOf(web).getJavascriptInterface("android") as com.nj.wellsign.features.kyc.DataPayAuthResultInterface)
                        .dataPayAuthResult(true, "认证成功")
                }
                shadowOf(Looper.getMainLooper()).idle()
                next(pageScreen).use { result ->
                    idleUntil { asked.any { it.startsWith("getPersonAuthenticationResult") } }
                    Thread.sleep(600)
                    shadowOf(Looper.getMainLooper()).idle()
                    result.onActivity { assertEquals("认证成功", it.findViewById<TextView>(R.id.tvRaResult)!!.text.toString()) }
                }
            }
        }
        // The result query must have been called with true as its first argument after the pass.
        assertTrue(asked.contains("getPersonAuthenticationResult true"))
    }
}
