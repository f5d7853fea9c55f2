/*
 * Turns settings-screen intents into calls on the user and account-auth repositories, then reports
 * the outcome through toasts, UI-state updates or one-shot effects. The state starts from the
 * `UserInfoManager` snapshot and is kept in step with that manager's live data for as long as the
 * view model lives. Each handler runs in `launchSafely`, and within a handler the repository call
 * comes first. If that call throws, the toast, the state change and the save after it do not run.
 */
package com.nj.wellsign.features.settings

import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.AccountAuthRepository
import com.nj.wellsign.common.repository.UserRepository
import com.nj.wellsign.core.basic.MviViewModel
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.core.utils.LogoutUtil
import com.nj.wellsign.features.login.LoginNavKey
import com.nj.wellsign.features.login.RecoverMethod
import com.nj.wellsign.features.login.SendVerificationCodeRequest
import com.nj.wellsign.features.main.directory.AccountIdentity
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.distinctUntilChanged

class SettingsViewModel @Inject constructor(
    private val userRepository: UserRepository,
    private val accountAuthRepository: AccountAuthRepository
) : MviViewModel<SettingsUiState, SettingsIntent, SettingsEffect>(
    SettingsUiState(UserInfoManager.userInfo)
) {

    init {
        viewModelScope.launch {
            // Mirrors every distinct user-info value from the manager into the state, so changes
            // made elsewhere also reach this screen. Back-to-back equal values are dropped and
            // cause no update.
            UserInfoManager.userInfoLiveData.asFlow().distinctUntilChanged().collect { info ->
                updateUiState { copy(userInfo = info) }
            }
        }
    }

    override fun handleIntent(intent: SettingsIntent) {
        when (intent) {
            is SettingsIntent.SelectSmsReminder -> onReminderSelected(intent.reminder)
            is SettingsIntent.SelectReceiveFileIdentity ->
                onReceiveFileIdentitySelected(intent.identity)
            SettingsIntent.UnlinkWechat -> unlinkWechat()
            is SettingsIntent.SendVerificationCode -> onSendVerificationCode(intent.request)
            is SettingsIntent.UpdateLoginPassword -> onUpdateLoginPassword(
                intent.oldPassword,
                intent.newPassword
            )
            is SettingsIntent.RecoverLoginPassword -> onRecoverLoginPassword(intent.method)
            SettingsIntent.RequestWriteOff -> onRequestWriteOff()
            is SettingsIntent.WriteOff -> onWriteOff(intent.code)
        }
    }

    private fun onReminderSelected(reminder: SmsReminder) = launchSafely {
        userRepository.updateUserInfo(
            UpdateUserInfoRequest(smsClauseType = reminder.type)
        )
        TipsToast.success.show("短信提醒：${reminder.title}")
        // Patches only the field that was just sent, starting from the current state. If
        // `userInfo` is null, `info` is null, and null is both set in the state and passed to
        // `saveUserInfo`.
        val info = uiState.value.userInfo?.copy(smsNotifyStatus = reminder.type)
        updateUiState {
            copy(userInfo = info)
        }
        UserInfoManager.saveUserInfo(info)
    }

    private fun onReceiveFileIdentitySelected(identity: AccountIdentity) = launchSafely {
        // The personal identity is stored as "0"; "0" and "-1" mean forwarding is off
        val receiveFileId = if (identity.isPersonIdentity) "0" else identity.identityId
        userRepository.updateUserInfo(UpdateUserInfoRequest(receiveFileIdentityId = receiveFileId))
        // Checks "-1" too, because a non-personal identity whose id is "-1" also gets the
        // "forwarding off" message.
        val msg = if (receiveFileId == "0" || receiveFileId == "-1") {
            "已关闭转发个人账号的文件"
        } else {
            "已选择${identity.identityName}接收个人账号文件"
        }
        TipsToast.success.show(msg)
        val info = uiState.value.userInfo?.copy(defaultFileTeamId = receiveFileId)
        updateUiState {
            copy(userInfo = info)
        }
        UserInfoManager.saveUserInfo(info)
    }

    private fun unlinkWechat() = launchSafely {
        // Instead of editing fields locally, the handler re-fetches the whole user info from the
        // server once the unlink succeeds.
        accountAuthRepository.unlinkAccount(UnlinkAccountRequest(type = 3))
        val info = userRepository.getUserInfo()
        updateUiState {
            copy(userInfo = info)
        }
        UserInfoManager.saveUserInfo(info)
        TipsToast.success.show("解绑微信成功")
    }

    private fun onSendVerificationCode(request: SendVerificationCodeRequest) = launchSafely {
        userRepository.sendVerificationCode(request)
        TipsToast.success.show("已发送验证码")
        // The countdown effect is emitted only after the send call returns, so a failed request
        // never starts the timer.
        setEffect(SettingsEffect.SendSmsCodeCountdownStart)
    }

    private fun onUpdateLoginPassword(oldPassword: String?, newPassword: String) = launchSafely {
        userRepository.updateLoginPassword(
            oldPassword = oldPassword,
            newPassword = newPassword
        )
        TipsToast.success.show("密码已修改请重新登录")
        // Waits 300 ms after the toast before logout runs.
        delay(300)
        // Logout passes the password-auth login route with `inactiveUser = false`.
        LogoutUtil.logout(LoginNavKey.PasswordAuth(inactiveUser = false))
    }

    private fun onRecoverLoginPassword(method: RecoverMethod) = launchSafely {
        accountAuthRepository.recoverPassword(recoverMethod = method)
        TipsToast.success.show("密码修改成功")
        // Closes the screen only after recovery succeeds.
        setEffect(SettingsEffect.Back)
    }

    private fun onRequestWriteOff() = launchSafely {
        val response = userRepository.issueWriteOff()
        // A code of 0 allows the write-off to go ahead. Any other code denies it, and the denial
        // carries the response data and message joined by a comma.
        if (response.code == 0) {
            setEffect(SettingsEffect.WriteOffGranted)
        } else {
            val phone = response.data
            // An empty server message is replaced by the default failure text, so the second half
            // of the denial text is never blank.
            val message = response.msg.ifEmpty { "注销失败" }
            setEffect(SettingsEffect.WriteOffDenied("$phone,$message"))
        }
    }

    private fun onWriteOff(code: String?) = launchSafely {
        userRepository.writeOff(code)
        TipsToast.success.show("注销账号成功")
        delay(300)
        // Unlike the password change, this logout is called without a login route argument.
        LogoutUtil.logout()
    }
}
