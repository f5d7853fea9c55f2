/*
 * Shows a 16dp ic_vip_exclusive image only to users whom UserInfoManager does not report as VIP.
 * For VIP users the composable emits nothing.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.nj.wellsign.R
import com.nj.wellsign.core.manager.UserInfoManager

internal object PdfWorkshopSheetVipBadgeA {
    @Composable
    fun renderVipBadge() {
        // The check runs each time this composable runs, and an early return skips the image
        // entirely.
        if (UserInfoManager.isVipUser()) {
            return
        }
        // The null contentDescription marks the image as decorative for accessibility services.
        Image(
            painter = painterResource(R.mipmap.ic_vip_exclusive),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
        )
    }
}
