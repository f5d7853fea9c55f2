package com.nj.wellsign.thirdparty.upush

import android.content.Context
import com.jallavio.framework.global.AppHelper
import com.nj.wellsign.application.AppContext
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.IUmengCallback
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent

/**
 * Registers this device for Umeng push. closePush (on logout) turns the channel off; the next init
 * turns it on again.
 */
object UPushManager {

    /** Receives the device token once the registration succeeds. */
    fun interface TokenCallback {
        fun onToken(token: String)
    }

    @Volatile
    private var closed = false

    @JvmStatic
    @JvmOverloads
    fun init(callback: TokenCallback? = null) {
        val context: Context = AppHelper.application
        UMConfigure.init(
            context,
            UPushInitializer.APP_KEY,
            UPushInitializer.CHANNEL,
            UMConfigure.DEVICE_TYPE_PHONE,
            UPushInitializer.MESSAGE_SECRET
        )
        val pushAgent = PushAgent.getInstance(context)
        AppContext.pushAgent = pushAgent
        pushAgent.register(object : IUmengRegisterCallback {
            override fun onSuccess(deviceToken: String) {
                callback?.onToken(deviceToken)
            }

            override fun onFailure(code: String, message: String) {
            }
        })
        if (closed) {
            closed = false
            pushAgent.enable(LoggingCallback)
        }
    }

    @JvmStatic
    fun closePush() {
        closed = true
        PushAgent.getInstance(AppHelper.application).disable(LoggingCallback)
    }

    private object LoggingCallback : IUmengCallback {
        override fun onSuccess() {
        }

        override fun onFailure(code: String, message: String) {
        }
    }
}
