package com.nj.wellsign.features.kyc

import androidx.compose.ui.graphics.Color

/**
 * UI state for a real-name authentication method item.
 */
data class RealNameAuthMethodUi(
    val background: Color,
    val iconRes: Int,
    val title: String,
    val titleColor: Color,
    val message: String,
    val messageColor: Color
)
