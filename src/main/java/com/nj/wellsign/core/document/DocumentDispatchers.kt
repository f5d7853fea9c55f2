/*
 * Routes an incoming document URL to a handler chosen by its file extension, and exposes each
 * handler through a lazily initialised property. import takes the lower-cased extension and checks
 * it against pdf, then a fixed set of image types, then ofd. Anything else goes to the Office
 * handler, including a null URL or one without an extension. The loading callback and the optional
 * success callback are passed unchanged to whichever handler is picked.
 */
package com.nj.wellsign.core.document

import com.parse.ParseObject
import java.util.Locale

// Lower-cased text after the last '.', or null when there is none or it ends the string.
private inline fun String.getFileExtension(): String? {
    val index = lastIndexOf('.')
    // An index equal to lastIndex means a trailing dot, so "report." gives null while "Scan.JPG"
    // gives "jpg".
    return if (index != -1 && index != lastIndex) {
        substring(index + 1).lowercase(Locale.ROOT)
    } else {
        null
    }
}

object DocumentDispatchers {

    /**
     * The default JVM getter name getThird would clash with the explicit getThird() function
     * below; draftBox and finished are renamed for the same reason.
     */
    @get:JvmName("thirdDocuments")
    val third: ThirdDocuments by lazy { ThirdDocuments }

    val images: ImageDocuments by lazy { ImageDocuments }

    val PDF: PdfDocuments by lazy { PdfDocuments }

    val Office: OfficeDocuments by lazy { OfficeDocuments }

    val OFD: OfdDocuments by lazy { OfdDocuments }

    @get:JvmName("draftBoxDocuments")
    val draftBox: DraftBoxDocuments by lazy { DraftBoxDocuments }

    /**
     * JvmStatic gives Java callers a static getter on the object itself as well as the one reached
     * through INSTANCE.
     */
    @JvmStatic
    val othersSign: OthersSignDocuments by lazy { OthersSignDocuments }

    @JvmStatic
    val selfSign: SelfSignDocuments by lazy { SelfSignDocuments }

    @get:JvmName("finishedDocuments")
    val finished: FinishedDocuments by lazy { FinishedDocuments }

    /**
     * isSignFlowFile is forwarded to every handler.
     */
    fun import(
        documentUrl: String?,
        isSignFlowFile: Boolean = false,
        showLoading: (showOrHide: Boolean, content: String?) -> Unit,
        successBlock: ((ParseObject?) -> Unit)? = null,
    ) {
        // The extension is worked out again for each comparison; for "contract.pdf" this first
        // branch matches and no other test runs.
        if (documentUrl?.getFileExtension()?.lowercase(Locale.ROOT) == "pdf") {
            PDF.import(
                documentUrl = documentUrl,
                isSignFlowFile = isSignFlowFile,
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
            // Six image extensions lead here; "photo.jpe" matches only the last of them.
            images.import(
                documentUrl = documentUrl,
                isSignFlowFile = isSignFlowFile,
                showLoading = showLoading,
                successBlock = successBlock
            )
        } else if (documentUrl?.getFileExtension()?.lowercase(Locale.ROOT) == "ofd") {
            OFD.import(
                documentUrl = documentUrl,
                isSignFlowFile = isSignFlowFile,
                showLoading = showLoading,
                successBlock = successBlock
            )
        } else {
            // Fallback: with a null URL every comparison is false, so it lands here, as do
            // "memo.docx" and a name with no dot.
            Office.import(
                documentUrl = documentUrl,
                isSignFlowFile = isSignFlowFile,
                showLoading = showLoading,
                successBlock = successBlock
            )
        }
    }

    /** The getter forms that Kotlin callers also use. */
    fun getThird(): ThirdDocuments = third

    fun getDraftBox(): DraftBoxDocuments = draftBox

    fun getFinished(): FinishedDocuments = finished
}
