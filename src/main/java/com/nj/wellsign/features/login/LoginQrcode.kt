/*
 * Pairs a login QR code string with its bitmap; isExpired defaults to false.
 */
package com.nj.wellsign.features.login

import android.graphics.Bitmap

data class LoginQrcode(
    val code: String,
    val bitmap: Bitmap,
    val isExpired: Boolean = false,
)
