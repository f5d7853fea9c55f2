/*
 * Draws the ic_arrow_v4 drawable as a 24dp icon in the theme's secondary text color.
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

object ContactInfoArrowIconLambda {

    @Composable
    fun drawArrowIcon() {
        // A null content description marks the arrow as decorative, so accessibility services skip
        // it.
        Icon(
            painter = painterResource(R.drawable.ic_arrow_v4),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = Theme.color.secondaryText
        )
    }
}
