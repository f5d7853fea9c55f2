/*
 * Drives the account-link settings screen. handleIntent routes each intent to a coroutine that
 * calls the auth, user or KYC repository, writes countdown or user info into the UI state, and
 * reports one-off outcomes as effects: Back, LinkFailed, RelinkConfirmed or a verification
 * redirect URL. The state starts from UserInfoManager.userInfo and follows its LiveData, so saving
 * refreshed user info after a link or unlink also updates the screen. Sending a code, relinking or
 * disposing cancels the current countdown job and clears both countdown fields.
 */
package com.nj.wellsign.features.settings

import com.nj.wellsign.application.AppConfig
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.AccountAuthRepository
import com.nj.wellsign.common.repository.KycRepository
import com.nj.wellsign.common.repository.UserRepository
import com.nj.wellsign.core.basic.MviViewModel
import com.nj.wellsign.core.manager.TokenManager
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.kyc.AuthenticationRequest
import com.nj.wellsign.features.login.SendVerificationCodeRequest
import com.nj.wellsign.features.login.Verification
import java.net.URLEncoder
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * 账号关联 ViewModel（账号关联与解绑、验证码倒计时、实名认证）
 */
class AccountLinkViewModel @Inject constructor(
    private val repo: AccountAuthRepository,
    private val userRepo: UserRepository,
    private val kycRepo: KycRepository
) : MviViewModel<AccountLinkUiState, AccountLinkIntent, AccountLinkEffect>(AccountLinkUiState(UserInfoManager.userInfo)) {

    /**
     * Runs for the view model's lifetime; distinctUntilChanged drops a repeated equal UserInfo, so
     * re-saving identical data causes no extra state update.
     */
    init {
        viewModelScope.launch {
            // 用户信息更改时，实时刷新UI
            UserInfoManager.userInfoLiveData.asFlow().distinctUntilChanged()
                .collect(UserInfoCollector(this@AccountLinkViewModel))
        }
    }

    /**
     * 停止验证码倒计时并清空倒计时状态
     */
    private fun dispose() {
        countDownJob?.cancel()
        updateUiState { reset() }
    }

    /**
     * Holds only the latest countdown coroutine; each writer cancels the previous job before
     * replacing it.
     */
    private var countDownJob: Job? = null

    /** 发送验证码并开始倒计时 */
    private fun sendVerificationCode(request: SendVerificationCodeRequest) {
        // Cancels any running countdown first, so two loops never write the same field at once,
        // and clears its field so the cancelled countdown does not stay frozen.
        countDownJob?.cancel()
        updateUiState { reset() }
        // The countdown starts only after sendVerificationCode returns, so a failed send never
        // sets a countdown field.
        countDownJob = launchSafely {
            userRepo.sendVerificationCode(request)

            TipsToast.success.show("已发送验证码")

            // Counts 300 down to 0 at one step per second: 301 updates, showing 300 first and
            // clearing the field about five minutes later.
            for (i in 5 * 60 downTo 0) {
                // Leaves the loop once countDownJob is cancelled, before another state write.
                ensureActive()

                updateUiState { copy(request, i) }

                delay(1000L)
            }
        }
    }

    /**
     * Link and unlink email share sendEmailCodeCountDown, link and unlink phone share
     * sendSmsCodeCountDown, and any other type leaves the state unchanged.
     */
    private fun AccountLinkUiState.copy(
        request: SendVerificationCodeRequest,
        i: Int
    ): AccountLinkUiState {
        // Zero maps to null: i=1 shows 1, while i=0 clears the field and ends the countdown
        // display.
        val countdown = i.takeIf { it > 0 }

        return when (request.type) {
            Verification.Obtain.LinkEmail.type -> copy(sendEmailCodeCountDown = countdown)
            Verification.Obtain.UnlinkEmail.type -> copy(sendEmailCodeCountDown = countdown)
            Verification.Obtain.LinkPhone.type -> copy(sendSmsCodeCountDown = countdown)
            Verification.Obtain.UnlinkPhone.type -> copy(sendSmsCodeCountDown = countdown)
            else -> this
        }
    }

    /**
     * 关联账户
     */
    private fun linkAccount(method: LinkMethod) = launchSafely {
        val response = repo.linkAccount(method.toRequest())
        // 以下返回码表示关联失败
        if (response.code == 1043 || response.code == 1044) {
            setEffect(AccountLinkEffect.LinkFailed)
            return@launchSafely
        } else if (response.code != 0) {
            // Any other nonzero code throws with the server message, so the toast, user-info
            // refresh and Back effect are skipped.
            throw Throwable(response.msg)
        }

        TipsToast.success.show("绑定成功")

        val userInfo = userRepo.getUserInfo()
        // UserInfoManager's LiveData is what the init block collects, so this save is how the UI
        // state picks up the new link.
        UserInfoManager.saveUserInfo(userInfo)

        setEffect(AccountLinkEffect.Back)
    }

    /**
     * 解绑账户，改绑时单独通知界面
     */
    private fun unlinkAccount(method: UnlinkMethod) = launchSafely {
        repo.unlinkAccount(method.toRequest())

        // 改绑，结束当前解绑流程，交由界面进入改绑
        if (method.isRelink) {
            // 取消验证码倒计时并清空倒计时状态
            countDownJob?.cancel()
            updateUiState { reset() }
            // A relink sends RelinkConfirmed without refreshing user info or sending Back.
            setEffect(AccountLinkEffect.RelinkConfirmed)
            return@launchSafely
        }

        TipsToast.success.show("解绑成功")

        // 刷新本地用户信息
        val userInfo = userRepo.getUserInfo()
        UserInfoManager.saveUserInfo(userInfo)

        setEffect(AccountLinkEffect.Back)
    }

    /**
     * Clears both fields whatever countdown was running.
     */
    private fun AccountLinkUiState.reset(): AccountLinkUiState {
        return copy(sendSmsCodeCountDown = null, sendEmailCodeCountDown = null)
    }

    /**
     * 实名认证
     */
    private fun requestRealNameAuth() = launchSafely {
        // The serial number here is the current user's personIdentityId; realNameAuthenticate uses
        // raId from its submission response instead.
        val info = kycRepo.getPersonRealNameVerificationInfo()
        val dataPayToken = kycRepo.getDataPayToken()
        val appToken = TokenManager.token?.token
        val backUrl = "https://${AppConfig.BASE_DOMAIN}/matrix/ca/pro/caResult.html?env=${AppHelper.isProduction()}&token=$appToken&device=1"
        // Only backUrl is URL-encoded, since it is nested as a query value; its env flag comes
        // from AppHelper.isProduction() and its token from the current app token.
        val redirectUrl = "https://h5live.chinadatapay.com/act9901?name=${info.name}&idcard=${info.idCardNumber}&serialNumber=${UserInfoManager.userInfo?.personIdentityId}&token=$dataPayToken&source=web&backUrl=${URLEncoder.encode(backUrl, "UTF-8")}&hidePass=1&hideNoPass=2"
        setEffect(AccountLinkEffect.DataPayAuthenticate(redirectUrl))
    }

    /**
     * 提交实名认证信息
     */
    private fun realNameAuthenticate(request: AuthenticationRequest) = launchSafely {
        // Submits the identity data first, then builds the same redirect from the request's own
        // name and ID number.
        val advertise = kycRepo.personRealNameAuth(request)
        val dataPayToken = kycRepo.getDataPayToken()
        val appToken = TokenManager.token?.token
        val backUrl = "https://${AppConfig.BASE_DOMAIN}/matrix/ca/pro/caResult.html?env=${AppHelper.isProduction()}&token=$appToken&device=1"
        val redirectUrl = "https://h5live.chinadatapay.com/act9901?name=${request.realName}&idcard=${request.idCardNumber}&serialNumber=${advertise.data?.raId}&token=$dataPayToken&source=web&backUrl=${URLEncoder.encode(backUrl, "UTF-8")}&hidePass=1&hideNoPass=2"
        setEffect(AccountLinkEffect.DataPayAuthenticate(redirectUrl))
    }

    /**
     * Every branch except Dispose launches its work and returns at once.
     */
    override fun handleIntent(intent: AccountLinkIntent) {
        when (intent) {
            is AccountLinkIntent.LinkAccount -> linkAccount(intent.method)
            is AccountLinkIntent.UnlinkAccount -> unlinkAccount(intent.method)
            is AccountLinkIntent.SendVerificationCode -> sendVerificationCode(intent.request)
            is AccountLinkIntent.RequestRealNameAuth -> requestRealNameAuth()
            is AccountLinkIntent.RealNameAuthenticate -> realNameAuthenticate(intent.request)
            is AccountLinkIntent.Dispose -> dispose()
        }
    }
}
