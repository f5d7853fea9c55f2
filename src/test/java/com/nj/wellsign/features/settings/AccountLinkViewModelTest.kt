/*
 * Drives AccountLinkViewModel through its intents with repositories faked by dynamic proxies and
 * checks the effects, the UI state and the order of repository calls. The fakes log every call by
 * name and first argument into calls, which the tests compare. run builds a fresh model, collects
 * effects, sends one intent and drains the main looper. The countdown test builds its own model
 * because it reads state after each of two intents.
 */
package com.nj.wellsign.features.settings

import android.app.Application
import android.os.Looper
import androidx.lifecycle.viewModelScope
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.manager.DeviceInfoManager
import com.jallavio.framework.model.BuildType
import com.jallavio.framework.service.ISharedPreferencesService
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.AccountAuthRepository
import com.nj.wellsign.common.repository.KycRepository
import com.nj.wellsign.common.repository.UserRepository
import com.nj.wellsign.core.network.response.BaseResponse
import com.nj.wellsign.features.login.SendVerificationCodeRequest
import com.nj.wellsign.features.login.Verification
import java.lang.reflect.Proxy
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = AccountLinkViewModelTest.TestApp::class)
class AccountLinkViewModelTest {

    class TestApp : Application(), ISharedPreferencesService

    /** Every repository call by name and first argument. */
    private val calls = mutableListOf<Pair<String, Any?>>()
    /**
     * Second BaseResponse argument the fake returns for linkAccount; a test that links sets it
     * before calling run.
     */
    private var bindAnswer = 0

    /**
     * Calls on the proxy are logged, linkAccount and getUserInfo get fixed answers, and every
     * other method returns Unit. A suspend method reached through the proxy gets its continuation
     * as the last argument, and a value returned directly completes the call, so the fake never
     * suspends.
     */
    private inline fun <reified T> fake(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            calls += method.name to args?.firstOrNull()
            when (method.name) {
                "linkAccount" -> BaseResponse(null, bindAnswer, "")
                "getUserInfo" -> UserInfo(userId = "u1")
                else -> Unit
            }
        } as T

    private fun run(intent: AccountLinkIntent): List<AccountLinkEffect> {
        val model = AccountLinkViewModel(fake<AccountAuthRepository>(), fake<UserRepository>(), fake<KycRepository>())
        val effects = mutableListOf<AccountLinkEffect>()
        // The collector starts before the intent is sent, so effects emitted while the looper is
        // drained are caught.
        model.viewModelScope.launch { model.effect.collect { effects += it } }
        model.sendIntent(intent)
        shadowOf(Looper.getMainLooper()).idle()
        return effects
    }

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppHelper.init(app, BuildType.TESTING)
        DeviceInfoManager.init(app)
        TipsToast.init(app)
    }

    @Test
    fun aPhoneOwnedByAnotherAccountEndsOnTheLinkFailedPage() {
        // The fake answers linkAccount with 1043, which must end in the LinkFailed effect.
        bindAnswer = 1043
        assertEquals(listOf(AccountLinkEffect.LinkFailed), run(AccountLinkIntent.LinkAccount(LinkMethod.Phone("13800000000", "123456"))))
        // Only linkAccount is called, with the phone request built from the method; this failed
        // link does not fetch the user.
        assertEquals(listOf("linkAccount" to LinkAccountRequest(phone = "13800000000", code = "123456", type = 1)), calls)
    }

    @Test
    fun askingForAPhoneCodeLeavesTheEmailCodeFreeToResend() {
        val model = AccountLinkViewModel(fake<AccountAuthRepository>(), fake<UserRepository>(), fake<KycRepository>())
        model.sendIntent(AccountLinkIntent.SendVerificationCode(SendVerificationCodeRequest(email = "a@b.cn", type = Verification.Obtain.LinkEmail.type)))
        shadowOf(Looper.getMainLooper()).idle()
        // Asking for an email code starts the email countdown at 300.
        assertEquals(300, model.uiState.value.sendEmailCodeCountDown)

        model.sendIntent(AccountLinkIntent.SendVerificationCode(SendVerificationCodeRequest(phone = "13800000000", type = Verification.Obtain.LinkPhone.type)))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(300, model.uiState.value.sendSmsCodeCountDown)
        // Asking for a phone code then starts the SMS countdown and clears the email countdown to
        // null, so the email code can be asked for again.
        assertNull(model.uiState.value.sendEmailCodeCountDown)
    }

    @Test
    fun aRelinkOnlyConfirmsTheOldAddressWhileAnUnlinkRefreshesTheUser() {
        // operateType 2 is a relink, which calls only unlinkAccount and confirms with
        // RelinkConfirmed.
        assertEquals(listOf(AccountLinkEffect.RelinkConfirmed), run(AccountLinkIntent.UnlinkAccount(UnlinkMethod.Email("a@b.cn", "111111", 2))))
        assertEquals(listOf("unlinkAccount"), calls.map { it.first })

        // calls belongs to the test instance, so it is cleared before the second run.
        calls.clear()
        assertEquals(listOf(AccountLinkEffect.Back), run(AccountLinkIntent.UnlinkAccount(UnlinkMethod.Email("a@b.cn", "111111", 1))))
        // operateType 1 is a plain unlink, which also fetches the user and goes Back.
        assertEquals(listOf("unlinkAccount", "getUserInfo"), calls.map { it.first })
    }
}
