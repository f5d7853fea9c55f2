/*
 * Takes a picked media item and an insert target, finds a usable file path for the item, then
 * routes it to one of three insert calls on the shared PDF view. Every insert goes through
 * runInsertSafely, so a failure is logged and swallowed instead of being thrown to the caller.
 */
package com.nj.wellsign.sdko.components.pdfviewer

import android.graphics.Bitmap
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.nj.wellsign.features.media.domain.data.MediaSpec.InsertImage
import com.luck.picture.lib.entity.LocalMedia
import com.nj.wellsign.young.wellsignsdk.Util.Constant.ServerObjType

/**
 * Inserts media images into the PDF view: resolves an existing image file path,
 * decodes bitmaps and dispatches to the matching insert method.
 */
class ImageInserter(private val pdfView: ComposeWSPDFView) {

    /**
     * Decoding errors are logged and turned into null, so the caller only has to check for null.
     */
    private fun decodeImageBitmap(imageFilePath: String): Bitmap? =
        runCatching { ImageUtils.getBitmap(imageFilePath) }
            .onFailure { LogUtils.d("ImageInserter.decodeImageBitmap failed: ${it.message}") }
            .getOrNull()

    private fun dispatchImageInsertion(insertImage: InsertImage, imageFilePath: String) {
        // Any other InsertImage subtype is ignored without a log.
        when (insertImage) {
            is InsertImage.NormalFile -> insertNormalImage(imageFilePath)
            is InsertImage.HqFormFile -> insertHqFormImage(insertImage, imageFilePath)
            is InsertImage.PdfFormFile -> insertPdfFormImage(insertImage, imageFilePath)
            else -> {}
        }
    }

    private fun insertHqFormImage(hqFormFile: InsertImage.HqFormFile, imageFilePath: String) {
        runInsertSafely("insertHqFormContent") {
            // The file path is passed directly without decoding, and the last flag is true only
            // when formType equals SIGN_TYPE_MULTISIGN.
            pdfView.insertHqFormContent(
                hqFormFile.formObjectId,
                hqFormFile.formType,
                imageFilePath,
                null,
                hqFormFile.quickInput,
                false,
                hqFormFile.formType == ServerObjType.SIGN_TYPE_MULTISIGN,
            )
        }
    }

    private fun insertNormalImage(imageFilePath: String) {
        val bitmap = decodeImageBitmap(imageFilePath)
        // A null bitmap skips the insertion, and the only log is the one from decoding.
        if (bitmap != null) {
            runInsertSafely("insertPicture") {
                pdfView.insertPicture(bitmap)
            }
        }
    }

    private fun insertPdfFormImage(pdfFormFile: InsertImage.PdfFormFile, imageFilePath: String) {
        runInsertSafely("insertFormImageOrSignature") {
            pdfView.insertFormImageOrSignature(
                pdfFormFile.formType,
                pdfFormFile.fieldName,
                imageFilePath,
                pdfFormFile.quickInput,
            )
        }
    }

    // First non-blank candidate path whose file exists.
    private fun resolveImageFilePath(localMedia: LocalMedia): String? {
        // availablePath is tried before realPath, so a blank or missing availablePath falls
        // through to a realPath that exists.
        return sequenceOf(localMedia.availablePath, localMedia.realPath)
            .filterNotNull()
            .firstOrNull { !it.isBlank() && FileUtils.isFileExists(it) }
    }

    private inline fun runInsertSafely(operationName: String, action: () -> Unit) {
        // Any Throwable from action is caught, and only its message is logged, so the stack trace
        // is lost.
        runCatching(action)
            .onFailure { throwable ->
                LogUtils.d("ImageInserter.$operationName failed: ${throwable.message}")
            }
    }

    fun insertMediaImage(insertImage: InsertImage, localMedia: LocalMedia) {
        // When no existing path is found, nothing is inserted and nothing is logged.
        val imageFilePath = resolveImageFilePath(localMedia) ?: return
        dispatchImageInsertion(insertImage, imageFilePath)
    }
}
