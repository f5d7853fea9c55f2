/*
 * Fixed palette of opaque text colours for a watermark, each holding its ARGB int value.
 */
package com.nj.wellsign.features.pdfeditor.ov

import android.graphics.Color

enum class WatermarkColor(val color: Int) {

    BLACK(Color.parseColor("#FF000000")),

    WHITE(Color.parseColor("#FFFFFFFF")),

    RED(Color.parseColor("#FFFF0000")),

    BLUE(Color.parseColor("#FF0055FF")),

    YELLOW(Color.parseColor("#FFFF9900"))

}
