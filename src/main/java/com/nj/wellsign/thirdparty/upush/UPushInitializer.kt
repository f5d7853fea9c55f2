package com.nj.wellsign.thirdparty.upush

import android.content.Context
import com.umeng.commonsdk.UMConfigure

/**
 * Umeng push start-up. preInit only hands the SDK its key and channel when the application starts;
 * the push channel itself is opened by UPushManager.init after the user has agreed and logged in.
 */
object UPushInitializer {

    /** Placeholders: the real Umeng key and secret are not part of the project. */
    const val APP_KEY = "YOUR_UMENG_APP_KEY"
    const val MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET"
    const val CHANNEL = "wellsign"

    @JvmStatic
    fun preInit(context: Context) {
        UMConfigure.preInit(context, APP_KEY, CHANNEL)
    }
}
