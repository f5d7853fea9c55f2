/*
 * Draws a fixed-size badge icon centred in a 69 by 32 dp box.
 */
package com.nj.wellsign.features.signdetail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.nj.wellsign.R

object RealNameFlagLambda {

    /**
     * 真人认证标签。
     */
    @Composable
    fun drawRealNameFlag() {
        // The box sets the space the badge takes in the layout. The 57 by 24 dp icon leaves 6 dp
        // on each side horizontally and 4 dp vertically.
        Box(modifier = Modifier.size(69.dp, 32.dp), contentAlignment = Alignment.Center) {
            // A Color.Unspecified tint keeps the drawable's own colours, and the null content
            // description leaves the icon unlabelled.
            Icon(
                painter = painterResource(R.drawable.ic_identity_real_name_flag),
                contentDescription = null,
                modifier = Modifier.size(57.dp, 24.dp),
                tint = Color.Unspecified
            )
        }
    }
}
