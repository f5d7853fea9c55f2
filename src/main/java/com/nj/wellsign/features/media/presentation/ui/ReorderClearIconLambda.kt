/*
 * Draws the ic_clear_input drawable as an icon, with a fixed Chinese content description read by
 * accessibility services.
 */
package com.nj.wellsign.features.media.presentation.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.nj.wellsign.R

@Composable
internal fun drawClearIcon() = Icon(
    painter = painterResource(R.drawable.ic_clear_input),
    contentDescription = "清除文件名"
)
