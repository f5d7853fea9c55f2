/*
 * Builds the reader's bottom-sheet toolbox in two overloads that share a private title and a
 * private item row. The generic overload works out for itself which tool groups to show. It does
 * so in a LaunchedEffect keyed on the current file index, which reads the view model's file state.
 * It then inserts picked images straight into the WSPDFView and sends other actions through UI
 * state or navigation events. The second overload keeps no file logic: it reads every flag from
 * ToolboxSheetState, hands each action to a callback, and keeps the stamp template selector
 * composed even while the sheet is hidden. Every item's click calls onDismissRequest along with
 * its own action.
 */
package com.nj.wellsign.features.reader.presentation.component

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.blankj.utilcode.util.ImageUtils
import com.jallavio.framework.base.BasePermissionActivity
import com.jallavio.framework.model.Permission
import com.nj.wellsign.R
import com.nj.wellsign.core.component.RoundedCornersBottomSheet
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.extension.asActivity
import com.nj.wellsign.core.model.FileFormat
import com.nj.wellsign.features.export.ExportContent
import com.nj.wellsign.features.export.ExportRequest
import com.nj.wellsign.features.media.domain.data.MediaSelector
import com.nj.wellsign.features.media.domain.data.MediaSource
import com.nj.wellsign.features.media.domain.data.MediaSpec
import com.nj.wellsign.features.reader.presentation.navigation.ReaderEvent
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.ReaderViewModel
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.sdko.components.templateselector.TemplateSelector
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView
import com.luck.picture.lib.entity.LocalMedia
import com.nj.wellsign.young.wellsignsdk.bean.LocalSealTemplate

/**
 * Shows the toolbox for a reader whose state type T is shared by uiState and viewModel. Seven
 * remembered flags decide which cards appear. The search card alone is driven by the
 * isSearchPdfTextAvailable parameter. Image items need the host activity to be a
 * BasePermissionActivity. Sign, text and handwrite actions go to the caller's callbacks, which do
 * nothing by default.
 */
@Composable
fun <T : ReaderFileState> ToolboxSheet(
    uiState: ReaderUiState<T>,
    viewModel: ReaderViewModel<T>,
    pdfView: WSPDFView,
    onDismissRequest: () -> Unit,
    onInsertSignTemplateRequest: () -> Unit = {},
    onInsertTextRequest: () -> Unit = {},
    onHandwriteRequest: () -> Unit = {},
    onSearchPdfTextRequest: () -> Unit = {},
    isSearchPdfTextAvailable: Boolean = true,
) {
    // Decodes the picked media into a bitmap, falling back to the second source, and places it on the page
    fun insertImage(view: WSPDFView, media: LocalMedia) {
        // If neither path can be decoded into a bitmap, the function returns without inserting
        // anything and without telling the user.
        val bitmap = ImageUtils.getBitmap(media.path)
            ?: ImageUtils.getBitmap(media.realPath)
            ?: return
        // All three media items pass the same pdfView here, so the picture lands in whatever page
        // state that view holds when the picker returns.
        view.insertPicture(bitmap)
    }

    // If the context is not a BasePermissionActivity, activity is null, and the gallery, camera
    // and local-file items only dismiss the sheet.
    val activity = LocalContext.current.asActivity() as? BasePermissionActivity

    // Starting values before the effect runs: stamp, symbol and media-image tools are shown, and
    // the four flags below start hidden. remember keeps them across recompositions, and only the
    // assignments in the effect change them.
    var isTemplateStampAvailable by remember { mutableStateOf(true) }
    var isSymbolAvailable by remember { mutableStateOf(true) }
    var isMediaImageAvailable by remember { mutableStateOf(true) }
    var isPdfEditorAvailable by remember { mutableStateOf(false) }
    var isSignObjectAvailable by remember { mutableStateOf(false) }
    var isFilePageEditorAvailable by remember { mutableStateOf(false) }
    var isFormQuickFillAvailable by remember { mutableStateOf(false) }

    // This index is the effect's only key, so a change elsewhere in uiState (such as the
    // file-state subtype) does not recompute the flags until the index itself changes.
    val currentFileIndex = uiState.fileState.meta.currentFileIndex

    // Recompute which tools are offered whenever the displayed file changes
    LaunchedEffect(currentFileIndex) {
        // With no file state the effect stops early and every flag keeps its previous value.
        val fileState = viewModel.getFileState() ?: return@LaunchedEffect
        // Draft-box files only set the PDF-editor and page-editor flags, so stamp, symbol and
        // media keep whatever value they already had (true on first run).
        if (uiState.fileState is ReaderFileState.DraftBox) {
            val caSigned = fileState.attachment.caSigned
            // Any non-zero pdfFormType counts as a PDF form here, which hides the PDF editor
            // below.
            val isPdfForm = fileState.pdfFormType != 0
            val originUrl = fileState.attachment.originUrl
            // A null or empty origin URL is treated as not OFD, so only a URL that FileFormat
            // recognises as OFD can hide the editor for format reasons.
            val isOfd = if (!originUrl.isNullOrEmpty()) {
                FileFormat.fromUrl(fileState.attachment.originUrl!!).isOfd()
            } else {
                false
            }
            // The PDF editor needs all three checks to pass, while the page editor only depends on
            // the CA-signed flag. Example: caSigned=false, pdfFormType=0, originUrl=null gives
            // true for both.
            isPdfEditorAvailable = !caSigned && !isPdfForm && !isOfd
            isFilePageEditorAvailable = !caSigned
        } else {
            // For non-draft files, formType 2 or 3 hides the stamp, symbol and media tools
            // together. Example: formType 3 gives false for all three, and formType 1 gives true
            // for all three.
            isTemplateStampAvailable = fileState.formType != 2 && fileState.formType != 3
            isSymbolAvailable = fileState.formType != 2 && fileState.formType != 3
            isMediaImageAvailable = fileState.formType != 2 && fileState.formType != 3
            // Self-sign files offer the signature, text and handwrite card only when formType is
            // 1. The page-editor flag is not assigned on this path.
            if (uiState.fileState is ReaderFileState.SelfSign) {
                isSignObjectAvailable = fileState.formType == 1
            }
            if (uiState.fileState is ReaderFileState.OthersSign) {
                // Others-sign files also need the signer's haveSignPermission, so formType 1
                // without that permission still hides the card.
                isSignObjectAvailable = fileState.formType == 1 &&
                    (uiState.fileState as ReaderFileState.OthersSign).haveSignPermission
                val parseObject = fileState.parseObject
                // The CA-signed value comes from the parse object's map. A missing key yields
                // null, which passes the `!= true` test below just like false.
                val caSigned = if (parseObject.containsKey("caSigned")) parseObject.getBoolean("caSigned") else null
                // Appending or removing pages is offered only to the start user, on formType 2 or
                // 3, when not CA-signed. Example: key missing, isStartUser=true, formType=2 gives
                // true, and the same with caSigned=true gives false.
                isFilePageEditorAvailable = caSigned != true &&
                    (uiState.fileState as ReaderFileState.OthersSign).isStartUser &&
                    (fileState.formType == 2 || fileState.formType == 3)
            }
        }
        // Runs on every branch, draft box included, so quick fill depends only on formType being
        // 4.
        isFormQuickFillAvailable = fileState.formType == 4
    }

    // Tapping outside or swiping the sheet away goes through the same onDismissRequest that every
    // item calls.
    RoundedCornersBottomSheet({ onDismissRequest() }) {
        ToolboxSheetTitle()

        // The search card comes first and has bottom padding, while every later card uses top
        // padding to space itself from the one before.
        if (isSearchPdfTextAvailable) {
            Column(
                modifier = Modifier
                    .padding(bottom = 16.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color.White)
            ) {
                ToolboxSheetItem(
                    modifier = Modifier.fillMaxWidth(),
                    icon = painterResource(id = R.drawable.ic_search_v1),
                    text = "搜索",
                    onClick = {
                        onDismissRequest()
                        onSearchPdfTextRequest()
                    },
                )
            }
        }

        // Stamp and symbol share one white rounded card. The card itself is composed even when
        // both flags are false.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White)
        ) {
            if (isTemplateStampAvailable) {
                ToolboxSheetItem(
                    modifier = Modifier.fillMaxWidth(),
                    icon = painterResource(id = R.drawable.ic_stamp_v2),
                    text = "插入印章",
                    onClick = {
                        onDismissRequest()
                        viewModel.updateUiState {
                            // The stamp item does not open a picker here. It stores a gallery
                            // NormalFile spec in showSealTemplateSelectionSheet, and whatever
                            // reads that UI-state field takes over after the sheet closes.
                            copy(showSealTemplateSelectionSheet = MediaSpec.InsertImage.NormalFile(MediaSource.Gallery))
                        }
                    },
                )
                // The divider sits under the stamp row and is drawn only when a symbol row follows
                // it, so a lone stamp row has no trailing line.
                if (isSymbolAvailable) {
                    HorizontalDivider(
                        modifier = Modifier.padding(start = 16.dp),
                        thickness = 0.5.dp,
                        color = Theme.color.line,
                    )
                }
            }
            // This item sets the UI-state flag before calling onDismissRequest, while most other
            // items dismiss first.
            if (isSymbolAvailable) {
                ToolboxSheetItem(
                    modifier = Modifier.fillMaxWidth(),
                    icon = painterResource(id = R.drawable.ic_emoji_check_v1),
                    text = "特殊符号",
                    onClick = {
                        viewModel.updateUiState { copy(showSymbolSelectionSheet = true) }
                        onDismissRequest()
                    },
                )
            }
        }

        // The media card holds two half-width items in a 60dp row, followed by a full-width
        // local-file item under an inset divider.
        if (isMediaImageAvailable) {
            Column(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color.White)
            ) {
                Row(modifier = Modifier.height(60.dp)) {
                    ToolboxSheetItem(
                        modifier = Modifier.weight(1f),
                        icon = painterResource(id = R.drawable.ic_album_v1),
                        text = "相册",
                        onClick = {
                            onDismissRequest()
                            val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                // On Android 13 (API 33, TIRAMISU) and later the gallery asks for
                                // READ_MEDIA_IMAGE, and on older versions it asks for
                                // READ_EXTERNAL_STORAGE.
                                Permission.READ_MEDIA_IMAGE
                            } else {
                                Permission.READ_EXTERNAL_STORAGE
                            }
                            activity?.withPermission(permission) {
                                // The picker is only launched inside the permission callback. Its
                                // first callback argument is ignored, and the chosen media goes
                                // through insertImage into pdfView.
                                MediaSelector.of(MediaSpec.InsertImage.NormalFile(MediaSource.Gallery)) { _, media ->
                                    insertImage(pdfView, media)
                                }
                            }
                        },
                    )
                    // The 18dp vertical padding keeps the divider shorter than the 60dp row.
                    VerticalDivider(
                        modifier = Modifier.padding(vertical = 18.dp),
                        thickness = 1.dp,
                        color = Theme.color.line,
                    )
                    ToolboxSheetItem(
                        modifier = Modifier.weight(1f),
                        icon = painterResource(id = R.drawable.ic_camera_v1),
                        text = "拍照",
                        onClick = {
                            onDismissRequest()
                            activity?.withPermission(Permission.CAMERA) {
                                // Same flow as the gallery, gated on CAMERA and with a camera
                                // source for the picker.
                                MediaSelector.of(MediaSpec.InsertImage.NormalFile(MediaSource.Camera)) { _, media ->
                                    insertImage(pdfView, media)
                                }
                            }
                        },
                    )
                }
                HorizontalDivider(
                    modifier = Modifier.padding(start = 16.dp),
                    thickness = 0.5.dp,
                    color = Theme.color.line,
                )
                ToolboxSheetItem(
                    modifier = Modifier.fillMaxWidth(),
                    icon = painterResource(id = R.drawable.ic_local_file_v1),
                    text = "本机文件",
                    onClick = {
                        onDismissRequest()
                        activity?.withPermission(Permission.READ_EXTERNAL_STORAGE) {
                            // The local-file item requests READ_EXTERNAL_STORAGE on every API
                            // level, unlike the gallery item.
                            MediaSelector.of(MediaSpec.InsertImage.NormalFile(MediaSource.LocalFile)) { _, media ->
                                insertImage(pdfView, media)
                            }
                        }
                    },
                )
            }
        }

        // Only the draft-box branch of the effect ever sets this flag true; every other file type
        // keeps the false default.
        if (isPdfEditorAvailable) {
            Row(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .height(60.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color.White)
            ) {
                // File state is read again at click time rather than taken from the effect. If it
                // is null, the sheet is already dismissed and no navigation event is sent.
                ToolboxSheetItem(
                    modifier = Modifier.weight(1f),
                    icon = painterResource(id = R.drawable.ic_page_editor_v1),
                    text = "页编辑",
                    onClick = {
                        onDismissRequest()
                        val fileState = viewModel.getFileState() ?: return@ToolboxSheetItem
                        viewModel.sendNavigationEvent(
                            ReaderEvent.PdfEditor.PageEditor(
                                ExportRequest.OpenPdfEditor(
                                    ExportContent.SingleFile(fileState.parseObject, fileState.attachment, false)
                                )
                            )
                        )
                    },
                )
                VerticalDivider(
                    modifier = Modifier.padding(vertical = 18.dp),
                    thickness = 1.dp,
                    color = Theme.color.line,
                )
                // Builds the same OpenPdfEditor request from parseObject and attachment as the
                // item before, but wraps it in a Workshop event instead of a PageEditor event.
                ToolboxSheetItem(
                    modifier = Modifier.weight(1f),
                    icon = painterResource(id = R.drawable.ic_pdf_workshop_v1),
                    text = "PDF 编辑",
                    onClick = {
                        onDismissRequest()
                        val fileState = viewModel.getFileState() ?: return@ToolboxSheetItem
                        viewModel.sendNavigationEvent(
                            ReaderEvent.PdfEditor.Workshop(
                                ExportRequest.OpenPdfEditor(
                                    ExportContent.SingleFile(fileState.parseObject, fileState.attachment, false)
                                )
                            )
                        )
                    },
                )
            }
        }

        // Signature, text and handwrite actions are handed to the caller's lambdas after
        // dismissal; this composable starts nothing itself for them.
        if (isSignObjectAvailable) {
            Column(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color.White)
            ) {
                Row(modifier = Modifier.height(60.dp)) {
                    ToolboxSheetItem(
                        modifier = Modifier.weight(1f),
                        icon = painterResource(id = R.drawable.ic_sign),
                        text = "签名",
                        onClick = {
                            onDismissRequest()
                            onInsertSignTemplateRequest()
                        },
                    )
                    VerticalDivider(
                        modifier = Modifier.padding(vertical = 18.dp),
                        thickness = 1.dp,
                        color = Theme.color.line,
                    )
                    ToolboxSheetItem(
                        modifier = Modifier.weight(1f),
                        icon = painterResource(id = R.drawable.ic_text),
                        text = "文本",
                        onClick = {
                            onDismissRequest()
                            onInsertTextRequest()
                        },
                    )
                }
                HorizontalDivider(
                    modifier = Modifier.padding(start = 16.dp),
                    thickness = 0.5.dp,
                    color = Theme.color.line,
                )
                ToolboxSheetItem(
                    modifier = Modifier.fillMaxWidth(),
                    icon = painterResource(id = R.drawable.ic_circle_batch),
                    text = "圈批",
                    onClick = {
                        onDismissRequest()
                        onHandwriteRequest()
                    },
                )
            }
        }

        // Append and remove are sent as navigation events with no payload, so the receiver has to
        // work out which file and page they apply to.
        if (isFilePageEditorAvailable) {
            Row(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .height(60.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color.White)
            ) {
                ToolboxSheetItem(
                    modifier = Modifier.weight(1f),
                    icon = painterResource(id = R.drawable.ic_append_page_v1),
                    text = "追加空白页",
                    onClick = {
                        onDismissRequest()
                        viewModel.sendNavigationEvent(ReaderEvent.AppendBlankPage)
                    },
                )
                VerticalDivider(
                    modifier = Modifier.padding(vertical = 18.dp),
                    thickness = 1.dp,
                    color = Theme.color.line,
                )
                ToolboxSheetItem(
                    modifier = Modifier.weight(1f),
                    icon = painterResource(id = R.drawable.ic_remove_page_v1),
                    text = "删除页",
                    onClick = {
                        onDismissRequest()
                        viewModel.sendNavigationEvent(ReaderEvent.RemoveEndPage)
                    },
                )
            }
        }

        // Quick fill is the only item given a trailing widget, which here is a plain "NEW" text
        // after the label.
        if (isFormQuickFillAvailable) {
            Row(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .height(60.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color.White)
            ) {
                // fillMaxWidth inside a Row stretches this single item across the whole card.
                ToolboxSheetItem(
                    modifier = Modifier.fillMaxWidth(),
                    icon = painterResource(id = R.drawable.ic_form_quick_fill),
                    text = "快捷填写",
                    trailing = { Text(text = "NEW") },
                    onClick = {
                        onDismissRequest()
                        viewModel.sendNavigationEvent(ReaderEvent.FormQuickFill)
                    },
                )
            }
        }
    }
}

/**
 * Stateless variant in which ToolboxSheetState supplies every availability flag plus the
 * visibility. Each action, including permission requests and picked media, is returned through
 * callbacks. The only local state is the stamp spec that drives TemplateSelector and a symbol
 * flag.
 */
@Composable
fun ToolboxSheet(
    toolboxSheetState: ToolboxSheetState,
    onSearchPdfTextRequest: () -> Unit,
    onTemplateStampSelect: (MediaSpec.InsertImage, LocalSealTemplate, Boolean) -> Unit,
    onPermissionRequest: (Permission, () -> Unit) -> Unit,
    onDismissRequest: () -> Unit,
    onInsertSignTemplateRequest: () -> Unit,
    onInsertTextRequest: () -> Unit = {},
    onMediaImageSelect: (MediaSpec.InsertImage, LocalMedia) -> Unit,
    onPdfPageEditorRequest: () -> Unit,
    onPdfWorkshopRequest: () -> Unit,
    onHandwriteRequest: () -> Unit,
    onAppendBlankPageRequest: () -> Unit,
    onRemoveEndPageRequest: () -> Unit,
    onFormQuickFillRequest: () -> Unit,
) {
    // A non-null spec is passed to TemplateSelector as its stamp image. The selector's own
    // dismissal resets it to null.
    var insertImageSpec by remember { mutableStateOf<MediaSpec.InsertImage?>(null) }
    var isSymbolSelectorVisible by remember { mutableStateOf(false) }

    // The template selector stays composed even while the sheet itself is hidden
    TemplateSelector(
        stampImage = insertImageSpec,
        templateIds = toolboxSheetState.ridingStampIdList,
        index = toolboxSheetState.totalPages,
        onSelectStamp = onTemplateStampSelect,
        onRequirePermission = onPermissionRequest,
        onDismissRequest = { insertImageSpec = null },
    )

    // Returning here skips only the sheet. TemplateSelector above stays composed with
    // insertImageSpec, so a stamp pick started from the sheet can continue after isVisible turns
    // false.
    if (!toolboxSheetState.isVisible) {
        return
    }

    RoundedCornersBottomSheet({ onDismissRequest() }) {
        ToolboxSheetTitle()

        // Unlike the generic overload, the search card's visibility comes from the state object
        // rather than a parameter.
        if (toolboxSheetState.isSearchPdfTextAvailable) {
            Column(
                modifier = Modifier
                    .padding(bottom = 16.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color.White)
            ) {
                ToolboxSheetItem(
                    modifier = Modifier.fillMaxWidth(),
                    icon = painterResource(id = R.drawable.ic_search_v1),
                    text = "搜索",
                    onClick = {
                        onDismissRequest()
                        onSearchPdfTextRequest()
                    },
                )
            }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White)
        ) {
            // The stamp item keeps its spec in local state rather than in the view model, so
            // TemplateSelector in this composable reacts to it directly.
            if (toolboxSheetState.isTemplateStampAvailable) {
                ToolboxSheetItem(
                    modifier = Modifier.fillMaxWidth(),
                    icon = painterResource(id = R.drawable.ic_stamp_v2),
                    text = "插入印章",
                    onClick = {
                        onDismissRequest()
                        insertImageSpec = MediaSpec.InsertImage.NormalFile(MediaSource.Gallery)
                    },
                )
                if (toolboxSheetState.isSymbolAvailable) {
                    HorizontalDivider(
                        modifier = Modifier.padding(start = 16.dp),
                        thickness = 0.5.dp,
                        color = Theme.color.line,
                    )
                }
            }
            if (toolboxSheetState.isSymbolAvailable) {
                ToolboxSheetItem(
                    modifier = Modifier.fillMaxWidth(),
                    icon = painterResource(id = R.drawable.ic_emoji_check_v1),
                    text = "特殊符号",
                    onClick = {
                        onDismissRequest()
                        isSymbolSelectorVisible = true
                    },
                )
            }
        }

        // Image items here neither decode nor insert anything. Permission checks go to
        // onPermissionRequest, and the picked media plus its spec go to onMediaImageSelect.
        if (toolboxSheetState.isMediaImageAvailable) {
            Column(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color.White)
            ) {
                Row(modifier = Modifier.height(60.dp)) {
                    ToolboxSheetItem(
                        modifier = Modifier.weight(1f),
                        icon = painterResource(id = R.drawable.ic_album_v1),
                        text = "相册",
                        onClick = {
                            onDismissRequest()
                            onPermissionRequest(
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    // Chooses the permission by API level the same way as the
                                    // generic overload: READ_MEDIA_IMAGE from API 33 on, and
                                    // READ_EXTERNAL_STORAGE before that.
                                    Permission.READ_MEDIA_IMAGE
                                } else {
                                    Permission.READ_EXTERNAL_STORAGE
                                }
                            ) {
                                // The spec is built once and given both to the picker and to the
                                // callback, so the receiver knows which source produced the media.
                                val file = MediaSpec.InsertImage.NormalFile(MediaSource.Gallery)
                                MediaSelector.of(file) { _, media ->
                                    onMediaImageSelect(file, media)
                                }
                            }
                        },
                    )
                    VerticalDivider(
                        modifier = Modifier.padding(vertical = 18.dp),
                        thickness = 1.dp,
                        color = Theme.color.line,
                    )
                    ToolboxSheetItem(
                        modifier = Modifier.weight(1f),
                        icon = painterResource(id = R.drawable.ic_camera_v1),
                        text = "拍照",
                        onClick = {
                            onDismissRequest()
                            onPermissionRequest(Permission.CAMERA) {
                                // Same pattern with a camera source after the CAMERA permission is
                                // granted.
                                val file = MediaSpec.InsertImage.NormalFile(MediaSource.Camera)
                                MediaSelector.of(file) { _, media ->
                                    onMediaImageSelect(file, media)
                                }
                            }
                        },
                    )
                }
                HorizontalDivider(
                    modifier = Modifier.padding(start = 16.dp),
                    thickness = 0.5.dp,
                    color = Theme.color.line,
                )
                ToolboxSheetItem(
                    modifier = Modifier.fillMaxWidth(),
                    icon = painterResource(id = R.drawable.ic_local_file_v1),
                    text = "本机文件",
                    onClick = {
                        onDismissRequest()
                        onPermissionRequest(Permission.READ_EXTERNAL_STORAGE) {
                            // Local files use READ_EXTERNAL_STORAGE on every API level and a
                            // LocalFile source.
                            val file = MediaSpec.InsertImage.NormalFile(MediaSource.LocalFile)
                            MediaSelector.of(file) { _, media ->
                                onMediaImageSelect(file, media)
                            }
                        }
                    },
                )
            }
        }

        // The page editor and workshop only signal the caller here; building the editor request
        // from file state is left to the callbacks.
        if (toolboxSheetState.isPdfEditorAvailable) {
            Row(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .height(60.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color.White)
            ) {
                ToolboxSheetItem(
                    modifier = Modifier.weight(1f),
                    icon = painterResource(id = R.drawable.ic_page_editor_v1),
                    text = "页编辑",
                    onClick = {
                        onDismissRequest()
                        onPdfPageEditorRequest()
                    },
                )
                VerticalDivider(
                    modifier = Modifier.padding(vertical = 18.dp),
                    thickness = 1.dp,
                    color = Theme.color.line,
                )
                ToolboxSheetItem(
                    modifier = Modifier.weight(1f),
                    icon = painterResource(id = R.drawable.ic_pdf_workshop_v1),
                    text = "PDF 编辑",
                    onClick = {
                        onDismissRequest()
                        onPdfWorkshopRequest()
                    },
                )
            }
        }

        // Visibility comes from ToolboxSheetState; the three actions match the generic overload's
        // sign card.
        if (toolboxSheetState.isSignObjectAvailable) {
            Column(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color.White)
            ) {
                Row(modifier = Modifier.height(60.dp)) {
                    ToolboxSheetItem(
                        modifier = Modifier.weight(1f),
                        icon = painterResource(id = R.drawable.ic_sign),
                        text = "签名",
                        onClick = {
                            onDismissRequest()
                            onInsertSignTemplateRequest()
                        },
                    )
                    VerticalDivider(
                        modifier = Modifier.padding(vertical = 18.dp),
                        thickness = 1.dp,
                        color = Theme.color.line,
                    )
                    ToolboxSheetItem(
                        modifier = Modifier.weight(1f),
                        icon = painterResource(id = R.drawable.ic_text),
                        text = "文本",
                        onClick = {
                            onDismissRequest()
                            onInsertTextRequest()
                        },
                    )
                }
                HorizontalDivider(
                    modifier = Modifier.padding(start = 16.dp),
                    thickness = 0.5.dp,
                    color = Theme.color.line,
                )
                ToolboxSheetItem(
                    modifier = Modifier.fillMaxWidth(),
                    icon = painterResource(id = R.drawable.ic_circle_batch),
                    text = "圈批",
                    onClick = {
                        onDismissRequest()
                        onHandwriteRequest()
                    },
                )
            }
        }

        // Append and remove map one-to-one to caller callbacks rather than navigation events.
        if (toolboxSheetState.isFilePageEditorAvailable) {
            Row(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .height(60.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color.White)
            ) {
                ToolboxSheetItem(
                    modifier = Modifier.weight(1f),
                    icon = painterResource(id = R.drawable.ic_append_page_v1),
                    text = "追加空白页",
                    onClick = {
                        onDismissRequest()
                        onAppendBlankPageRequest()
                    },
                )
                VerticalDivider(
                    modifier = Modifier.padding(vertical = 18.dp),
                    thickness = 1.dp,
                    color = Theme.color.line,
                )
                ToolboxSheetItem(
                    modifier = Modifier.weight(1f),
                    icon = painterResource(id = R.drawable.ic_remove_page_v1),
                    text = "删除页",
                    onClick = {
                        onDismissRequest()
                        onRemoveEndPageRequest()
                    },
                )
            }
        }

        // Quick fill keeps the same "NEW" trailing text as in the generic overload.
        if (toolboxSheetState.isFormQuickFillAvailable) {
            Row(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .height(60.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color.White)
            ) {
                ToolboxSheetItem(
                    modifier = Modifier.fillMaxWidth(),
                    icon = painterResource(id = R.drawable.ic_form_quick_fill),
                    text = "快捷填写",
                    trailing = { Text(text = "NEW") },
                    onClick = {
                        onDismissRequest()
                        onFormQuickFillRequest()
                    },
                )
            }
        }
    }
}

/**
 * A fixed 48dp header with the title centred in secondary text colour, shared by both overloads.
 */
@Composable
private fun ToolboxSheetTitle() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp),
    ) {
        Text(
            text = "工具箱",
            modifier = Modifier.align(Alignment.Center),
            color = Theme.color.secondaryText,
            fontWeight = FontWeight.Medium,
            style = Theme.typography.fontSize16,
        )
    }
}

/**
 * One tappable 60dp row with a 24dp icon, a label and an optional trailing widget spaced 12dp
 * apart. The caller's modifier comes first so that weight or fillMaxWidth sizes the row.
 */
@Composable
private fun ToolboxSheetItem(
    modifier: Modifier = Modifier,
    icon: Painter,
    text: String,
    trailing: (@Composable () -> Unit)? = null,
    onClick: () -> Unit,
) {
    // The clickable ofButton modifier is applied before the horizontal padding, so the whole row,
    // padding included, responds to taps.
    Row(
        modifier = modifier
            .height(60.dp)
            .ofButton(Theme.button.transparent, onClick = onClick)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has no content description, so the label text next to it is the item's only
        // readable name.
        Icon(
            painter = icon,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = Theme.color.primaryText,
        )
        Text(
            text = text,
            color = Theme.color.primaryText,
            fontWeight = FontWeight.Medium,
            style = Theme.typography.fontSize18,
        )
        // The trailing widget is drawn after the label, and only when the caller supplies one.
        if (trailing != null) {
            trailing()
        }
    }
}
