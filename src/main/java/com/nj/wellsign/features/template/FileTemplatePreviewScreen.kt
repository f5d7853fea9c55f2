/*
 * Shows a file template as a PDF inside a screen that has a top bar, a bottom bar, sheets and
 * dialogs. The view model supplies the UI state and one-off effects, and the screen turns taps
 * into intents sent back to it. Before any action that leaves the screen or hands the document on
 * (back, start sign, save, publish), the viewer's locally placed sign objects are saved first.
 * Nullable or boolean remembered locals decide which sheet or dialog is open: a non-null value or
 * true opens it, and the dismiss callback resets it.
 */
package com.nj.wellsign.features.template

import com.jallavio.framework.model.Permission
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.jallavio.framework.global.AppHelper
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.media.domain.data.MediaSource
import com.nj.wellsign.features.media.domain.data.MediaSpec
import com.nj.wellsign.features.reader.domain.model.FormStateMapper
import com.nj.wellsign.features.reader.presentation.component.DraftReaderTopBarItem
import com.nj.wellsign.features.reader.presentation.component.FormTypeSelectionSheet
import com.nj.wellsign.features.ui.theme.Palette
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.sdko.components.pdfviewer.PDFViewerState
import com.nj.wellsign.sdko.components.pdfviewer.PdfViewer
import com.nj.wellsign.sdko.components.pdfviewer.PdfViewerExternalEvent
import com.nj.wellsign.sdko.components.pdfviewer.SyncPdfViewerReaderPermission
import com.nj.wellsign.sdko.components.pdfviewer.rememberPdfViewerState
import com.nj.wellsign.sdko.components.templateselector.TemplateSelector
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import kotlinx.coroutines.launch

/**
 * Draws a 52×56 dp clickable tile with a 24 dp icon above a 14-size label, both in the basic text
 * colour. It has no content description, so the label text is the only thing that names the
 * action.
 */
@Composable
private fun FileTemplatePreviewAction(iconRes: Int, text: String, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .size(52.dp, 56.dp)
            .clip(RoundedCornerShape(4.dp))
            .ofButton(Theme.button.transparent, onClick = onClick),
        verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = Theme.color.basicText
        )
        Text(
            text = text,
            color = Theme.color.basicText,
            fontWeight = FontWeight.Medium,
            style = Theme.typography.fontSize14
        )
    }
}


/**
 * Sets up the viewer state, the local UI flags and the effect collection, then composes the
 * content and every overlay. Each callback either changes a local flag or sends an intent to the
 * model, in most cases after saving sign objects.
 */
@Composable
fun FileTemplatePreviewScreen(
    fileTemplate: FileTemplate,
    onPermissionRequest: (Permission, () -> Unit) -> Unit,
    backStack: NavBackStack<NavKey>,
    model: FileTemplatePreviewViewModel = hiltViewModel()
) {
    val scope = rememberCoroutineScope()
    val state by model.uiState.collectAsStateWithLifecycle()
    // The viewer is opened on this template's single sequence id, starting at page 0. When the
    // viewer reports that an HQ form was inserted, the sign objects are saved at once in the
    // screen scope, so the new form is kept even if the user never taps save.
    val pdfState = rememberPdfViewerState(listOf(fileTemplate.sequenceId), initialPage = 0) { event ->
        if (event is PdfViewerExternalEvent.HqFormInserted) {
            scope.launch {
                this@rememberPdfViewerState.saveLocalSignObject()
            }
        }
    }

    // Saves the locally placed signature objects before running the action
    fun withSaveLocalSignObject(action: () -> Unit) {
        // Because both calls run in one coroutine, the action starts only after
        // saveLocalSignObject returns. If the save throws, the action is skipped.
        scope.launch {
            pdfState.saveLocalSignObject()
            action()
        }
    }

    // The form type comes from the last file path of the loaded source. With no source or an empty
    // path list the result is 0. Any judgePdfFormType result other than 0 or 5 becomes 4; for
    // example, 3 gives 4. For 0 or 5 the result of checkHaveHqFormObject is returned as it is.
    fun getCurrentFormType(): Int {
        val sequenceId = fileTemplate.sequenceId
        val filePath = state.source?.filePathList?.lastOrNull() ?: return 0
        val judgePdfFormType = WellSign.judgePdfFormType(sequenceId, filePath, "")
        if (judgePdfFormType !in listOf(0, 5)) return 4
        return WellSign.checkHaveHqFormObject(AppHelper.application, sequenceId)
    }

    // 局部状态管理
    var detail: FileTemplateDetail? by remember { mutableStateOf(null) }
    // While this is non-null the delete dialog is requested; its dismiss callback sets it back to
    // null.
    var deletingTemplate: FileTemplate? by remember { mutableStateOf(null) }
    // While this is non-null the rename dialog is requested; its dismiss callback sets it back to
    // null.
    var renamingTemplate: FileTemplate? by remember { mutableStateOf(null) }
    // A non-null spec asks the template selector to insert a signature; it is cleared together
    // with stampSpec when the selector is dismissed.
    var signatureSpec: MediaSpec.InsertImage? by remember { mutableStateOf(null) }
    // A non-null spec asks the template selector to insert a stamp; it is cleared together with
    // signatureSpec when the selector is dismissed.
    var stampSpec: MediaSpec.InsertImage? by remember { mutableStateOf(null) }
    // Controls whether the form type sheet is visible.
    var showFormSheet by remember { mutableStateOf(false) }

    DisposableEffect(Unit) {
        onDispose { }
    }

    // System back uses the same save-then-pop path as the top bar's back icon, so sign objects are
    // saved whichever way the user leaves.
    BackHandler {
        withSaveLocalSignObject { backStack.removeLastOrNull() }
    }

    // Keyed on the template, so Init is sent again if the screen is recomposed with a different
    // template.
    LaunchedEffect(fileTemplate) { model.sendIntent(FileTemplatePreviewIntent.Init(fileTemplate)) }

    // Keeps the viewer's reader permission in step with the permission in the current UI state.
    SyncPdfViewerReaderPermission(pdfState, state.permission)

    // Keyed on Unit, so one collector lives for the whole composition: Back pops the stack,
    // RefreshPdfView redraws the viewer.
    LaunchedEffect(Unit) {
        // The collector keeps the backStack and pdfState captured on first composition, because
        // the effect is not restarted.
        model.effect.collect(FileTemplatePreviewEffectCollector(backStack, pdfState))
    }

    // onMore copies state.detail at the moment of the tap, which opens the operation sheet with
    // that snapshot. Sign and stamp both open the selector with a gallery source.
    FileTemplatePreviewContent(
        state = state,
        pdfState = pdfState,
        onStartSign = {
            withSaveLocalSignObject { model.sendIntent(FileTemplatePreviewIntent.StartSign) }
        },
        onSave = {
            withSaveLocalSignObject { model.sendIntent(FileTemplatePreviewIntent.Save) }
        },
        onMore = { detail = state.detail },
        onFormControl = { showFormSheet = true },
        onSign = { signatureSpec = MediaSpec.InsertImage.NormalFile(MediaSource.Gallery) },
        onStamp = { stampSpec = MediaSpec.InsertImage.NormalFile(MediaSource.Gallery) },
        onNavigateBack = {
            withSaveLocalSignObject { backStack.removeLastOrNull() }
        }
    )

    // Dismissing the sheet clears detail. Start sign and publish save the sign objects first.
    // Delete and rename open their dialogs for this screen's template.
    FileTemplateOperationSheet(
        detail,
        true,
        { detail = null },
        { withSaveLocalSignObject { model.sendIntent(FileTemplatePreviewIntent.StartSign) } },
        { withSaveLocalSignObject { model.sendIntent(FileTemplatePreviewIntent.Publish) } },
        { deletingTemplate = fileTemplate },
        { renamingTemplate = fileTemplate }
    )

    // Existing riding stamp seal ids and the page count are passed in. `insertTemplateStamp`
    // suspends, so it is launched in the screen scope.
    TemplateSelector(
        signatureSpec,
        false,
        { spec, template -> pdfState.insertTemplateSignature(spec, template) },
        { spec, media -> pdfState.insertMediaImage(spec, media) },
        stampSpec,
        pdfState.ridingStamps.map { it.sealId },
        pdfState.totalPages,
        { spec, stamp, isRidingSeal ->
            scope.launch { pdfState.insertTemplateStamp(spec, stamp, isRidingSeal) }
        },
        onPermissionRequest,
        {
            // One dismiss callback serves both modes, so clearing both specs closes whichever one
            // was open.
            signatureSpec = null
            stampSpec = null
        }
    )

    // getCurrentFormType is evaluated on every recomposition of the screen, even while the sheet
    // is hidden. The chosen form state is mapped to a form detail before the viewer's settings
    // sheet is opened with it.
    FormTypeSelectionSheet(
        showFormSheet,
        getCurrentFormType(),
        pdfState.totalPages,
        { showFormSheet = false },
        { formState -> pdfState.showFormSettingsSheet(with(FormStateMapper) { formState.mapToFormDetail() }) }
    )

    // Confirming sends Delete, which carries no payload, while dismissing resets the dialog state.
    DeleteFileTemplateDialog(deletingTemplate, { deletingTemplate = null }) {
        model.sendIntent(FileTemplatePreviewIntent.Delete)
    }
    // The callback's first argument is ignored, and only the new name goes into the Rename intent.
    RenameFileTemplateDialog(renamingTemplate, { renamingTemplate = null }) { _, name ->
        model.sendIntent(FileTemplatePreviewIntent.Rename(name))
    }

}

/**
 * The back icon and start sign are always shown. Save and more appear only for templates that have
 * a user file id or that belong to the current user.
 */
@Composable
internal fun FileTemplatePreviewTopBar(
    template: FileTemplate?,
    onBack: () -> Unit,
    onStartSign: () -> Unit,
    onSave: () -> Unit,
    onMore: () -> Unit
) {
    // Items are padded more on wider windows: a container width of 393 dp gives 12 dp, while
    // exactly 360 dp gives 8 dp because the comparison is strict.
    val itemPadding = if (LocalWindowInfo.current.containerDpSize.width > 360.dp) 12.dp else 8.dp
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 10.dp)
            .height(44.dp)
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_navigate_back),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .ofButton(onClick = onBack),
            tint = Color.Black
        )
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            DraftReaderTopBarItem(Modifier.height(44.dp), RoundedCornerShape(6.dp), onStartSign) { tint ->
                Row(
                    modifier = Modifier.padding(horizontal = itemPadding),
                    horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_start_sign_v1),
                        contentDescription = "发起签署",
                        modifier = Modifier.size(24.dp),
                        tint = tint
                    )
                    Text(
                        text = "发起签署",
                        color = tint,
                        fontWeight = FontWeight.Medium,
                        style = Theme.typography.fontSize18
                    )
                }
            }
            // The first test is true when userFileId is non-empty. For example, an empty
            // userFileId together with another user's userId hides both save and more.
            if (!template?.userFileId.isNullOrEmpty() || template?.userId == UserInfoManager.getUserId()) {
                DraftReaderTopBarItem(Modifier.height(44.dp), RoundedCornerShape(6.dp), onSave) { tint ->
                    Row(
                        modifier = Modifier.padding(horizontal = itemPadding),
                        horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_save_v1),
                            contentDescription = "保存",
                            modifier = Modifier.size(24.dp),
                            tint = tint
                        )
                        Text(
                            text = "保存",
                            color = tint,
                            fontWeight = FontWeight.Medium,
                            style = Theme.typography.fontSize18
                        )
                    }
                }
                DraftReaderTopBarItem(Modifier.size(44.dp), CircleShape, onMore) { tint ->
                    Icon(
                        painter = painterResource(R.drawable.ic_more_v1),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = tint
                    )
                }
            }
        }
    }
}

/**
 * Draws the three editing actions in a white 72 dp bar, or draws nothing at all when the early
 * return applies.
 */
@Composable
internal fun FileTemplatePreviewBottomBar(
    template: FileTemplate?,
    onFormControl: () -> Unit,
    onSign: () -> Unit,
    onStamp: () -> Unit,
) {
    // Team templates owned by another user cannot be edited
    if (!template?.teamFileId.isNullOrEmpty() && template?.userId != UserInfoManager.getUserId()) return
    // The actions are centred with 32 dp between them and 16 dp of horizontal padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(72.dp)
            .background(Color.White)
            .drawWithContent {
                // The content is drawn first, so the 1 dp border line along the top edge is
                // painted over it across the full width.
                drawContent()
                drawLine(
                    color = Palette.borderColor,
                    start = Offset(0f, 0f),
                    end = Offset(size.width, 0f),
                    strokeWidth = 1.dp.toPx()
                )
            }
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(32.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The actions appear in a fixed order: signature, stamp, then signature field.
        FileTemplatePreviewAction(R.drawable.ic_sign_v2, "签名", onSign)
        FileTemplatePreviewAction(R.drawable.ic_stamp_v1, "印章", onStamp)
        FileTemplatePreviewAction(R.drawable.ic_form_control_v1, "签署域", onFormControl)
    }
}

/**
 * Every parameter has a default, so the layout can be composed without a model. The bar slots get
 * the UI state and callbacks, loadingState drives the scaffold's state, and the viewer fills the
 * remaining space with state.source.
 */
@Composable
private fun FileTemplatePreviewContent(
    state: FileTemplatePreviewUiState = FileTemplatePreviewUiState(),
    pdfState: PDFViewerState = rememberPdfViewerState(),
    onStartSign: () -> Unit = {},
    onSave: () -> Unit = {},
    onMore: () -> Unit = {},
    onFormControl: () -> Unit = {},
    onSign: () -> Unit = {},
    onStamp: () -> Unit = {},
    onNavigateBack: () -> Unit = {}
) {
    ScaffoldScreen(topBar = FileTemplatePreviewTopBarSlot(
        state,
        onNavigateBack,
        onStartSign,
        onSave,
        onMore,
    ), bottomBar = FileTemplatePreviewBottomBarSlot(
        state,
        onFormControl,
        onSign,
        onStamp
    ), state = state.loadingState, content = {
        PdfViewer(
            modifier = Modifier.fillMaxSize(),
            source = state.source,
            state = pdfState
        )
    })
}
