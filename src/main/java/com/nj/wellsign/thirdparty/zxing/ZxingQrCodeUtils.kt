package com.nj.wellsign.thirdparty.zxing

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

object ZxingQrCodeUtils {

    // Initialize the QR code encoder
    private val qrCodeWriter: QRCodeWriter by lazy { QRCodeWriter() }


    /**
     * Generate QR code
     * @param content The content to encode as a QR code
     * @param width The width of the QR code image
     * @param height The height of the QR code image
     * @return Bitmap object containing the QR code image, or null if encoding fails
     */
    fun generateQrCode(content: String, width: Int, height: Int): Bitmap? {

        // Any exception from encoding or bitmap creation yields null instead of propagating.
        return try {
            // Set encoding hints
            val hints = mapOf(
                EncodeHintType.CHARACTER_SET to "UTF-8",
                EncodeHintType.MARGIN to 1 // Set margin size
            )

            // Encode the content into a QR code
            val bitMatrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hints)

            // Create a Bitmap
            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                for (x in 0 until width) {
                    // The matrix is indexed column first, while pixels are row-major; with width
                    // 200, point (3, 1) lands at index 203.
                    pixels[y * width + x] = if (bitMatrix[x, y]) 0xFF000000.toInt() else 0xFFFFFFFF.toInt()
                }
            }
            // RGB_565 has no alpha channel, which is enough here because only opaque black and
            // white are written.
            Bitmap.createBitmap(pixels, width, height, Bitmap.Config.RGB_565)

        } catch (e: Exception) {
            null
        }
    }

    /**
     * Generate Barcode code (not implemented)
     * @param content The content to encode as a barcode
     * @param width The width of the barcode image
     * @param height The height of the barcode image
     * @return always null
     */
    fun generateBarcode(content: String, width: Int, height: Int): Bitmap? {
        return null
    }

}
