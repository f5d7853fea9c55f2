/*
 * Emits a 16dp ic_vip_exclusive image unless UserInfoManager reports a VIP user, in which case
 * nothing is drawn at all.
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

internal object PdfWorkshopSheetVipBadgeB {
    @Composable
    fun renderVipBadge() {
        // The VIP check runs on every composition, and returning here leaves the badge out
        // entirely.
        if (UserInfoManager.isVipUser()) {
            return
        }
        // With no content description, screen readers skip this image as decorative.
        Image(
            painter = painterResource(R.mipmap.ic_vip_exclusive),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
        )
    }
}
