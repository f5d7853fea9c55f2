/*
 * Ends the signed-in session. It clears the stored login state, closes the message and push
 * connections, and leaves only the login screen running. init ties the same logout to "logout"
 * events on the event bus.
 */
package com.nj.wellsign.core.utils

import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.manager.ActivityManager
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.core.manager.TokenManager
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.core.network.error.ApiException
import com.nj.wellsign.core.utils.ov.PreferencesUtil
import com.nj.wellsign.core.utils.ov.SDKManager
import com.nj.wellsign.features.login.LoginActivity
import com.nj.wellsign.features.login.LoginNavKey
import com.nj.wellsign.thirdparty.rabbitmq.RabbitMQManager
import com.nj.wellsign.thirdparty.upush.UPushManager

object LogoutUtil {
    @JvmStatic
    fun init() {
        // Each call adds a forever observer that is never removed, so init belongs in one-time
        // startup. The posted ApiException is ignored, and no nav key is passed.
        LiveDataBus.with("logout", ApiException::class.java).observeForever {
            logout()
        }
    }

    @JvmStatic
    fun logout(loginNavKey: LoginNavKey? = null) {
        TokenManager.clearToken()
        UserInfoManager.clearUserInfo()
        IdentityManager.clearIdentity()
        RabbitMQManager.close()
        UPushManager.closePush()

        // The SDK flag is reset both in memory and in preferences.
        SDKManager.getInstance().initFlag = false
        PreferencesUtil.putBoolean("sdko_init_flag", false)

        PreferencesUtil.removeKey("login", "auto_login")
        // The login screen is started only when it is absent, before the other activities are
        // finished, so it is the one left standing.
        if (!ActivityManager.isActivityExistsInTask(LoginActivity::class.java)) {
            LoginActivity.start(loginNavKey)
        }
        ActivityManager.finishOtherActivity(LoginActivity::class.java)
    }
}
