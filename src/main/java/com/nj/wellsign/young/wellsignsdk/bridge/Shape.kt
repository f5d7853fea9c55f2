/*
 * Sealed set of outline shapes; only RoundedCorners carries data, a corner radius.
 */
package com.nj.wellsign.young.wellsignsdk.bridge

import androidx.annotation.Keep

@Keep
sealed class Shape {
    @Keep
    data class RoundedCorners(val radius: Int) : Shape()

    @Keep
    data object Rectangle : Shape()

    @Keep
    data object Circle : Shape()
}
