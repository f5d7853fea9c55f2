/*
 * Holds the sign-flow sharing screen's state: identifiers, share mode, sign detail, an optional
 * Parse record, and the QR code flag and image.
 */
package com.nj.wellsign.features.signflow

import android.graphics.Bitmap
import com.nj.wellsign.core.state.BaseUiState
import com.nj.wellsign.features.signdetail.SignDetail
import com.parse.ParseObject

/**
 * Every property has a default, so a no-argument instance can serve as the initial state.
 */
data class SignFlowShareUiState(
    val objectId: String = "",
    val signLinkId: String = "",
    val mode: FlowShareMode = FlowShareMode.Immediate(""),
    val signDetail: SignDetail = SignDetail(),
    val parseObject: ParseObject? = null,
    val shouldShowQrcode: Boolean = false,
    val qrcodeBitmap: Bitmap? = null
) : BaseUiState
