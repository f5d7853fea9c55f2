/*
 * Two parcelable view modes for the finished tab, each pairing a drawable icon with a numeric show
 * type that ofShowType maps back to the mode.
 */
package com.nj.wellsign.features.main.files

import android.os.Parcelable
import com.nj.wellsign.R
import kotlinx.parcelize.Parcelize

sealed class FinishedTabMode(
    val painterResource: Int,
    val showType: Int,
) : Parcelable {
    @Parcelize
    object List : FinishedTabMode(
        R.drawable.icon_sign_list_intact_mode,
        0
    )

    @Parcelize
    object Card : FinishedTabMode(
        R.drawable.icon_sign_list_simple_mode,
        1
    )

    companion object {
        /**
         * An unknown show type falls back to List, the same as 0.
         */
        fun ofShowType(showType: Int): FinishedTabMode =
            when (showType) {
                0 -> List
                1 -> Card
                else -> List
            }
    }
}
