/*
 * Holds a rectangle as four float edges, in left, bottom, right, top order.
 */
package com.nj.wellsign.young.wellsignsdk.bridge

data class PdfTextBounds(
    val left: Float,
    val bottom: Float,
    val right: Float,
    val top: Float,
)
