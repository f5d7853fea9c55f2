package com.nj.wellsign.young.wellsignsdk.bridge

import com.nj.wellsign.young.quill.GraphicsControlPoint
import com.nj.wellsign.young.quill.GraphicsHqForm
import com.nj.wellsign.young.quill.GraphicsImage
import com.nj.wellsign.young.wellsignsdk.bean.AssignUserBean
import com.nj.wellsign.young.wellsignsdk.bean.HqFormDetail

/**
 * Events emitted from PDF view UI gestures.
 */
sealed interface PDFViewEvent : IPDFViewEvent {

    /** User tapped the signature area. */
    data object LegacySignAreaTouched : PDFViewEvent

    /** User tapped the form area. */
    data object FormAreaTouched : PDFViewEvent

    /** PDF page index changed. */
    data class PageIndexChanged(val pageIndex: Int, val totalPages: Int) : PDFViewEvent

    /** A saved signer object was dragged. */
    data class SavedObjectDragged(val signerId: String) : PDFViewEvent

    /** A saved signer object was removed from the PDF. */
    data class SavedObjectRemoved(val signerId: String) : PDFViewEvent

    /**
     * Deletion of a saved sign object was requested.
     * @param graphics The control point graphics of the object.
     */
    data class SavedSignObjectDeleteRequested(val graphics: GraphicsControlPoint) : PDFViewEvent

    /**
     * Signature box minimized by the user.
     */
    data object SignatureMinimized : PDFViewEvent

    /**
     * The file solidification finished.
     *
     * @param succeed whether the solidification succeeded.
     * @param code result code of the solidification.
     */
    data class FileSolidified(val succeed: Boolean, val code: Int) : PDFViewEvent

    /**
     * Progress update during file solidification.
     *
     * @param progress current progress value.
     */
    data class FileSolidifyProgress(val progress: Int) : PDFViewEvent

    /**
     * Request host-side visual input dialog.
     *
     * @param type kind of visual input requested.
     * @param pageIndex page index of the field.
     * @param fieldName source field name.
     * @param rect source field rect.
     * @param quickInput whether quick input was requested.
     */
    data class FormVisualInputRequested(
        val type: String,
        val pageIndex: Int,
        val fieldName: String,
        val rect: String,
        val quickInput: Boolean
    ) : PDFViewEvent

    /**
     * User requested cloning a sign grid form.
     *
     * @param formDetail The form field data to be cloned.
     */
    data class SignGridCloneRequested(val formDetail: HqFormDetail) : PDFViewEvent

    /**
     * User requested configuring a form point properties.
     * Host should open form settings dialog.
     *
     * @param formDetail The form field data to be configured.
     */
    data class FormSettingsClicked(val formDetail: com.nj.wellsign.young.wellsignsdk.bean.HqFormDetail?) : PDFViewEvent

    /**
     * User requested filling data for a form point.
     *
     * @param objectId The graphics object ID of the clicked form.
     * @param formDetail The form field data to be filled.
     * @param quickInput whether quick input was requested.
     */
    data class HqFormInputRequested(
        val objectId: String,
        val formDetail: com.nj.wellsign.young.wellsignsdk.bean.HqFormDetail,
        val quickInput: Boolean
    ) : PDFViewEvent

    /**
     * Request host-side multi-line text input dialog.
     *
     * @param initialText Initial text to display in the editor.
     * @param isTimestamp Whether the context is timestamp related.
     * @param onResult Callback invoked with the editor result.
     */
    data class TextEditorRequested(
        val initialText: String,
        val isTimestamp: Boolean,
        val onResult: (String, Int, Int) -> Unit
    ) : PDFViewEvent

    /**
     * Request host-side text color selection dialog.
     *
     * @param isTimestamp Whether the context is timestamp related.
     * @param onResult Callback invoked with the selected color integer.
     */
    data class InputTextColorRequested(
        val isTimestamp: Boolean,
        val onResult: (Int) -> Unit
    ) : PDFViewEvent

    /**
     * An image clone effect was triggered.
     *
     * @param image The GraphicsImage object.
     */
    data class ImageCloneEffectTriggered(val image: GraphicsImage) : PDFViewEvent

    /**
     * Related image deletion requested.
     *
     * @param image The GraphicsImage object.
     */
    data class RelatedImageDeleteRequested(val image: GraphicsImage) : PDFViewEvent

    /**
     * User requested specifying clone pages for an image.
     *
     * @param image The GraphicsImage object.
     */
    data class ClonePagesSpecifyRequested(val image: GraphicsImage) : PDFViewEvent

    /**
     * A repeated form deletion operation is requested.
     *
     * @param hqForm The repeated form object.
     */
    data class HqFormRepeatedDeleteRequested(val hqForm: GraphicsHqForm) : PDFViewEvent

    /**
     * Request host-side handling for an HqForm copy operation.
     *
     * @param hqForm The HqForm being copied.
     */
    data class HqFormCopyRequested(val hqForm: GraphicsHqForm) : PDFViewEvent

    /**
     * Request host-side text input dialog for an HqForm.
     *
     * @param hqForm The targeted HqForm object.
     */
    data class HqFormTextInputRequested(val hqForm: GraphicsHqForm) : PDFViewEvent

    /**
     * A form was removed.
     *
     * @param userBean The associated AssignUserBean, if any.
     */
    data class HqFormRemoved(val userBean: AssignUserBean?) : PDFViewEvent

    /**
     * The displayed file was switched.
     *
     * @param fileId The new file ID.
     */
    data class FileSwitched(val fileId: String) : PDFViewEvent

    /**
     * Showing the riding seal was requested.
     */
    data object RidingSealShownRequested : PDFViewEvent
}
