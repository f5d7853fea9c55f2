package com.nj.wellsign.sdko.components.pdfviewer

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.nj.wellsign.young.wellsignsdk.pub.ReaderPermission

@Composable
fun SyncPdfViewerReaderPermission(
    state: PDFViewerState,
    permission: ReaderPermission,
) {
    // Only these five fields are copied into the snapshot, so the effect below restarts when the
    // state or this snapshot changes, not per composition.
    val snapshot = permission.toSnapshot()
    LaunchedEffect(state, snapshot) {
        state.updateReaderPermission(snapshot)
    }
}

private fun createPdfViewerState(
    context: Context,
    defaultFileNamesById: Map<String, String>,
): PDFViewerState {
    // The gateway and the host share this one view instance.
    val wsPdfView = ComposeWSPDFView(context)
    val documentGateway = ComposePdfDocumentGateway(wsPdfView)
    val openOrchestrator = PdfOpenOrchestrator(
        documentGateway = documentGateway,
        sessionStore = PdfSessionStore(),
    )
    val viewerStore = PdfViewerStore()
    val viewerHost = PdfViewerHost(
        store = viewerStore,
        documentGateway = wsPdfView,
        openOrchestrator = openOrchestrator,
        context = context,
        defaultFileNamesById = defaultFileNamesById,
    )
    return PDFViewerState(
        wsPdfView = wsPdfView,
        viewerStore = viewerStore,
        viewerHost = viewerHost,
    )
}

@Composable
fun rememberPdfViewerState(
    fileIds: List<String> = emptyList(),
    fileNames: List<String> = emptyList(),
    // Not read by the state holder.
    initialPage: Int,
    onExternalEvent: PDFViewerState.(PdfViewerExternalEvent) -> Unit = {},
): PDFViewerState {
    val context = LocalContext.current
    val defaultFileNamesById = remember(fileIds, fileNames) {
        // zip stops at the shorter list, so ids [a,b,c] with names [x,y] give {a=x, b=y}. A
        // repeated id keeps its last name.
        fileIds.zip(fileNames).toMap()
    }
    // A changed context or name map builds a fresh state and view, dropping the old one.
    val state = remember(context, defaultFileNamesById) {
        createPdfViewerState(context, defaultFileNamesById)
    }
    // Runs after every successful composition, so the listener always uses the latest callback
    // without recreating the state.
    SideEffect {
        state.updateExternalEventListener { event -> onExternalEvent(state, event) }
    }
    return state
}

private fun ReaderPermission.toSnapshot(): ReaderPermissionSnapshot {
    val permission = this
    return ReaderPermissionSnapshot(
        verifyMOD = permission.verifyMOD,
        hqFormMOD = permission.hqFormMOD,
        isDraftModel = permission.isDraftModel,
        isRealName = permission.isRealName,
        hqFormSetModel = permission.hqFormSetModel,
    )
}
