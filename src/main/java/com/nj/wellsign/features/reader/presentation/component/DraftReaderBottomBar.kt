/*
 * Renders the draft reader's bottom toolbar: a divider above a row of buttons for signature or
 * stamp, text, circle annotation, signing field and toolbox, plus the sheets they open. The first
 * overload works directly on a DraftReaderViewModel and a WSPDFView. It keeps the toolbox-sheet
 * visibility and two file-type flags in local state, and a LaunchedEffect fills those flags from
 * the view model's current file state. The second overload passes every action to caller
 * callbacks. It keeps only the template-selector image and the form-type sheet visibility, and the
 * caller's toolboxSheetState decides whether the toolbox sheet shows.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.jallavio.framework.model.Permission
import com.luck.picture.lib.entity.LocalMedia
import com.nj.wellsign.R
import com.nj.wellsign.core.model.FileFormat
import com.nj.wellsign.features.media.domain.data.MediaSource
import com.nj.wellsign.features.media.domain.data.MediaSpec
import com.nj.wellsign.features.reader.presentation.state.FormState
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.DraftReaderViewModel
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.young.wellsignsdk.bean.LocalSealTemplate
import com.nj.wellsign.young.wellsignsdk.bean.LocalSignTemplate
import com.nj.wellsign.sdko.components.templateselector.TemplateSelector
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView

@Composable
fun DraftReaderBottomBar(
    uiState: ReaderUiState<ReaderFileState.DraftBox>,
    viewModel: DraftReaderViewModel,
    pdfView: WSPDFView,
    onStartHandwriting: () -> Unit,
    onInsertHqForm: () -> Unit,
    onSearch: () -> Unit
) {
    // This return comes before the remember calls, so while the search bar shows, the state below
    // leaves composition. When the bar hides, every flag starts again at false and the effect runs
    // once more.
    if (uiState.isSearchBarVisible) {
        return
    }
    val showToolboxSheet = remember { mutableStateOf(false) }
    val isToolkitEnabled = remember { mutableStateOf(false) }
    
    val isOfd = remember { mutableStateOf(false) }
    val isPdfForm = remember { mutableStateOf(false) }
    
    // 当文件切换时刷新状态
    val currentFileIndex = uiState.fileState.meta.currentFileIndex
    
    // Runs per file index and again when the attachments load or change. While getFileState()
    // returns null, the flags keep their previous values, which start as false.
    LaunchedEffect(currentFileIndex, uiState.fileState.meta.attachments) {
        // A null file state leaves every flag unchanged, so the toolbox stays disabled until a
        // later key change finds a loaded file.
        val fileState = viewModel.getFileState() ?: return@LaunchedEffect
        
        val originUrl = fileState.attachment.originUrl
        // A null or empty originUrl counts as not OFD. Otherwise FileFormat.fromUrl classifies the
        // URL.
        isOfd.value = !originUrl.isNullOrEmpty() && FileFormat.fromUrl(originUrl).isOfd()
        // Any non-zero pdfFormType counts as a PDF form. With 0, the signing-field button can
        // appear.
        isPdfForm.value = fileState.pdfFormType != 0
        // The toolbox is enabled once the file state has loaded; the sheet decides which tools it offers.
        isToolkitEnabled.value = true
    }
    
    Column {
        HorizontalDivider(thickness = 1.dp, color = Theme.getColor().line)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(72.dp)
                .background(Color.White)
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This overload opens no selector itself. It stores the gallery spec in the view
            // model's UI state as showSignTemplateSelectionSheet, whereas the second overload
            // keeps the same spec in local state.
            ReaderBottomBarItem(
                painter = painterResource(R.drawable.ic_sign),
                text = "签名印章",
                onClick = { 
                    // 使用相册图片
                    viewModel.updateUiState { copy(showSignTemplateSelectionSheet = MediaSpec.InsertImage.NormalFile(MediaSource.Gallery)) }
                }
            )
            ReaderBottomBarItem(
                painter = painterResource(R.drawable.ic_text),
                text = "文本",
                onClick = {
                    pdfView.insertText()
                }
            )
            ReaderBottomBarItem(
                painter = painterResource(R.drawable.ic_circle_batch),
                text = "圈批",
                onClick = onStartHandwriting
            )
            // The signing-field button is hidden for OFD files and for PDF forms. Both flags start
            // false, so the button shows until the effect reports either type.
            if (!isOfd.value && !isPdfForm.value) {
                ReaderBottomBarItem(
                    painter = painterResource(R.drawable.ic_form_control_v1),
                    text = "签署域",
                    onClick = onInsertHqForm
                )
            }
            ReaderBottomBarItem(
                painter = painterResource(R.drawable.ic_tool_kit),
                text = "工具箱",
                enabled = isToolkitEnabled.value,
                onClick = { showToolboxSheet.value = true }
            )
        }
    }
    
    // The sheet is composed outside the Column and only while the flag is true. Dismissing it sets
    // the flag back to false, and the sheet can search through onSearch.
    if (showToolboxSheet.value) {
        ToolboxSheet(
            uiState = uiState,
            viewModel = viewModel,
            pdfView = pdfView,
            onDismissRequest = { showToolboxSheet.value = false },
            onSearchPdfTextRequest = onSearch
        )
    }
}

/**
 * Keeps almost no state of its own. The caller supplies the search-bar visibility, whether the
 * signing-field button shows, and the toolbox sheet's state and dismiss handling.
 */
@Composable
fun DraftReaderBottomBar(
    isSearchBarVisible: Boolean,
    toolboxSheetState: ToolboxSheetState,
    onTemplateSignatureSelect: (MediaSpec.InsertImage, LocalSignTemplate) -> Unit,
    onMediaImageSelect: (MediaSpec.InsertImage, LocalMedia) -> Unit,
    onInsertTextRequest: () -> Unit,
    showFormControl: Boolean,
    onInsertHqFormRequest: (FormState) -> Unit,
    onShowToolBoxSheetRequest: () -> Unit,
    onSearchPdfTextRequest: () -> Unit,
    onTemplateStampSelect: (MediaSpec.InsertImage, LocalSealTemplate, Boolean) -> Unit,
    onPermissionRequest: (Permission, () -> Unit) -> Unit,
    onToolBoxSheetDismissRequest: () -> Unit,
    onPdfEditorRequest: (PdfEditorRequest) -> Unit,
    onAppendBlankPageRequest: () -> Unit,
    onRemoveEndPageRequest: () -> Unit,
    onFormQuickFillRequest: () -> Unit,
) {
    // A non-null value makes TemplateSelector show for that spec, and dismissing resets it to
    // null. The sign button and the toolbox's sign-template request both set the same gallery
    // spec.
    val insertImage = remember { mutableStateOf<MediaSpec.InsertImage?>(null) }
    val showFormTypeSheet = remember { mutableStateOf(false) }

    // Signature picks go to onTemplateSignatureSelect and seal picks to onMediaImageSelect, both
    // with the active InsertImage spec.
    TemplateSelector(
        image = insertImage.value,
        selected = true,
        onSelectSignature = onTemplateSignatureSelect,
        onSelectSeal = onMediaImageSelect,
        onDismissRequest = { insertImage.value = null }
    )

    // Choosing a form type passes the FormState straight to onInsertHqFormRequest.
    FormTypeSelectionSheet(
        visible = showFormTypeSheet.value,
        onFormTypeSelected = onInsertHqFormRequest,
        onDismissRequest = { showFormTypeSheet.value = false }
    )

    // The two selector sheets above are composed before this return, so an open selector stays on
    // screen while the search bar is visible. The row and the toolbox sheet below are skipped.
    if (isSearchBarVisible) {
        return
    }

    Column {
        HorizontalDivider(thickness = 1.dp, color = Theme.getColor().line)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(72.dp)
                .background(Color.White)
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            ReaderBottomBarItem(
                painter = painterResource(R.drawable.ic_sign),
                text = "签名印章",
                onClick = { insertImage.value = MediaSpec.InsertImage.NormalFile(MediaSource.Gallery)}
            )
            ReaderBottomBarItem(
                painter = painterResource(R.drawable.ic_text),
                text = "文本",
                onClick = onInsertTextRequest
            )
            ReaderBottomBarItem(
                painter = painterResource(R.drawable.ic_circle_batch),
                text = "圈批",
                onClick = { }
            )
            // The caller decides whether the button shows. Tapping it only opens the form-type
            // sheet, which does the insert request.
            if (showFormControl) {
                ReaderBottomBarItem(
                    painter = painterResource(R.drawable.ic_form_control_v1),
                    text = "签署域",
                    onClick = { showFormTypeSheet.value = true }
                )
            }
            // Always enabled; the sheet decides which tools it offers.
            ReaderBottomBarItem(
                painter = painterResource(R.drawable.ic_tool_kit),
                text = "工具箱",
                enabled = true,
                onClick = onShowToolBoxSheetRequest
            )
        }
    }

    // The sheet is composed whenever the bar is, and toolboxSheetState controls whether it shows.
    // The page-editor and workshop actions both go through onPdfEditorRequest, each with its own
    // PdfEditorRequest value.
    ToolboxSheet(
        toolboxSheetState = toolboxSheetState,
        onSearchPdfTextRequest = onSearchPdfTextRequest,
        onTemplateStampSelect = onTemplateStampSelect,
        onPermissionRequest = onPermissionRequest,
        onDismissRequest = onToolBoxSheetDismissRequest,
        onInsertSignTemplateRequest = { insertImage.value = MediaSpec.InsertImage.NormalFile(MediaSource.Gallery) },
        onInsertTextRequest = onInsertTextRequest,
        onMediaImageSelect = onMediaImageSelect,
        onPdfPageEditorRequest = { onPdfEditorRequest(PdfEditorRequest.PageEditor) },
        onPdfWorkshopRequest = { onPdfEditorRequest(PdfEditorRequest.PdfWorkshop) },
        onHandwriteRequest = { },
        onAppendBlankPageRequest = onAppendBlankPageRequest,
        onRemoveEndPageRequest = onRemoveEndPageRequest,
        onFormQuickFillRequest = onFormQuickFillRequest
    )
}
