package com.nj.wellsign.thirdparty.upush

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.jallavio.framework.global.AppHelper
import com.nj.wellsign.application.AppContext
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.IUmengCallback
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.message.UmengMessageHandler
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.entity.UMessage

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
        // A custom message arrives on the SDK's worker thread; the dispatcher sets its bus (LiveData) on the main thread.
        pushAgent.setMessageHandler(object : UmengMessageHandler() {
            override fun dealWithCustomMessage(context: Context, message: UMessage) {
                Handler(Looper.getMainLooper()).post { UMessageDispatcher.processIdentityMessage(message) }
            }
        })
        // A tap on a notice whose after-open action is custom.
        pushAgent.setNotificationClickHandler(object : UmengNotificationClickHandler() {
            override fun dealWithCustomAction(context: Context, message: UMessage) {
                UMessageDispatcher.processUMessage(message)
            }
        })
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
