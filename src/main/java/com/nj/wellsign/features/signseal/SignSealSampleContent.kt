/*
 * Defined as a composable lambda value rather than a function, so it can be passed anywhere a
 * @Composable () -> Unit is accepted.
 */
package com.nj.wellsign.features.signseal

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.nj.wellsign.R
import com.nj.wellsign.features.ui.theme.Theme

// Hint row with a signature sample image, shown in the sign/seal dialogs
internal val SignSealSampleContent: @Composable () -> Unit = {
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Styled from the app theme, so it follows the theme's typography and colors.
        Text(
            "实名认证用户专享、例：",
            style = Theme.typography.fontSize14,
            color = Theme.color.secondaryText,
            fontWeight = FontWeight.Medium
        )
        // The fixed 47 by 28 dp size keeps the sample at one scale whatever the drawable's own
        // dimensions are.
        Image(
            painter = painterResource(id = R.drawable.ic_signature_samples_v2),
            contentDescription = "示例",
            modifier = Modifier.size(47.dp, 28.dp)
        )
    }
}
