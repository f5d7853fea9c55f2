/*
 * Drives SignPasswordSettingsModel through its password-setting flow with fake repositories and
 * checks which verify state it lands in and which effects it emits. Each test first stores a user
 * with or without a sign password, since that decides where the flow starts. It then builds the
 * model, sends intents and drains the main looper after each one. The password fake accepts one
 * old password, and the SMS fake accepts one code, so each test can try a wrong value and then the
 * right one.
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
import com.nj.wellsign.common.repository.SignPasswordRepository
import com.nj.wellsign.common.repository.UserRepository
import com.nj.wellsign.core.manager.UserInfoManager
import java.lang.reflect.Proxy
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = SignPasswordSettingsModelTest.TestApp::class)
class SignPasswordSettingsModelTest {

    class TestApp : Application(), ISharedPreferencesService

    /** The server accepts only "123456" as the current sign password. */
    private val signPasswords = object : SignPasswordRepository {
        // Setting a new password always succeeds.
        override suspend fun setRealNameSignPassword(password: String) = Result.success(Unit)
        // Any other password fails with the message 密码错误 (wrong password).
        override suspend fun verifyRealNameSignPassword(password: String) =
            if (password == "123456") Result.success("ok") else Result.failure(Throwable("密码错误"))
    }

    /**
     * Every UserRepository method answers the same UserInfo with a sign password set;
     * usersWithSmsCode delegates to it.
     */
    private val users = Proxy.newProxyInstance(UserRepository::class.java.classLoader, arrayOf(UserRepository::class.java)) { _, _, _ ->
        UserInfo(setRealNamePassword = true)
    } as UserRepository

    /** The server takes "246810" as the SMS code sent for the sign password. */
    private val usersWithSmsCode = object : UserRepository by users {
        // Only verifySignPassword is overridden; a wrong code fails with 验证码错误 (wrong verification
        // code).
        override suspend fun verifySignPassword(smsCode: String) =
            if (smsCode == "246810") Result.success("verify-1") else Result.failure(Throwable("验证码错误"))
    }

    /**
     * Drains queued main-looper work so intents and start-up work finish before the state is read.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppHelper.init(app, BuildType.TESTING)
        DeviceInfoManager.init(app)
        TipsToast.init(app)
    }

    @Test
    fun aUserWithoutASignPasswordStartsBySettingOne() {
        // Saved before the model is built, since the starting verifyState follows whether the
        // stored user has a sign password.
        UserInfoManager.saveUserInfo(UserInfo(setRealNamePassword = false))
        val model = SignPasswordSettingsModel(signPasswords, users)
        idle()
        assertEquals(SignPasswordVerifyState.SetNewPassword, model.uiState.value.verifyState)
    }

    @Test
    fun aMismatchedConfirmationSendsAUserWithoutASignPasswordBackToSettingOne() {
        UserInfoManager.saveUserInfo(UserInfo(setRealNamePassword = false))
        val model = SignPasswordSettingsModel(signPasswords, users)
        // Finishing the confirmation moves to ConfirmNewPassword; ResetVerifyState must then go
        // back to SetNewPassword because this user has none.
        model.sendIntent(SignPasswordSettingsIntent.ConfirmNewPasswordInputFinished)
        idle()
        assertEquals(SignPasswordVerifyState.ConfirmNewPassword, model.uiState.value.verifyState)

        model.sendIntent(SignPasswordSettingsIntent.ResetVerifyState)
        idle()
        assertEquals(SignPasswordVerifyState.SetNewPassword, model.uiState.value.verifyState)
    }

    @Test
    fun theOldPasswordMustMatchBeforeANewOneIsSet() {
        UserInfoManager.saveUserInfo(UserInfo(setRealNamePassword = true))
        val model = SignPasswordSettingsModel(signPasswords, users)
        val effects = mutableListOf<SignPasswordSettingsEffect>()
        // Collected before any intent, so the failure effect is caught.
        model.viewModelScope.launch { model.effect.collect { effects += it } }
        model.sendIntent(SignPasswordSettingsIntent.VerifyOldPassword("000000"))
        idle()
        // A wrong old password leaves the state on VerifyOldPassword and emits exactly one
        // VerifyOldPasswordFailed.
        assertEquals(SignPasswordVerifyState.VerifyOldPassword, model.uiState.value.verifyState)
        assertEquals(listOf(SignPasswordSettingsEffect.VerifyOldPasswordFailed), effects)

        model.sendIntent(SignPasswordSettingsIntent.VerifyOldPassword("123456"))
        idle()
        assertEquals(SignPasswordVerifyState.SetNewPassword, model.uiState.value.verifyState)
    }

    @Test
    fun aForgottenPasswordIsSetAgainOnceTheSmsCodeIsChecked() {
        UserInfoManager.saveUserInfo(UserInfo(setRealNamePassword = true))
        val model = SignPasswordSettingsModel(signPasswords, usersWithSmsCode)
        val effects = mutableListOf<SignPasswordSettingsEffect>()
        model.viewModelScope.launch { model.effect.collect { effects += it } }
        model.sendIntent(SignPasswordSettingsIntent.SmsCodeRealNameSignAuth("000000"))
        idle()
        assertEquals(SignPasswordVerifyState.VerifyOldPassword, model.uiState.value.verifyState)
        // A wrong SMS code leaves the state as it was and emits no effect.
        assertEquals(emptyList<SignPasswordSettingsEffect>(), effects)

        model.sendIntent(SignPasswordSettingsIntent.SmsCodeRealNameSignAuth("246810"))
        idle()
        assertEquals(SignPasswordVerifyState.SetNewPassword, model.uiState.value.verifyState)
        // The accepted code moves to SetNewPassword and emits Back.
        assertEquals(listOf(SignPasswordSettingsEffect.Back), effects)
    }
}
