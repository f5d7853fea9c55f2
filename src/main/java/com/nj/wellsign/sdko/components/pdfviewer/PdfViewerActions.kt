/*
 * Forwards viewer UI actions to a shared PDFViewerState. Most calls go straight to the state.
 * Image cloning, same-root image deletion and stamp moves are instead launched in the supplied
 * CoroutineScope, because those state calls run as coroutines. Riding-stamp operations are keyed
 * by the seal's sealId, so the public RidingSeal methods unwrap the id before reaching the state.
 */
package com.nj.wellsign.sdko.components.pdfviewer

import com.nj.wellsign.features.reader.presentation.state.FormState
import com.nj.wellsign.sdko.dialogs.CloneScope
import com.nj.wellsign.young.quill.GraphicsControlPoint
import com.nj.wellsign.young.quill.GraphicsHqForm
import com.nj.wellsign.young.quill.GraphicsImage
import com.nj.wellsign.young.wellsignsdk.pub.RidingSeal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PdfViewerActions(
    private val state: PDFViewerState,
    private val coroutineScope: CoroutineScope
) {
    /**
     * Starts a new coroutine and returns without waiting for the block to finish, so callers
     * cannot observe completion.
     */
    private fun launchInScope(block: suspend () -> Unit) {
        coroutineScope.launch { block() }
    }

    private fun deleteStampById(sealId: String) {
        state.deleteRidingStamp(sealId)
    }

    private fun moveStampById(sealId: String, position: Float) {
        launchInScope { state.updateRidingStampPosition(sealId, position) }
    }

    fun dismissDialog() {
        state.dispatch(PdfViewerAction.DismissDialog)
    }

    fun dismissRidingStampPane() {
        state.dismissRidingStampPane()
    }

    fun cloneImage(scope: CloneScope, image: GraphicsImage) {
        // Only the clone scope's meta reaches the state, not the scope itself.
        launchInScope { state.cloneGraphicsImage(image, scope.meta) }
    }

    fun deleteSameRootImage(image: GraphicsImage) {
        launchInScope { state.deleteSameRootImage(image) }
    }

    fun deleteRepeatedForm(form: GraphicsHqForm) {
        state.deleteRepeatedForm(form)
    }

    fun deleteServerSavedObject(graphics: GraphicsControlPoint) {
        state.deleteServerSavedObject(graphics)
    }

    fun notifyHqFormInserted(formState: FormState) {
        // Sent as an external event rather than a viewer action, carrying the inserted form's
        // state.
        state.dispatchExternalEvent(PdfViewerExternalEvent.HqFormInserted(formState))
    }

    fun jumpToPage(targetPage: Int) {
        state.jumpToPage(targetPage)
    }

    fun deleteRidingStamp(ridingStamp: RidingSeal) {
        deleteStampById(ridingStamp.sealId)
    }

    fun moveRidingStamp(ridingStamp: RidingSeal, position: Float) {
        moveStampById(ridingStamp.sealId, position)
    }
}
