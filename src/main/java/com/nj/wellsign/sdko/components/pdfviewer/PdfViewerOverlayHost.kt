/*
 * Shows the PDF viewer's single active overlay (a sheet, dialog or pane) on top of the page.
 * PdfViewerOverlayHost collects the viewer's UI state and reads the active dialog and the page
 * position from it. It builds one PdfViewerActions from the shared PDFViewerState and a
 * composition scope. RenderActiveOverlayDialog then picks the composable that matches the dialog
 * variant and wires its callbacks to those actions. Closing an overlay goes back through the
 * actions, which presumably clear the state.
 */
package com.nj.wellsign.sdko.components.pdfviewer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import com.nj.wellsign.features.reader.presentation.component.FillAllFormContentDialog
import com.nj.wellsign.features.reader.presentation.component.FormSettingsSheet
import com.nj.wellsign.sdko.components.ridingstamp.RidingStampPane
import com.nj.wellsign.sdko.dialogs.SignObjectTextInputSheet

/**
 * Recomposes whenever the collected UI state emits, so the shown overlay always follows the
 * current active dialog.
 */
@Composable
fun PdfViewerOverlayHost(state: PDFViewerState, modifier: Modifier = Modifier) {
    // The scope is tied to this composition, so work it launches is cancelled when the host leaves
    // the screen.
    val scope = rememberCoroutineScope()
    val uiState by state.uiState.collectAsState()
    val activeDialog = uiState.overlay.activeDialog
    // Only the clone page range sheet reads this; the page navigate sheet takes its counts from
    // its own dialog state.
    val navigation = uiState.navigation.toOverlayNavigationUiState()
    // Keyed on state and scope, so one PdfViewerActions survives recompositions and is rebuilt
    // only when either key changes, which keeps the bound callback references stable.
    val actions = remember(state, scope) {
        PdfViewerActions(state, scope)
    }

    // Filling the whole size gives each overlay the full viewer area to lay out in.
    Box(modifier = modifier.fillMaxSize()) {
        RenderActiveOverlayDialog(
            dialog = activeDialog,
            navigation = navigation,
            state = state,
            actions = actions
        )
    }
}

/**
 * A single nullable value is switched on, so at most one overlay is shown at a time. Most overlays
 * close through dismissDialog, but the riding stamp pane closes through dismissRidingStampPane.
 */
@Composable
private fun RenderActiveOverlayDialog(
    dialog: PDFViewerDialogState?,
    navigation: OverlayNavigationUiState,
    state: PDFViewerState,
    actions: PdfViewerActions
) {
    when (dialog) {
        // No active dialog means nothing is drawn over the page.
        null -> Unit

        is PDFViewerDialogState.PageNavigate -> PageNavigateSheet(
            isVisible = true,
            currentPage = dialog.currentPage,
            totalPages = dialog.totalPages,
            onDismissRequest = actions::dismissDialog,
            onPageNavigate = actions::jumpToPage
        )

        is PDFViewerDialogState.SignatureMinimized -> SignatureMinimizedSheet(
            visible = true,
            onDismissRequest = actions::dismissDialog
        )

        is PDFViewerDialogState.FormSettings -> FormSettingsSheet(
            uiState = dialog.state,
            pdfView = state.pdfView,
            onDismiss = actions::dismissDialog,
            onFormChanged = actions::notifyHqFormInserted
        )

        is PDFViewerDialogState.TextInput -> SignObjectTextInputSheet(
            state = dialog.state,
            onDismiss = actions::dismissDialog
        )

        is PDFViewerDialogState.FillAllForm -> FillAllFormContentDialog(
            state = dialog.state,
            onDismissRequest = actions::dismissDialog,
            pdfView = state.pdfView
        )

        is PDFViewerDialogState.DeleteRepeatedForm -> DeleteRepeatedFormDialog(
            form = dialog.form,
            onDismissRequest = actions::dismissDialog,
            onDelete = actions::deleteRepeatedForm
        )

        is PDFViewerDialogState.DeleteSameRootImage -> DeleteSameRootImageDialog(
            image = dialog.image,
            onDismissRequest = actions::dismissDialog,
            onDeleteSameRootImage = actions::deleteSameRootImage
        )

        is PDFViewerDialogState.DeleteServerSavedSign -> DeleteServerSavedSignObjectDialog(
            point = dialog.graphics,
            onDismissRequest = actions::dismissDialog,
            onDeleteServerSavedObject = actions::deleteServerSavedObject
        )

        is PDFViewerDialogState.ClonePageRangeSpecify -> ClonePageRangeSpecifySheet(
            image = dialog.image,
            currentPage = navigation.currentPage,
            pageCount = navigation.totalPages,
            onDismissRequest = actions::dismissDialog,
            onSpecifyCloneScope = actions::cloneImage
        )

        is PDFViewerDialogState.RidingStamp -> RidingStampPane(
            state = dialog.state,
            onDelete = actions::deleteRidingStamp,
            onMoved = actions::moveRidingStamp,
            onDismissRequest = actions::dismissRidingStampPane
        )
    }
}

/**
 * Copies only the two page fields; for example, current page 3 of 10 becomes (3, 10).
 */
private fun FileNavigationState.toOverlayNavigationUiState(): OverlayNavigationUiState =
    OverlayNavigationUiState(
        currentPage = currentPage,
        totalPages = totalPages
    )

/** The page shown and the page count, as the overlay's sheets read them. */
private data class OverlayNavigationUiState(val currentPage: Int, val totalPages: Int)
