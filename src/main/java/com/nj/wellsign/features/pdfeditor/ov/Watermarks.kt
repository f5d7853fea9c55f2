/*
 * Holds the watermark text with its opacity, font size and colour settings.
 */
package com.nj.wellsign.features.pdfeditor.ov

data class Watermarks(
    var watermarkText: String = "",
    var watermarkAlpha: Float = 0.9f,
    var fontSize: Float = 70f,
    var textColor: WatermarkColor = WatermarkColor.BLACK,
)
