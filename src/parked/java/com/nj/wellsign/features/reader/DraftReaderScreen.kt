/*
 * Builds the reader screen for a list of draft documents held as Parse objects, opening at a given
 * position. It seeds a PDF viewer state with the objects' sequenceId and fileName values and sends
 * an Init intent to the view model, whose collected UI and loading state then drive the viewer,
 * the top bar and the bottom bar. Viewer events come back through handlePdfViewerEvent and become
 * either view model intents or a dialog flag. Dialog and sheet visibility is remembered local
 * state owned by DraftReaderScreen. DraftReaderOverlays and the bars only read that state or
 * change it through callbacks.
 */
package com.nj.wellsign.features.reader

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.jallavio.framework.global.AppHelper
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.features.export.ExportComposable
import com.nj.wellsign.features.export.ExportContent
import com.nj.wellsign.features.export.ExportViewModel
import com.nj.wellsign.features.pdfeditor.ov.FileCompressionActivity
import com.nj.wellsign.features.pdfeditor.ov.WatermarkActivity
import com.nj.wellsign.features.reader.presentation.activity.MergeFileActivity
import com.nj.wellsign.features.reader.presentation.component.DraftReaderTopBar
import com.nj.wellsign.features.reader.presentation.component.PdfWorkshopSheet
import com.nj.wellsign.features.signflow.SignFlowSettingsActivity
import com.nj.wellsign.sdko.components.pdfviewer.PdfViewer
import com.nj.wellsign.sdko.components.pdfviewer.PDFViewerState
import com.nj.wellsign.sdko.components.pdfviewer.PdfViewerExternalEvent
import com.nj.wellsign.sdko.components.pdfviewer.SyncPdfViewerReaderPermission
import com.nj.wellsign.sdko.components.pdfviewer.rememberPdfViewerState
import com.nj.wellsign.thirdparty.parse.Attachment
import com.parse.ParseObject
import kotlinx.coroutines.launch

@Composable
fun DraftReaderScreen(
    parseObjects: List<ParseObject>,
    position: Int,
    onExit: () -> Unit = {},
    onDeleted: () -> Unit = onExit,
    onPermissionRequest: (permissions: Array<String>, onGranted: () -> Unit) -> Unit,
    viewModel: DraftReaderViewModel = viewModel<DraftReaderViewModel>(),
    exportViewModel: ExportViewModel = viewModel<ExportViewModel>()
) {
    // The cast requires the composition to be hosted by an Activity context; any other context
    // type makes it throw.
    val activity = LocalContext.current as Activity
    val scope = rememberCoroutineScope()
    val draftReaderUi by viewModel.uiState.collectAsStateWithLifecycle()
    val loadingState by viewModel.loadingState.collectAsStateWithLifecycle()
    val sharedPreferences = AppHelper.createSharedPreferences()
    // Falls back to reader type 6 when no reader type has been stored
    val defaultReader = if (sharedPreferences.contains("sp_reader_type")) {
        // The entry is read from the all map and cast to Int?, so a stored null also ends at 6.
        sharedPreferences.all["sp_reader_type"] as Int? ?: 6
    } else {
        6
    }

    var showSavedObjectDialog by remember { mutableStateOf(false) }
    var showPdfWorkshop by remember { mutableStateOf(false) }
    // Stays null until the top bar's sign handler reports attachments, and goes back to null when
    // the start-sign dialog is confirmed.
    var uninputAttachments by remember { mutableStateOf<List<Attachment>?>(null) }
    var uninputExportContent by remember { mutableStateOf<ExportContent?>(null) }

    // mapNotNull drops objects that lack the field, so index i here matches parseObjects[i] only
    // when every object has it; if object 0 has no sequenceId, sequenceIds[0] belongs to object 1.
    val sequenceIds = parseObjects.mapNotNull { it.getString("sequenceId") }
    val filedNames = parseObjects.mapNotNull { it.getString("fileName") }

    val pdfViewerState = rememberPdfViewerState(
        documentIds = sequenceIds,
        documentNames = filedNames,
        initialPosition = position,
        onExternalEvent = { event ->
            handlePdfViewerEvent(event, parseObjects, viewModel) { showSavedObjectDialog = true }
        }
    )

    // defaultReader is recomputed from preferences on each recomposition, so a changed stored type
    // restarts this effect and resends Init, as a new list or position does.
    LaunchedEffect(parseObjects, position, defaultReader) {
        viewModel.sendIntent(
            DraftReaderIntent.Init(
                parseObjects = parseObjects,
                position = position,
                readerType = defaultReader
            )
        )
    }

    // Pushes the view model's current readerPermission into the viewer state on every
    // recomposition with new UI state.
    SyncPdfViewerReaderPermission(pdfViewerState, draftReaderUi.readerPermission)

    // A successful export save is routed back into the viewer and view model through
    // handleLocalSignObjectSaved.
    ExportComposable(
        exportViewModel = exportViewModel,
        onSaveSuccess = {
            handleLocalSignObjectSaved(pdfViewerState, viewModel)
        }
    )

    // onExport puts the chosen content into the export view model's state with a copy, which is
    // how the export dialog's dismiss path starts an export.
    DraftReaderOverlays(
        showSavedObjectDialog = showSavedObjectDialog,
        uninputAttachments = uninputAttachments,
        uninputExportContent = uninputExportContent,
        onExport = { exportViewModel.updateUiState { copy(content = it) } },
        pdfViewerState = pdfViewerState,
        onDismissSavedObjectDialog = { showSavedObjectDialog = false },
        onDismissStartSign = { uninputAttachments = null },
        onDismissExport = { uninputExportContent = null },
        showPdfWorkshop = showPdfWorkshop,
        onDismissPdfWorkshop = { showPdfWorkshop = false },
        onMerge = {
            val objectId = viewModel.currentAttachment?.objectId
            if (objectId != null) {
                // The tap does nothing when there is no current attachment or it has no objectId;
                // the same holds for watermark.
                MergeFileActivity.start(objectId)
            }
        },
        onWatermark = {
            val objectId = viewModel.currentAttachment?.objectId
            if (objectId != null) {
                WatermarkActivity.start(objectId)
            }
        },
        onExtract = {},
        onDelete = {},
        onCompress = {
            val attachment = viewModel.currentAttachment
            if (attachment != null) {
                // Compression receives the whole attachment rather than only its objectId.
                FileCompressionActivity.start(attachment)
            }
        }
    )

    // The bar and viewer read readerType from the UI state, not defaultReader, so the stored value
    // only seeds Init and later switches come from the view model.
    ScaffoldScreen(
        topBar = {
            DraftReaderTopBarSection(
                defaultReader = draftReaderUi.readerType,
                pdfViewerState = pdfViewerState,
                viewModel = viewModel,
                exportViewModel = exportViewModel,
                onExit = onExit,
                onDeleted = onDeleted,
                onNeedSignature = { attachments -> uninputAttachments = attachments },
                onOpenSignatures = { content -> uninputExportContent = content }
            )
        },
        bottomBar = {
            DraftReaderBottomBar(
                pdfViewerState = pdfViewerState,
                viewModel = viewModel,
                scope = scope,
                onPermissionRequest = onPermissionRequest,
                exportViewModel = exportViewModel,
                activity = activity,
                uiState = draftReaderUi,
                onShowPdfWorkshop = { showPdfWorkshop = true }
            )
        },
        isLoading = loadingState
    ) {
        // Renders the view model's current source in its current reader mode, sharing
        // pdfViewerState with the bars and overlays.
        PdfViewer(
            source = draftReaderUi.source,
            readerType = draftReaderUi.readerType,
            state = pdfViewerState,
        )
    }
}

/**
 * Holds every dialog and sheet for the screen without state of its own; each is shown or hidden
 * only through the values and callbacks passed in.
 */
@Composable
private fun DraftReaderOverlays(
    showSavedObjectDialog: Boolean,
    uninputAttachments: List<Attachment>?,
    uninputExportContent: ExportContent?,
    onExport: (ExportContent) -> Unit,
    pdfViewerState: PDFViewerState,
    onDismissSavedObjectDialog: () -> Unit,
    onDismissStartSign: () -> Unit,
    onDismissExport: () -> Unit,
    showPdfWorkshop: Boolean,
    onDismissPdfWorkshop: () -> Unit,
    onMerge: () -> Unit,
    onWatermark: () -> Unit,
    onExtract: () -> Unit,
    onDelete: () -> Unit,
    onCompress: () -> Unit,
) {
    SavedObjectDraggedDialog(
        showDialog = showSavedObjectDialog,
        onConfirm = onDismissSavedObjectDialog
    )

    // Confirming only clears the pending attachments, while the dismiss path goes on into sign
    // flow settings with those same attachments; locate asks the viewer to jump to the form
    // position.
    StartSignHaveUnInputFormDialog(
        attachments = uninputAttachments,
        onConfirm = onDismissStartSign,
        onDismiss = { attachments ->
            SignFlowSettingsActivity.start(attachments, true)
        },
        onLocate = { pdfViewerState.locateUnInputFormPosition() }
    )

    // As with signing, dismissing passes the pending content on to export and confirming just
    // clears it.
    ExportHaveUnInputFormDialog(
        content = uninputExportContent,
        onConfirm = onDismissExport,
        onDismiss = { content -> onExport(content) },
        onLocate = { pdfViewerState.locateUnInputFormPosition() }
    )

    PdfWorkshopSheet(
        isVisible = showPdfWorkshop,
        onDismiss = onDismissPdfWorkshop,
        onMerge = onMerge,
        onWatermark = onWatermark,
        onExtract = onExtract,
        onDelete = onDelete,
        onCompress = onCompress
    )
}

/**
 * Keeps its own coroutine scope so each suspend handler runs in a launched coroutine, and the
 * click callback returns at once.
 */
@Composable
private fun DraftReaderTopBarSection(
    defaultReader: Int,
    pdfViewerState: PDFViewerState,
    viewModel: DraftReaderViewModel,
    exportViewModel: ExportViewModel,
    onExit: () -> Unit,
    onDeleted: () -> Unit,
    onNeedSignature: (List<Attachment>) -> Unit,
    onOpenSignatures: (ExportContent) -> Unit,
) {
    val scope = rememberCoroutineScope()

    DraftReaderTopBar(
        readerType = defaultReader,
        onExit = { scope.launch { ExitHandler(pdfViewerState, viewModel, onExit) } },
        onSign = {
            scope.launch {
                // The handler reports attachments through onNeedSignature, which opens the
                // start-sign dialog in the parent screen.
                StartSignHandler(pdfViewerState, viewModel, onNeedSignature)
            }
        },
        onSave = {
            scope.launch {
                // Content that needs attention comes back through onOpenSignatures and becomes the
                // parent's uninputExportContent.
                ExportHandler(
                    pdfViewerState,
                    viewModel,
                    exportViewModel,
                    onOpenSignatures
                )
            }
        },
        onShowThumbnails = { pdfViewerState.showThumbnailSheet() },
        onReaderSwitch = { (viewModel::sendIntent)(DraftReaderIntent.ReaderTypeSwitched(it)) },
        onShowSignatures = { pdfViewerState.showSignInfoSheet() },
        onDelete = { scope.launch { DeleteFileHandler(viewModel, onDeleted) } },
    )
}

// Forwards file switches to the view model and reports drags of objects whose file source is 1
private fun handlePdfViewerEvent(
    event: PdfViewerExternalEvent,
    parseObjects: List<ParseObject>,
    viewModel: DraftReaderViewModel,
    onSavedObjectDragged: () -> Unit
) {
    // Event kinds not matched below are ignored.
    when (event) {
        is PdfViewerExternalEvent.FileSwitchCompleted -> {
            // The viewer's fileId is passed on as the objectId, with fileIndex as the position.
            viewModel.sendIntent(
                DraftReaderIntent.FileSwitched(
                    objectId = event.fileId,
                    position = event.fileIndex
                )
            )
        }

        is PdfViewerExternalEvent.SavedObjectDragged -> {
            // getOrNull turns an index outside parseObjects into null, so no dialog is shown.
            val parseObject = parseObjects.getOrNull(event.fileIndex)
            // A missing fileSource gives null through the safe calls, which is not equal to 1, so
            // the dialog is skipped.
            if (parseObject?.getNumber("fileSource")?.toInt() == 1) {
                onSavedObjectDragged()
            }
        }

        else -> {}
    }
}
