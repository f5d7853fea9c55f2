/*
 * Drives the Compose RealNameSignAuthDialog inside a plain AppCompatActivity. Its view model is
 * supplied by hand, and the user API service is swapped for a proxy, so the whole password check
 * runs without a server. The proxy accepts only the MD5 of 135790 and refuses anything else with
 * code 400 and a message. The test types a wrong password and steps frame by frame until the
 * refusal shows and the field is cleared, then types the right password and waits for the dialog's
 * onSlideDismiss callback. The hashes recorded at the end show that both attempts reached the
 * service, in order.
 */
package com.nj.wellsign.core.component.realnamesign

import android.app.Application
import android.os.Looper
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.hasSetTextAction
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.service.ISharedPreferencesService
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.SignPasswordRepositoryImpl
import com.nj.wellsign.common.repository.UserRepository
import com.nj.wellsign.core.network.api.UserApiService
import com.nj.wellsign.core.network.manager.ApiManger
import com.nj.wellsign.core.network.response.BaseResponse
import com.nj.wellsign.core.utils.ov.Md5Util
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The sign password typed into the real-name signing dialog is checked by the server before the signing goes on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = RealNameSignAuthDialogTest.TestApp::class)
class RealNameSignAuthDialogTest {

    class TestApp : Application(), ISharedPreferencesService

    /**
     * An empty compose rule starts no activity; it works with the content set through setContent
     * on the activity built below.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * userApiServiceDelegate holds the Lazy behind ApiManger's user service. Its _value is
     * replaced with the proxy and written back in restore.
     */
    private val lazy = ApiManger::class.java.getDeclaredField("userApiServiceDelegate").apply { isAccessible = true }.get(null)
    private val value = lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }
    private val appService = value.get(lazy)

    @After
    fun restore() = value.set(lazy, appService)

    @Test
    fun aWrongPasswordIsRefusedWithTheServersMessageAndTheRightOneLetsTheSigningGoOn() {
        AppHelper.init(RuntimeEnvironment.getApplication(), BuildType.TESTING)
        TipsToast.init(RuntimeEnvironment.getApplication())
        val checked = mutableListOf<String>()
        // Any method other than checkRealNameSignPassword trips this assertion.
        value.set(lazy, Proxy.newProxyInstance(UserApiService::class.java.classLoader, arrayOf(UserApiService::class.java)) { _, method, args ->
            assertEquals("checkRealNameSignPassword", method.name)
            checked += args[0] as String
            // BaseResponse(null) is the success case; the refusal carries code 400 and the message
            // the dialog is expected to show.
            if (args[0] == Md5Util.md5Decode32("135790")) BaseResponse(null) else BaseResponse(null, 400, "签名密码错误")
        })
        // The view model needs a UserRepository, but this test expects no call on it, so any call
        // throws.
        val users = Proxy.newProxyInstance(UserRepository::class.java.classLoader, arrayOf(UserRepository::class.java)) { _, _, _ -> error("unused") } as UserRepository
        val model = RealNameSignAuthViewModel(SignPasswordRepositoryImpl(), users)
        val owner = object : ViewModelStoreOwner {
            // Stored under the key ViewModelProvider uses by default for this class, so a view
            // model lookup through this owner finds this instance instead of creating a new one.
            override val viewModelStore = ViewModelStore().apply {
                put("androidx.lifecycle.ViewModelProvider.DefaultKey:" + RealNameSignAuthViewModel::class.java.canonicalName, model)
            }
        }
        val passed = mutableListOf<String>()
        // The theme is set on the built but not yet created activity, so onCreate during setup
        // already has an AppCompat theme, which AppCompatActivity needs.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light) }.setup().get()
        activity.setContent {
            CompositionLocalProvider(LocalViewModelStoreOwner provides owner) {
                RealNameSignAuthDialog(onSlideDismiss = { passed += it })
            }
        }

        // Tapping the 签署密码 text has to bring up the field with a set-text action that the next
        // steps type into.
        rule.onNodeWithText("签署密码").performClick()
        rule.waitForIdle()
        // frame by frame: the refusal's popup closes itself after 3 seconds
        rule.mainClock.autoAdvance = false
        // Six digits are typed and no button is pressed, so the check has to start from the input
        // alone.
        rule.onNode(hasSetTextAction()).performTextInput("111111")
        // Each round advances one frame and drains the main looper, and stops once the view model
        // holds an error; it gives up after 5000 ms.
        rule.waitUntil(5000) { rule.mainClock.advanceTimeByFrame(); shadowOf(Looper.getMainLooper()).idle(); model.uiState.value.errorMessage != null }
        // One more frame lets the composition draw the error message before it is looked for.
        rule.mainClock.advanceTimeByFrame()
        rule.onNodeWithText("签名密码错误").assertExists()
        // The refusal clears the typed text, and onSlideDismiss has not fired.
        assertEquals("", model.uiState.value.passwordTextState.text.toString())
        assertEquals(emptyList<String>(), passed)

        // The clock runs freely again, so the success path finishes without manual stepping.
        rule.mainClock.autoAdvance = true
        rule.onNode(hasSetTextAction()).performTextInput("135790")
        rule.waitUntil(5000) { shadowOf(Looper.getMainLooper()).idle(); passed.isNotEmpty() }
        // A correct password ends with onSlideDismiss receiving "-1".
        assertEquals(listOf("-1"), passed)
        // The service saw MD5 hashes, never the typed digits, and one check per attempt, in the
        // order typed.
        assertEquals(listOf(Md5Util.md5Decode32("111111"), Md5Util.md5Decode32("135790")), checked)
    }
}
