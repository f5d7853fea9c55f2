/*
 * Renders a help screen for a user who did not receive a verification code. The top bar shows the
 * fallback's title, and the body shows its heading as a numbered line followed by its three
 * reasons as a bulleted list. All text comes from the VerificationCodeFallback passed in, and the
 * screen keeps no state.
 */
package com.nj.wellsign.features.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.features.ui.theme.Theme

/**
 * With no arguments, it shows the email variant and the back action does nothing.
 */
@Composable
fun VerificationCodeFallbackScreen(
    fallback: VerificationCodeFallback = VerificationCodeFallback.EmailCode,
    onBack: () -> Unit = {}
) {
    // Back navigation is handed straight to the top bar, and this screen never calls onBack
    // itself.
    ScaffoldScreen(
        topBar = ScaffoldDefaults.TopBar.scaffoldTopBar(
            onNavigateBack = onBack,
            title = fallback.title
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            // The heading carries a fixed "1、" prefix, and no second numbered item follows it.
            Text(
                "1、" + fallback.content,
                style = Theme.typography.fontSize18,
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Medium,
                lineHeight = 29.sp
            )
            Spacer(modifier = Modifier.height(10.dp))
            Text(
                buildAnnotatedString {
                    // Only the bullet glyph is bold, so the reason text after it keeps the Normal
                    // weight set on the Text.
                    withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                        append(" \u2022 ")
                    }
                    // A newline ends each of the first two reasons so that every bullet starts its
                    // own line.
                    append(fallback.message1 + "\n")
                    withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                        append(" \u2022 ")
                    }
                    append(fallback.message2 + "\n")
                    withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                        append(" \u2022 ")
                    }
                    // The last reason has no trailing newline, so no empty line is left under the
                    // list.
                    append(fallback.message3)
                }, style = Theme.typography.fontSize17,
                color = Theme.color.basicText,
                fontWeight = FontWeight.Normal,
                lineHeight = 29.sp
            )
        }

    }
}
