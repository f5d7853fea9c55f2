/*
 * Shared trailing content for settings option rows: a text label and a right arrow icon, both
 * styled from the app theme so every row looks the same.
 */
package com.nj.wellsign.features.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.nj.wellsign.R
import com.nj.wellsign.features.ui.theme.Theme

import androidx.compose.ui.unit.dp

import androidx.compose.ui.Modifier

import androidx.compose.ui.res.painterResource

import androidx.compose.foundation.layout.size

import androidx.compose.material3.Icon
import androidx.compose.material3.Text

import androidx.compose.ui.text.font.FontWeight

/**
 * Declared as a data object, so it has a single instance and serves only to group these
 * composables.
 */
data object SettingsOptionDefaults {
    @Composable
    fun TailText(text: String, color: Color = Theme.color.secondaryText) {
        Text(
            text = text,
            color = color,
            fontWeight = FontWeight.Normal,
            style = Theme.typography.fontSize17
        )
    }

    @Composable
    fun TailArrow() {
        // A null contentDescription marks the arrow as decorative for accessibility services.
        Icon(
            painter = painterResource(R.drawable.ic_arrow_v4),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = Theme.color.basicText
        )
    }
}
