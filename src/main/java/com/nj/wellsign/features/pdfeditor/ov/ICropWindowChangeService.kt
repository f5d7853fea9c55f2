package com.nj.wellsign.features.pdfeditor.ov

import android.graphics.PointF

/**
 * Receives changed crop window points together with the position they belong to.
 */
interface ICropWindowChangeService {
    fun onCropWindowChanged(position: Int, cropWindow: Array<PointF>)
}
