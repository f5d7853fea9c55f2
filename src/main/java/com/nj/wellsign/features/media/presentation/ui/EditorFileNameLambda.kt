/*
 * Renders the file name label as fixed Chinese text in the theme's primary text colour, at 16 sp
 * with medium weight.
 */
package com.nj.wellsign.features.media.presentation.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.nj.wellsign.features.ui.theme.Theme

@Composable
internal fun drawFileNameText() = Text(
    "文件名",
    color = Theme.color.primaryText,
    fontSize = 16.sp,
    fontWeight = FontWeight.Medium
)
