/*
 * Defines a closed set of videos as singleton objects, each with a fixed video URL and title. The
 * class is parcelable and serializable, so an entry can travel in intents or encoded data.
 */
package com.nj.wellsign.features.settings

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
sealed class Videos(val videoUrl: String, val title: String) : Parcelable {

    data object EmailLogin : Videos("https://my.vendor.example/wxopen/video/mailLogin.mp4", "")
    data object PhoneLogin : Videos("https://my.vendor.example/wxopen/video/phoneLogin.mp4", "")

    data object WechatLogin : Videos("https://my.vendor.example/wxopen/video/weChatLogin.mp4", "")

    data object WriteOff : Videos("https://my.vendor.example/wxopen/video/logout.mp4", "")
}
