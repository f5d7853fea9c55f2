/*
 * Draws the import guide illustration as a fixed-size image for Compose screens that show it.
 */
package com.nj.wellsign.features.main

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.nj.wellsign.R

internal object ImportGuideIconLambda {
    @Composable
    fun drawImportGuide() {
        // Loads the drawable resource as a painter; this must run inside a composable.
        val guideIcon: Painter = painterResource(R.mipmap.icon_main_import_guide)
        // A null content description marks the image as decorative for accessibility, and the size
        // is fixed at 213 by 113 dp.
        Image(
            painter = guideIcon,
            contentDescription = null,
            modifier = Modifier.size(213.dp, 113.dp)
        )
    }
}
