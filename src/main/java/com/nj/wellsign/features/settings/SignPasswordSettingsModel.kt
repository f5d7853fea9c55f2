/*
 * Drives the sign-password settings screen as an MVI view model. handleIntent passes each intent
 * to a private step, which either changes verifyState in the UI state or runs a repository call
 * inside launchSafely. Init picks the starting step: VerifyOldPassword when the cached user info
 * says a sign password is set, otherwise SetNewPassword. A passed check (old password or SMS code)
 * moves to SetNewPassword, and ConfirmNewPasswordInputFinished moves to ConfirmNewPassword.
 * One-off reactions such as the SMS countdown, failures and leaving the screen go out as effects
 * rather than state.
 */
package com.nj.wellsign.features.settings

import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.SignPasswordRepository
import com.nj.wellsign.common.repository.UserRepository
import com.nj.wellsign.core.basic.MviViewModel
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.login.SendVerificationCodeRequest
import javax.inject.Inject

class SignPasswordSettingsModel @Inject constructor(
    private val signPasswordRepository: SignPasswordRepository,
    private val userRepository: UserRepository
) :
    MviViewModel<SignPasswordSettingsUiState, SignPasswordSettingsIntent, SignPasswordSettingsEffect>(
        SignPasswordSettingsUiState()
    ) {

    /**
     * Init is queued from the constructor, so verifyState is picked before the screen sends any
     * intent.
     */
    init {
        sendIntent(SignPasswordSettingsIntent.Init)
    }

    /**
     * 初始化页面数据
     */
    private fun initSignPasswordSettingsUiState() {
        val user = UserInfoManager.getUserInfo()
        // A null cached user or a false flag both give false, so a missing user starts at
        // SetNewPassword.
        val hasSignPassword = user?.setRealNamePassword == true
        if (hasSignPassword) {
            updateUiState {
                copy(
                    verifyState = SignPasswordVerifyState.VerifyOldPassword
                )
            }
        } else {
            updateUiState {
                copy(verifyState = SignPasswordVerifyState.SetNewPassword)
            }
        }
    }

    /**
     * 重置验证流程
     */
    private fun resetVerifyState() {
        // Returns to the starting step chosen from the cached user info, as at construction.
        updateUiState { ResetVerifyStateUpdater(it) }
    }

    /**
     * The success toast and the countdown effect run only if sendVerificationCode returns without
     * throwing.
     */
    private fun sendVerificationCode(request: SendVerificationCodeRequest) = launchSafely {
        userRepository.sendVerificationCode(request)
        TipsToast.success.show("已发送验证码")
        setEffect(SignPasswordSettingsEffect.SendSmsCodeCountdownStart)
    }

    private fun showConfirmNewPassword() {
        updateUiState {
            copy(verifyState = SignPasswordVerifyState.ConfirmNewPassword)
        }
    }

    private fun updateSignPassword(password: String) = launchSafely {
        val signPasswordResult = signPasswordRepository.setRealNameSignPassword(password)
        // On failure the failure effect is emitted first and then the error is rethrown. If the
        // Result holds no exception, a generic Throwable is thrown. The throw ends the block, so
        // no success toast, Back or cache refresh follows.
        if (signPasswordResult.isFailure) {
            setEffect(SignPasswordSettingsEffect.UpdateSignPasswordFailed)
            throw signPasswordResult.exceptionOrNull() ?: Throwable("出错了")
        }
        // The toast and Back are emitted before the user info is fetched again. A failed fetch
        // therefore comes after the screen was already told to go back.
        TipsToast.success.show("签名密码设置成功")
        setEffect(SignPasswordSettingsEffect.Back)

        // 重新获取用户信息进行缓存
        val userInfo = userRepository.getUserInfo()
        UserInfoManager.saveUserInfo(userInfo)
    }

    private fun verifyOldPassword(oldPassword: String) = launchSafely {
        val result = signPasswordRepository.verifyRealNameSignPassword(oldPassword)
        // A failed check leaves verifyState unchanged and only emits VerifyOldPasswordFailed
        // before rethrowing.
        if (result.isFailure) {
            setEffect(SignPasswordSettingsEffect.VerifyOldPasswordFailed)
            throw result.exceptionOrNull() ?: Throwable("出错了")
        }
        updateUiState {
            copy(verifyState = SignPasswordVerifyState.SetNewPassword)
        }
    }

    /**
     * This is public and is also reached through the SmsCodeRealNameSignAuth intent. Unlike the
     * old-password check, a failure here emits no failure effect and only rethrows.
     */
    fun onSmsCodeRealNameSignAuth(code: String) = launchSafely {
        val result = userRepository.verifySignPassword(code)
        if (result.isFailure) {
            throw result.exceptionOrNull() ?: Throwable("出错了")
        }
        updateUiState {
            copy(verifyState = SignPasswordVerifyState.SetNewPassword)
        }
        // Back is emitted right after verifyState moves to SetNewPassword.
        setEffect(SignPasswordSettingsEffect.Back)
    }

    /**
     * Each intent maps to exactly one step. Because the when is exhaustive over the sealed
     * interface, a new intent subtype needs a branch here.
     */
    override fun handleIntent(intent: SignPasswordSettingsIntent) {
        when (intent) {
            is SignPasswordSettingsIntent.Init -> initSignPasswordSettingsUiState()
            is SignPasswordSettingsIntent.ConfirmNewPasswordInputFinished -> {
                showConfirmNewPassword()
            }

            is SignPasswordSettingsIntent.ResetVerifyState -> {
                resetVerifyState()
            }

            is SignPasswordSettingsIntent.VerifyOldPassword -> {
                verifyOldPassword(intent.password)
            }

            is SignPasswordSettingsIntent.UpdateSignPassword -> {
                updateSignPassword(intent.password)
            }

            is SignPasswordSettingsIntent.SendVerificationCode -> {
                sendVerificationCode(intent.request)
            }

            is SignPasswordSettingsIntent.SmsCodeRealNameSignAuth -> {
                onSmsCodeRealNameSignAuth(intent.code)
            }
        }
    }

}
