/*
 * Builds the draft reader's bottom bar by wrapping the viewer state, the reader view model and the
 * export view model in remembered callbacks and passing them to the composable
 * DraftReaderBottomBar in the presentation component package. Most callbacks call straight into
 * PDFViewerState or send an intent to the view model. The PDF editor request and the stamp insert
 * instead run as small action objects launched on the supplied scope. The editor path saves local
 * sign objects, exports the current file, checks the edit password, and only then starts
 * PdfEditorActivity or sets the shared dialog flag.
 */
package com.nj.wellsign.features.reader

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.fragment.app.FragmentActivity
import com.nj.wellsign.core.component.ScaffoldBottomBar
import com.nj.wellsign.features.export.ExportContent
import com.nj.wellsign.features.export.ExportRequest
import com.nj.wellsign.features.export.ExportViewModel
import com.nj.wellsign.features.media.domain.data.MediaSpec
import com.nj.wellsign.features.pdfeditor.ov.Encryption
import com.nj.wellsign.features.pdfeditor.ov.PdfEditorActivity
import com.nj.wellsign.features.pdfeditor.ov.verifyPwd
import com.nj.wellsign.features.reader.domain.model.FormStateMapper
import com.nj.wellsign.features.reader.presentation.component.PdfEditorRequest
import com.nj.wellsign.features.reader.presentation.state.FormState
import com.nj.wellsign.sdko.components.pdfviewer.PDFViewerState
import com.nj.wellsign.young.wellsignsdk.bean.LocalSealTemplate
import com.nj.wellsign.young.wellsignsdk.bean.LocalSignTemplate
import com.parse.ParseObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DraftReaderBottomBar(
    private val pdfViewerState: PDFViewerState,
    private val readerViewModel: DraftReaderViewModel,
    private val scope: CoroutineScope,
    private val onSignatureInserted: (MediaSpec.InsertImage, LocalSignTemplate) -> Unit,
    private val exportViewModel: ExportViewModel,
    private val activity: Activity,
    private val uiState: State<DraftReaderUiState>,
    private val pdfEditorDialogVisible: MutableState<Boolean>
) : ScaffoldBottomBar {
    @Composable
    override fun BottomBar() {
        // Reading uiState.value inside the composable subscribes BottomBar to it, so a change to
        // isSearchBarVisible or the toolbox sheet state recomposes the bar with the new values.
        val isSearchBarVisible = uiState.value.isSearchBarVisible
        val toolboxSheetState = uiState.value.toolboxSheetState

        // Create stable action callbacks using remember
        val handleSignatureInserted: (MediaSpec.InsertImage, LocalSignTemplate) -> Unit = remember(pdfViewerState) {
            { spec: MediaSpec.InsertImage, template: LocalSignTemplate ->
                pdfViewerState.insertTemplateSignature(spec, template)
            }
        }

        // A bound method reference, kept stable by remember so the same reference is passed on
        // until a different pdfViewerState arrives.
        val handleMediaImageSelected = remember(pdfViewerState) {
            pdfViewerState::insertMediaImage
        }

        val handleInsertText: () -> Unit = remember(pdfViewerState) {
            { pdfViewerState.pdfView.insertText() }
        }

        // The form's UI state is converted by FormStateMapper before the sheet opens, so the
        // viewer receives a form detail rather than a FormState.
        val handleFormSettingsChanged: (FormState) -> Unit = remember(pdfViewerState) {
            { formState: FormState ->
                pdfViewerState.showFormSettingsSheet(FormStateMapper.mapToFormDetail(formState))
            }
        }

        val handleShowToolboxSheet: () -> Unit = remember(readerViewModel) {
            { readerViewModel.sendReaderIntent(ReaderIntent.RequestShowToolBoxSheet) }
        }

        // This only ever sets the flag to true; nothing in this class sets isSearchBarVisible back
        // to false.
        val handleSearchBarVisible: () -> Unit = remember(readerViewModel) {
            { readerViewModel.updateUiState { copy(isSearchBarVisible = true) } }
        }

        // Each request starts its own coroutine on scope, so two quick taps run two independent
        // PdfEditorLaunchAction instances.
        val handlePdfEditorRequest: (PdfEditorRequest) -> Unit = remember(
            scope,
            readerViewModel,
            pdfViewerState,
            exportViewModel,
            activity
        ) {
            { request: PdfEditorRequest ->
                scope.launch {
                    PdfEditorLaunchAction(
                        readerViewModel,
                        pdfViewerState,
                        exportViewModel,
                        activity,
                        request,
                        pdfEditorDialogVisible
                    ).run()
                }
            }
        }

        val handleDismissToolboxSheet: () -> Unit = remember(readerViewModel) {
            { readerViewModel.sendReaderIntent(ReaderIntent.RequestDismissToolBoxSheet) }
        }

        // The Boolean reaches InsertTemplateStampAction as its replace flag, and from there goes
        // to insertTemplateStamp.
        val handleMediaClick: (MediaSpec.InsertImage, LocalSealTemplate, Boolean) -> Unit = remember(scope, pdfViewerState) {
            { spec: MediaSpec.InsertImage,
              template: LocalSealTemplate,
              replaceAllPages: Boolean ->
                scope.launch {
                    InsertTemplateStampAction(
                        pdfViewerState,
                        spec,
                        template,
                        replaceAllPages
                    ).run()
                }
            }
        }

        // The name is fully qualified because this class has the same simple name as the
        // composable it calls. The literal false and the three empty lambdas fill their slots with
        // a fixed value and no-op handlers.
        com.nj.wellsign.features.reader.presentation.component.DraftReaderBottomBar(
            isSearchBarVisible,
            toolboxSheetState,
            handleSignatureInserted,
            handleMediaImageSelected,
            handleInsertText,
            false,
            handleFormSettingsChanged,
            handleShowToolboxSheet,
            handleSearchBarVisible,
            handleMediaClick,
            onSignatureInserted,
            handleDismissToolboxSheet,
            handlePdfEditorRequest,
            {},
            {},
            {}
        )
    }
    /**
     * A new instance is built for each request, so it keeps no state from one tap to the next.
     */
    private class PdfEditorLaunchAction(
        private val readerViewModel: DraftReaderViewModel,
        private val pdfViewerState: PDFViewerState,
        private val exportViewModel: ExportViewModel,
        private val activity: Activity,
        private val request: PdfEditorRequest,
        private val pdfEditorDialogVisible: MutableState<Boolean>
    ) {
        suspend fun run() {
            // If the view model has no current object or attachment, run returns before anything
            // is saved or exported, and the tap has no effect.
            val parseObject = readerViewModel.currentParseObject ?: return
            val attachment = readerViewModel.currentAttachment ?: return
            // The local sign objects are saved before the export request is built and handed to
            // the export view model.
            pdfViewerState.saveLocalSignObject()
            val exportRequest = ExportRequest.OpenPdfEditor(
                ExportContent.SingleFile(
                    parseObject,
                    attachment,
                    false
                )
            )
            // The cast throws ClassCastException when activity is not a FragmentActivity. The
            // trailing lambda is the step after the export, and it leads to the password check.
            exportViewModel.export(activity as FragmentActivity, exportRequest) {
                verifyAndOpenEditor(parseObject, activity, request, pdfEditorDialogVisible)
            }
        }

        private fun verifyAndOpenEditor(
            parseObject: ParseObject,
            activity: Activity,
            request: PdfEditorRequest,
            pdfEditorDialogVisible: MutableState<Boolean>
        ) {
            // The edit step sits inside the verifyPwd callback for Encryption.EDIT, so the editor
            // opens only if verifyPwd invokes that callback.
            parseObject.verifyPwd(
                activity as FragmentActivity,
                Encryption.EDIT
            ) {
                openEditorOrMarkDone(request, parseObject, pdfEditorDialogVisible)
            }
        }

        private fun openEditorOrMarkDone(
            request: PdfEditorRequest,
            parseObject: ParseObject,
            pdfEditorDialogVisible: MutableState<Boolean>
        ) {
            // A PageEditor request starts the separate editor activity with the object's id. Any
            // other request kind instead sets the shared dialog flag to true.
            if (request is PdfEditorRequest.PageEditor)
                PdfEditorActivity.start(parseObject.objectId)
            else
                pdfEditorDialogVisible.value = true
        }
    }

    /**
     * Wraps a single stamp insert so handleMediaClick can launch it. The replace field carries the
     * replaceAllPages choice unchanged.
     */
    private class InsertTemplateStampAction(
        private val pdfViewerState: PDFViewerState,
        private val image: MediaSpec.InsertImage,
        private val template: LocalSealTemplate,
        private val replace: Boolean
    ) {
        suspend fun run() {
            pdfViewerState.insertTemplateStamp(image, template, replace)
        }
    }
}
