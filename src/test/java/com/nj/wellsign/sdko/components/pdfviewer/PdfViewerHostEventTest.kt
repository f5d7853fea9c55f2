/*
 * Wires a ComposeWSPDFView to a PdfViewerStore through PdfViewerHost and PDFViewerState, then
 * checks that requests raised on the view become dialog state. insertText must open a TextInput
 * dialog with empty initial text. After that dialog is dismissed, a SavedSignObjectDeleteRequested
 * event must open DeleteServerSavedSign holding the very graphics object sent. start comes before
 * the requests, and dispose comes at the end.
 */
package com.nj.wellsign.sdko.components.pdfviewer

import android.app.Activity
import android.os.Looper
import com.nj.wellsign.young.quill.GraphicsEditText
import com.nj.wellsign.young.wellsignsdk.bridge.PDFViewEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows

/** The view's requests reach the Compose viewer's overlay through PdfViewerHost: insertText opens the text sheet, a deletion request its dialog. */
@RunWith(RobolectricTestRunner::class)
class PdfViewerHostEventTest {

    @Test
    fun viewRequestsOpenTheirOverlays() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = ComposeWSPDFView(activity)
        val store = PdfViewerStore()
        val host = PdfViewerHost(store, view, PdfOpenOrchestrator(ComposePdfDocumentGateway(view), PdfSessionStore()), activity)
        val state = PDFViewerState(view, store, host)
        state.start()

        view.insertText()
        // The request reaches the state through the main looper, so the looper is idled before the
        // dialog is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle()
        val textInput = state.uiState.value.overlay.activeDialog as PDFViewerDialogState.TextInput
        assertEquals("", textInput.state.initialText)

        // Dismissing the text dialog first means the next activeDialog read can only come from the
        // delete request.
        state.dispatch(PdfViewerAction.DismissDialog)
        val saved = GraphicsEditText()
        view.onEvent(PDFViewEvent.SavedSignObjectDeleteRequested(saved))
        Shadows.shadowOf(Looper.getMainLooper()).idle()
        val dialog = state.uiState.value.overlay.activeDialog
        // === checks identity: the dialog must carry the same object the event sent.
        assertTrue(dialog is PDFViewerDialogState.DeleteServerSavedSign && dialog.graphics === saved)
        state.dispose()
    }
}
