/*
 * Renders a range of PDF pages to ARGB bitmaps with MuPDF. providePageBitmaps opens the file,
 * authenticates if needed, clamps the range to the page count, then calls providePageBitmap for
 * each page on the same Document. It destroys that document in finally only after every page is
 * drawn. Each page is loaded, sized by quality, drawn through an AndroidDrawDevice and destroyed.
 * Failures come back as null rather than as thrown exceptions.
 */
package com.nj.wellsign.young.wellsignsdk.bridge

import android.graphics.Bitmap
import com.artifex.mupdf.fitz.Document
import com.artifex.mupdf.fitz.NativeDevice
import com.artifex.mupdf.fitz.android.AndroidDrawDevice
import com.nj.wellsign.young.wellsignsdk.Util.BitmapUtil

object PdfPageBitmapProvider {
    private fun providePageBitmap(
        pageIndex: Int,
        quality: PdfBitmapQuality,
        document: Document,
    ): Bitmap? {
        val page = document.loadPage(pageIndex) ?: return null
        return try {
            // Super takes its own branch, so its scale of 0 is never a divisor. Other levels
            // divide the point size: a 612x792 page at Medium gives 306x396.
            val (scaledWidth, scaledHeight) =
                if (quality is PdfBitmapQuality.Super) {
                    val outThumbSize = BitmapUtil.getOutThumbSize(page.pdfWidth, page.pdfHeight)
                    Pair(
                        outThumbSize[0].toInt(),
                        outThumbSize[1].toInt(),
                    )
                } else {
                    Pair(
                        page.pdfWidth.toInt() / quality.scale,
                        page.pdfHeight.toInt() / quality.scale,
                    )
                }
            val transform = AndroidDrawDevice.fitPage(page, scaledWidth, scaledHeight)
            val bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888)
            val device: NativeDevice = AndroidDrawDevice(bitmap, 0, 0)
            // The device is destroyed in finally, so its native memory is freed even if run
            // throws.
            try {
                page.run(device, transform, null)
                device.close()
            } finally {
                device.destroy()
            }
            bitmap
        } catch (e: OutOfMemoryError) {
            null
        } catch (e: Exception) {
            null
        } finally {
            page.destroy()
        }
    }

    @JvmStatic
    fun providePageBitmaps(
        pageRange: IntRange,
        quality: PdfBitmapQuality,
        filePath: String,
        password: String?,
    ): List<Bitmap>? {
        // An open failure returns at once, because there is no document yet to destroy.
        val document =
            try {
                Document.openDocument(filePath)
            } catch (e: Exception) {
                return null
            }
        return try {
            if (document.needsPassword()) {
                document.authenticatePassword(password)
            }

            // 유효 범위 클램프
            val lastIndex = document.countPages().takeIf { it != 0 }?.minus(1)?.takeIf { it >= pageRange.first } ?: return null
            // A negative start is raised to 0.
            val safeFirst = pageRange.first.coerceAtLeast(0)
            val safeLast = pageRange.last.coerceAtMost(lastIndex)

            val results =
                (safeFirst..safeLast).mapNotNull { pageIndex ->
                    providePageBitmap(
                        pageIndex,
                        quality,
                        document,
                    )
                }
            // An empty list becomes null, so callers see one failure signal.
            if (results.isNotEmpty()) results else null
        } catch (e: Exception) {
            null
        } finally {
            document.destroy()
        }
    }
}
