package com.nj.wellsign.core.component.crop

import android.graphics.Bitmap

/**
 * 裁切輸出配置
 */
data class CropOutputConfiguration(
    val outputWidth: Int? = null,
    val outputHeight: Int? = null,
    val compressionQuality: Int = 90,
    val outputFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG
)
