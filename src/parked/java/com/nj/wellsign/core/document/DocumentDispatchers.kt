package com.nj.wellsign.core.document

import java.util.Locale

// Lower-cased text after the last '.', or null when there is none or it ends the string.
private inline fun String.getFileExtension(): String? {
    val index = lastIndexOf('.')
    return if (index != -1 && index != lastIndex) {
        substring(index + 1).lowercase(Locale.ROOT)
    } else {
        null
    }
}

/**
 * Routes a document URL to a handler object chosen by its file extension.
 */
object DocumentDispatchers {

    @JvmStatic
    val Third: ThirdDocuments by lazy { ThirdDocuments }

    val Images: ImageDocuments by lazy { ImageDocuments }

    val PDF: PdfDocuments by lazy { PdfDocuments }

    val Office: OfficeDocuments by lazy { OfficeDocuments }

    val OFD: OfdDocuments by lazy { OfdDocuments }

    @JvmStatic
    val DraftBox: DraftBoxDocuments by lazy { DraftBoxDocuments }

    @JvmStatic
    val OthersSign: OthersSignDocuments by lazy { OthersSignDocuments }

    @JvmStatic
    val SelfSign: SelfSignDocuments by lazy { SelfSignDocuments }

    @JvmStatic
    val Finished: FinishedDocuments by lazy { FinishedDocuments }

    /**
     * isSignFlowFile is forwarded to every handler as its test argument.
     */
    fun import(
        documentUrl: String?,
        isSignFlowFile: Boolean = false,
        showLoading: (title: String, message: String) -> Unit,
        successBlock: ((i: Int) -> Unit)? = null,
    ) {
        // Extensions are compared lower-cased, so "a.PDF" goes to PDF. A null URL, no dot or a
        // trailing dot gives null.
        if (documentUrl?.getFileExtension()?.lowercase(Locale.ROOT) == "pdf") {
            PDF.import(
                documentUrl = documentUrl,
                test = isSignFlowFile,
                showLoading = showLoading,
                successBlock = successBlock
            )
        } else if (documentUrl?.getFileExtension()?.lowercase(Locale.ROOT) == "bmp"

            || documentUrl?.getFileExtension()?.lowercase(Locale.ROOT) == "jpg"

            || documentUrl?.getFileExtension()?.lowercase(Locale.ROOT) == "jpeg"

            || documentUrl?.getFileExtension()?.lowercase(Locale.ROOT) == "png"

            || documentUrl?.getFileExtension()?.lowercase(Locale.ROOT) == "webp"

            || documentUrl?.getFileExtension()?.lowercase(Locale.ROOT) == "jpe"

            ) {
            // Covers bmp, jpg, jpeg, jpe, png and webp.
            Images.import(
                documentUrl = documentUrl,
                test = isSignFlowFile,
                showLoading = showLoading,
                successBlock = successBlock
            )
        } else if (documentUrl?.getFileExtension()?.lowercase(Locale.ROOT) == "ofd") {
            OFD.import(
                documentUrl = documentUrl,
                test = isSignFlowFile,
                showLoading = showLoading,
                successBlock = successBlock
            )
        } else {
            // Anything unmatched, including a null URL or one without an extension, goes to
            // Office.
            Office.import(
                documentUrl = documentUrl,
                test = isSignFlowFile,
                showLoading = showLoading,
                successBlock = successBlock
            )
        }
    }
}
