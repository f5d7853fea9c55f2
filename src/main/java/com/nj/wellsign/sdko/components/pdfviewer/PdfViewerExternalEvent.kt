/*
 * A closed set of event values: objects for notices with no payload, and data classes for events
 * that carry fields. Because the interface is sealed, a `when` over it can be exhaustive without
 * an else branch, and data classes compare by field values.
 */
package com.nj.wellsign.sdko.components.pdfviewer

import com.nj.wellsign.features.reader.presentation.state.FormState
import com.nj.wellsign.young.quill.GraphicsHqForm
import com.nj.wellsign.young.wellsignsdk.bean.AssignUserBean
import com.nj.wellsign.young.wellsignsdk.bean.HqFormDetail

/**
 * Adding a subtype makes every exhaustive `when` over this interface fail to compile until the new
 * case is handled.
 */
sealed interface PdfViewerExternalEvent {
    data object FormAreaTouched : PdfViewerExternalEvent
    data object LegacySignAreaTouched : PdfViewerExternalEvent

    data class HqFormInserted(val formState: FormState) : PdfViewerExternalEvent

    /**
     * userBean is nullable, so handlers must accept a removal with no user attached.
     */
    data class HqFormRemoved(val userBean: AssignUserBean?) : PdfViewerExternalEvent

    data class HqFormCopied(val hqForm: GraphicsHqForm) : PdfViewerExternalEvent

    data class HqFormTextInputRequested(val hqForm: GraphicsHqForm) : PdfViewerExternalEvent

    data class SignGridCloneRequested(val formDetail: HqFormDetail) : PdfViewerExternalEvent

    data class HqFormInputRequested(
        val objectId: String,
        val formDetail: HqFormDetail,
        val quickInput: Boolean,
    ) : PdfViewerExternalEvent

    /**
     * rect arrives as a String, so any parsing into coordinates is left to the receiver.
     */
    data class FormVisualInputRequested(
        val type: String,
        val pageIndex: Int,
        val fieldName: String,
        val rect: String,
        val quickInput: Boolean,
    ) : PdfViewerExternalEvent

    /**
     * fileId may be null, but fileIndex never is.
     */
    data class SavedObjectRemoved(
        val signerId: String,
        val fileId: String?,
        val fileIndex: Int,
    ) : PdfViewerExternalEvent

    data class SavedObjectDragged(
        val signerId: String,
        val fileId: String?,
        val fileIndex: Int,
    ) : PdfViewerExternalEvent

    data class FileSolidifyProgress(
        val progress: Int,
    ) : PdfViewerExternalEvent

    /**
     * Nothing here ties a code value to succeed being true or false.
     */
    data class FileSolidified(
        val succeed: Boolean,
        val code: Int,
    ) : PdfViewerExternalEvent

    data class FileSwitchCompleted(
        val fileId: String,
        val fileIndex: Int,
        val currentPage: Int,
        val totalPages: Int,
    ) : PdfViewerExternalEvent
}
