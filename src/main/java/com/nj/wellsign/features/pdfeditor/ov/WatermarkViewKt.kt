package com.nj.wellsign.features.pdfeditor.ov

import android.content.res.Resources
import android.util.TypedValue

/**
 * Spacing around each tiled copy, converted once from dp to whole pixels.
 */
internal val VERTICAL_MARGIN = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, Resources.getSystem().displayMetrics).toInt()

internal val HORIZONTAL_MARGIN = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 29f, Resources.getSystem().displayMetrics).toInt()
