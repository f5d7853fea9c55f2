/*
 * Draws the ic_qrcode_v1 drawable as a 24dp icon, tinted with the theme's secondary text color.
 */
package com.nj.wellsign.features.main.directory.contact

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.nj.wellsign.R
import com.nj.wellsign.features.ui.theme.Theme

object AddContactQrCodeLambda {

    @Composable
    fun drawQrCodeIcon() {
        // A non-null content description lets accessibility services announce this icon instead of
        // skipping it as decorative.
        Icon(
            painter = painterResource(R.drawable.ic_qrcode_v1),
            contentDescription = "二维码",
            modifier = Modifier.size(24.dp),
            tint = Theme.color.secondaryText
        )
    }
}
