/*
 * A closed set of seal color choices, each carrying its Compose color. None uses
 * Color.Unspecified, and values lists all five objects in a fixed order.
 */
package com.nj.wellsign.features.signseal

import androidx.compose.ui.graphics.Color

sealed class SealColorFilter(val color: Color) {
    data object Red : SealColorFilter(Color(0xFFEA3323))
    data object Blue : SealColorFilter(Color(0xFF2D6DF6))
    data object Black : SealColorFilter(Color.Black)
    data object Purple : SealColorFilter(Color(0xFF6A166F))
    data object None : SealColorFilter(Color.Unspecified)

    companion object {
        val values = listOf(Red, Blue, Black, Purple, None)
    }
}
