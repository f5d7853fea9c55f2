/*
 * Renders a PDF's pages to bitmaps through the SDK's bitmap provider and returns them from a
 * suspend call as a successful Result.
 */
package com.nj.wellsign.common.repository

import android.graphics.Bitmap
import com.nj.wellsign.young.wellsignsdk.bridge.PdfBitmapQuality
import com.nj.wellsign.young.wellsignsdk.bridge.PdfPageBitmapProvider
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal class GetPdfBitmapBlock(
   private val mWidth:Int,
   private val mHeight:Int,
   private val quality: Int,
   private val filePath: String,
    private val password:String?
) {

    suspend operator fun invoke() = suspendCancellableCoroutine<Result<List<Bitmap>>> { continuation ->

        val bitmapArray = PdfPageBitmapProvider.providePageBitmaps(
            IntRange(mWidth, mHeight),
                PdfBitmapQuality.fromInt(quality),
                filePath,
                password
        )
        // A null array from the provider becomes an empty list, so callers always get a success
        // and must check for zero pages themselves.
        continuation.resume(Result.success(bitmapArray ?: listOf()))
    }
}
