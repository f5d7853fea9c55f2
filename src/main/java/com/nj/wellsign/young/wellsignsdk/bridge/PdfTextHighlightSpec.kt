/*
 * Describes one highlight rectangle by two corner points, plus whether it is focused.
 */
package com.nj.wellsign.young.wellsignsdk.bridge

import android.graphics.PointF

data class PdfTextHighlightSpec(
    val lowerLeft: PointF,
    val upperRight: PointF,
    val isFocused: Boolean,
)
