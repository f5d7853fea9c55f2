/*
 * Runs the login screen: it sets the initial UI state from a stored first-install flag, then
 * handles direct logins, QR-code polling, WeChat auth results, verification-code resend countdowns
 * and password recovery, each inside a launchSafely coroutine that changes state through
 * updateUiState. Both login paths (login() and a QR poll that returns a token) end in
 * onLoginSuccess. That method stores the login record, token and user info, then starts messaging
 * and opens MainActivity. WeChat auth takes two steps: onWechatAuth emits a navigation event
 * carrying the request, and the SDK result comes back through onWechatAuthResult, which calls
 * login.
 */
package com.nj.wellsign.features.login

import androidx.lifecycle.viewModelScope
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.ktx.countDown
import com.jallavio.framework.ktx.writeSharedPreferences
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.AccountAuthRepository
import com.nj.wellsign.common.repository.UserRepository
import com.nj.wellsign.core.basic.BaseViewModel
import com.nj.wellsign.core.manager.TokenManager
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.core.state.LoadingState
import com.nj.wellsign.core.utils.ov.PreferencesUtil
import com.nj.wellsign.features.main.MainActivity
import com.nj.wellsign.thirdparty.rabbitmq.RabbitMQManager
import com.parse.ParseUser
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

class LoginViewModel @Inject constructor(
    private val accountAuthRepository: AccountAuthRepository,        // 账户认证相关仓库
    private val userRepository: UserRepository,                      // 个人信息相关仓库
) : BaseViewModel<LoginUiState, LoginEvent>() {

    // MARK: - Initial State
    override fun getInitialState(): LoginUiState {
            // 获取偏好设置实例
            val preferences = AppHelper.createSharedPreferences()
            
            // 读取是否首次安装的标志，默认为 true
            val isFirstInstall = if (preferences.contains("install_for_first_time")) {
                // The value is read through preferences.all and cast to Boolean?, so it can be
                // null.
                preferences.all["install_for_first_time"] as Boolean?
            } else {
                // A missing key also gives null, which the elvis below turns into true. On a fresh
                // install the legal agreements dialog is therefore shown.
                null
            }
            return LoginUiState(
                showLegalAgreementsPromptDialog = isFirstInstall ?: true
            )
        }

    // MARK: - Private Properties

    // 二维码检查任务
    private var qrcodeCheckJob: Job? = null

    // MARK: - Business Logic
    
    /**
     * 倒计时期间每次计数向服务器查询一次二维码登录结果
     */
    private fun checkQrcodeLoginState(qrcode: LoginQrcode) {
        
        // 取消可能存在的旧任务
        qrcodeCheckJob?.cancel()
        
        // 创建一个新的计时任务
        qrcodeCheckJob = countDown(
            duration = 60,
            scope = viewModelScope,
            onTick = {
                launchSafely {
                    // 检查是否登录
                    val response = accountAuthRepository.checkQrcodeLoginState(qrcode.code)

                    // 检查是否登录成功
                    if (response.data != null) {
                        // Cancelling the countdown first stops later ticks from polling the same
                        // code again. Only the qrcode code is passed on, inside WeChatOAuth, and
                        // onLoginSuccess uses just its type.
                        qrcodeCheckJob?.cancel()
                        onLoginSuccess(response.data, LoginMethod.WeChatOAuth(qrcode.code))
                        return@launchSafely
                    }

                    // 状态码不是 2004 时停止检查并将二维码标记为过期
                    if (response.code != 2004) {
                        // Any response without data whose code is not 2004 ends polling for good.
                        // The user must request a new QR code to retry.
                        qrcodeCheckJob?.cancel()
                        updateUiState {
                            // The safe-call copy leaves the field null if the dialog is already
                            // gone, so a late tick cannot reopen it.
                            copy(showLoginQrcodeDialog = showLoginQrcodeDialog?.copy(isExpired = true))
                        }
                        return@launchSafely
                    }
                }
            },
            onFinish = {
                updateUiState {
                    // This runs when the 60-step countdown ends without a login result or an error
                    // code.
                    copy(showLoginQrcodeDialog = showLoginQrcodeDialog?.copy(isExpired = true))
                }
            }
        )
    }

    /**
     * 登录成功处理逻辑
     */
    private fun onLoginSuccess(
        token: Token,
        loginMethod: LoginMethod,
    ) = launchSafely {

        // 保存登录记录
        writeSharedPreferences {
            // The record is written before the token is saved, so it is already stored if a later
            // step throws.
            putInt("last_login_type", loginMethod.type)
            putLong("last_login_time", System.currentTimeMillis())
        }

        // 保存 Token
        TokenManager.saveToken(token)

        // 保存用户信息
        val userInfo = userRepository.getUserInfo()
        // The user info is fetched only after the token has been saved. The same object is used
        // again below to decide whether to refresh the real-name status.
        UserInfoManager.saveUserInfo(userInfo)
        
        // 添加到 ParseUser
        token.parseToken?.let { ParseUser.becomeInBackground(it) }

        // 记录已经登录过
        PreferencesUtil.putBoolean(
            "other",
            "has_sign", true
        )
        
        // 记录可以自动登录
        PreferencesUtil.putBoolean(
            "login",
            "auto_login", true
        )

        // 初始化消息服务
        RabbitMQManager.init()
        // The messaging service is initialised before receiving is started.
        RabbitMQManager.receiveMessage(false)

        // 实名状态为 2 时, 刷新缓存的认证状态
        userInfo.personRealNameStatus?.let { status ->
            if (status == 2) {
                // Only status 2 triggers the refresh; null and every other status skip it.
                userRepository.refreshRealNameAuthenticationStatus()
            }
        }

        // 前往首页
        MainActivity.start()
    }

    // MARK: - Public Methods

    /**
     * 发送验证码
     * 
     * @param verification 验证码用途
     * @param phone 手机号（可空）
     * @param email 邮箱地址（可空）
     */
    fun sendVerificationCode(
        phone: String? = null,
        email: String? = null,
        slideContent: String,
        verification: Verification.Obtain,
    ) = launchSafely {

        // 请求发送验证码
        userRepository.requestVerificationCode(
            phone = phone,
            email = email,
            slideContent = slideContent,
            verification = verification
        )

        // 验证码发送提示
        TipsToast.success.show("已发送验证码")

        // 开启重新发送验证码倒计时
        (300 downTo 0).forEach { number ->

            // 更新按键文本
            updateUiState {

                // 检查是否到达末尾
                val resendText = if (number < 1) null else number

                // 更新倒计时
                when (verification) {
                    // SMS and email login each have their own countdown field, so the two buttons
                    // count down independently.
                    Verification.Obtain.SmsCodeAuth -> {
                        copy(sendLoginSmsCodeCountDown = resendText)
                    }

                    Verification.Obtain.EmailCodeAuth -> {
                        copy(sendLoginEmailCodeCountDown = resendText)
                    }

                    // Both recovery purposes share one field, so starting one also restarts the
                    // other's countdown.
                    Verification.Obtain.SmsCodePasswordRecover,
                    Verification.Obtain.EmailCodePasswordRecover -> {
                        copy(sendRecoverVerifyCodeCountDown = resendText)
                    }

                    else -> this
                }
            }
            // The loop covers 300 down to 0, which is 301 steps about a second apart. For example,
            // the field shows 300 first, and roughly 300 seconds later number 0 sets it to null.
            // Purposes that fall to else still run the full loop without changing state.
            delay(1000)
        }
    }

    /**
     * 登录
     */
    fun login(method: LoginMethod) = launchSafely(showLoading = true) {

        // 先初始化第三方SDK
        accountAuthRepository.initThirdPartySDK().getOrThrow()

        // 前往登录
        val token = accountAuthRepository.login(method)

        // 登录成功，跳转首页
        onLoginSuccess(token, method)
    }

    /**
     * 显示登录二维码
     */
    fun onShowLoginQrcode() = launchSafely {

        // 请求登录二维码
        val loginQrcode = accountAuthRepository.requestLoginQrcode()

        // 显示登录二维码对话框
        updateUiState { copy(showLoginQrcodeDialog = loginQrcode) }

        // 开始检测用户是否完成了登录
        checkQrcodeLoginState(loginQrcode)
    }
    
    // MARK: - WeChat Authentication
    
    /**
     * 执行微信认证登录
     */
    fun onWechatAuth() {
        val req = SendAuth.Req()
        // The snsapi_userinfo scope asks WeChat for user-info authorisation.
        req.scope = "snsapi_userinfo"
        req.state = "wechat_example_auth"
        // The ViewModel does not send the request itself. The event hands it to the UI, and the
        // outcome returns through onWechatAuthResult.
        sendNavigationEvent(LoginEvent.WechatAuth(req))
    }
    
    /**
     * 微信返回回调
     */
    fun onWechatAuthResult(response: BaseResp?) {
        // A null response is ignored with no message.
        response ?: return

        when (response.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                // The cast relies on an ERR_OK result here being a SendAuth.Resp. Its one-time
                // code becomes the WeChatOAuth login method.
                val resp = response as SendAuth.Resp
                val code = resp.code
                login(LoginMethod.WeChatOAuth(code))
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                TipsToast.errors.show("登录已取消")
            }
            BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                TipsToast.errors.show("授权失败！")
            }
            BaseResp.ErrCode.ERR_UNSUPPORT -> {
                TipsToast.errors.show("不支持！")
            }
            else -> {
                // For any other error code, the SDK's own errStr is shown.
                TipsToast.errors.show(response.errStr)
            }
        }
    }
    
    // MARK: - Password Recovery
    
    /**
     * 恢复密码（找回密码）
     * 
     * @param method 密码恢复请求参数
     * @param onSuccess 成功回调
     */
    fun recoverPassword(
        method: RecoverMethod,
        onSuccess: () -> Unit,
    ) = launchSafely(showLoading = true) {
        updateLoadingState {
            // This replaces only the message of the loading state that showLoading already turned
            // on.
            it.copy(loadingMessage = "处理中...")
        }
        // 请求恢复密码
        accountAuthRepository.recoverPassword(method)
        
        // 恢复密码成功
        TipsToast.success.show("密码已设定")
        
        // 回调成功处理
        onSuccess()
    }
}
