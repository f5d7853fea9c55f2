package com.nj.wellsign.core.component.crop

import android.graphics.Bitmap

/** The outcome of a crop or rotation: the new bitmap, or the failure and a message to show. */
sealed class CropOperationResult {
    data class Success(val croppedBitmap: Bitmap) : CropOperationResult()

    data class Error(val exception: Throwable, val errorMessage: String) : CropOperationResult()
}
