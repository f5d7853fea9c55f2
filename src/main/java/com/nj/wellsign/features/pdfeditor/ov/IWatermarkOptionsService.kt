package com.nj.wellsign.features.pdfeditor.ov

/**
 * Both callbacks pass a Watermarks value: one reports changed options, one concerns drawing.
 */
interface IWatermarkOptionsService {
    fun onWatermarkOptionsChanged(watermarks: Watermarks)
    fun notifyDrawingWatermark(watermark: Watermarks)
}
