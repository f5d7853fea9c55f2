/*
 * Renders the self-sign reader's bottom action bar and its operation sheet, picking one button row
 * by checking, in order, preview mode, operator status, and then the file's formType together with
 * whether this signer has a sign grid. Remembered local state holds sheet visibility, the preview
 * flag and the HqFormMOD that preview replaces: the sheet's onStartPreview saves the current mode
 * and switches to PREVIEW, and the preview bar's finish callback puts it back, each followed by
 * pdfView.refreshView(). Every signing action runs through requestRealNameSignPermission, which
 * either runs the action or raises a denial dialog through viewModel.updateUiState.
 * onSignTemplateSelection turns formType into a MediaSpec and stores it in the UI state.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.dp
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.media.domain.data.MediaSource
import com.nj.wellsign.features.media.domain.data.MediaSpec
import com.nj.wellsign.features.media.domain.data.TemplateSource
import com.nj.wellsign.features.reader.presentation.state.FileState
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.SelfSignReaderViewModel
import com.nj.wellsign.features.signdetail.isSupportReturn
import com.nj.wellsign.features.signflow.SignFlowReturnActivity
import com.nj.wellsign.features.signflow.SignFlowReturnRequest
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.nj.wellsign.young.wellsignsdk.pub.WSPublicConst

/**
 * 自签阅读器底部操作栏
 *
 * @param uiState             阅读器统一 UI 状态
 * @param viewModel           [SelfSignReaderViewModel]
 * @param pdfView             [WSPDFView] PDF 渲染视图（供盖章/刷新使用）
 * @param onStartHandwriting  开始手写签名
 * @param onCommitSign        提交签署
 * @param onSignDone          传给操作面板的回调
 */
@Composable
fun SelfSignReaderBottomBar(
    uiState: ReaderUiState<ReaderFileState.SelfSign>,
    viewModel: SelfSignReaderViewModel,
    pdfView: WSPDFView,
    onStartHandwriting: () -> Unit,
    onCommitSign: () -> Unit,
    onSignDone: () -> Unit = {},
) {
    // The early return also skips the operation sheet emitted after the Column, so both disappear
    // while searching; the remembered values below leave composition then and start fresh when the
    // bar returns.
    if (uiState.isSearchBarVisible) return

    val context = LocalContext.current
    // With no file state nothing is drawn, neither the row nor the sheet.
    val fileState = viewModel.getFileState() ?: return

    // Set by every "tool box" button and cleared only by the sheet's onDismissRequest.
    val showSheet = remember { mutableStateOf(false) }
    val isPreviewing = remember { mutableStateOf(false) }
    // 预览开始前记录的原始 HqFormMOD，结束预览时用于恢复
    val previousHqFormMod = remember { mutableStateOf<WSPublicConst.HqFormMOD?>(null) }
    // 有些签字待签界面是否存在签字页，需要根据身份进行确定
    val userId = remember {
        // Read once when this composable enters composition; a later change of user is not picked
        // up until it is recreated.
        UserInfoManager.getUserId()
    }
    // remember has no key, so this keeps the first totalPageCount seen and ignores later updates
    // to uiState.
    val pageCount = remember { uiState.totalPageCount }
    // Not remembered, so the SDK check runs again on every recomposition; its result decides
    // whether formType 1 uses the normal bar or the PDF form bar.
    val hasSignGrid =
        WellSign.checkHasHqFormBySigner(context, fileState.fileId, userId, pageCount)

    // Wide windows get roomier spacing: at 414dp or more the padding and gap are 24dp, while a
    // 411dp-wide window gets 12dp.
    val horizontalPadding = if (LocalWindowInfo.current.containerDpSize.width >= 414.dp) 24.dp else 12.dp
    val buttonSpacing = horizontalPadding
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        HorizontalDivider(thickness = 1.dp, color = Theme.color.border)
        // Only the plain signer bars use a fixed 16dp start inset; operator and preview bars align
        // to the adaptive padding.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(72.dp)
                .background(Color.White)
                .padding(
                    start = if (uiState.fileState.isOperator || isPreviewing.value) horizontalPadding else 16.dp,
                    end = horizontalPadding,
                )
                .padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(buttonSpacing),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Branch order matters: preview overrides every other bar, including the operator's,
            // and formType is consulted only for non-operators.
            when {
                // ── 预览进行中 ────────────────────────
                isPreviewing.value -> {
                    // Finishing restores the saved mode only if one was stored, then redraws the
                    // PDF so form areas leave preview rendering.
                    WaitSignPreviewBar(
                        onFinishPreview = {
                            isPreviewing.value = false
                            previousHqFormMod.value?.let { uiState.readerPermission.hqFormMOD = it }
                            pdfView.refreshView()
                        },
                    )
                }

                // ── 操作人 ────────────────
                uiState.fileState.isOperator -> {
                    // A missing signDetail means the return button is hidden.
                    val canReturn = uiState.fileState.signDetail?.let { signDetail ->
                        signDetail.isSupportReturn
                    } ?: false

                    WaitSignOperatorBar(
                        onReject = {
                            viewModel.updateUiState { it.copy(showRejectSignMessageSheet = true) }
                        },
                        onSubmit = {
                            onCommitSign()
                        },
                        showReturn = canReturn,
                        onReturn = {
                            val sDetail = uiState.fileState.signDetail
                            val parseObject = uiState.fileState.parseObject
                            if (sDetail != null && parseObject != null) {
                                // The returned value is cast to SignFlowReturnRequest and stored
                                // so the return-comment sheet can be shown; if signDetail or
                                // parseObject is null the tap does nothing.
                                SignFlowReturnActivity.start(sDetail, parseObject) { returnRequest ->
                                    viewModel.updateUiState { it.copy(showReturnSignFlowCommentSheet = returnRequest as SignFlowReturnRequest) }
                                }
                            }
                        },
                    )
                }

                // ── formType == 1 且没有签字页 ──────────────────────────────
                fileState.formType == 1 && !hasSignGrid -> {
                    // formType 1 without a sign grid for this user gets the same bar as formType
                    // 0, so the "1, 4" case below is reached only when a grid exists.
                    WaitSignNormalBar(
                        uiState = uiState,
                        onSignTemplateSelection = {
                            onSignTemplateSelection(
                                fileState = fileState,
                                view = pdfView,
                                model = viewModel,
                            )
                        },
                        onInsertText = {
                            requestRealNameSignPermission(fileState, viewModel) {
                                pdfView.insertText()
                            }
                        },
                        onStartHandwrite = {
                            requestRealNameSignPermission(fileState, viewModel) {
                                onStartHandwriting()
                            }
                        },
                        onShowToolBoxSheet = {
                            showSheet.value = true
                        },
                        onSubmit = { onCommitSign() },
                    )
                }

                // ── 其余按 formType 区分 ─────────
                else -> {
                    // formType 0 uses the normal bar, 1 and 4 the PDF form bar, 2 and 3 the Hq
                    // form bar; any other value leaves the row empty but still padded and white.
                    when (fileState.formType) {
                        0 -> {
                            WaitSignNormalBar(
                                uiState = uiState,
                                onSignTemplateSelection = {
                                    onSignTemplateSelection(
                                        fileState = fileState,
                                        view = pdfView,
                                        model = viewModel,
                                    )
                                },
                                onInsertText = {
                                    requestRealNameSignPermission(fileState, viewModel) {
                                        pdfView.insertText()
                                    }
                                },
                                onStartHandwrite = {
                                    requestRealNameSignPermission(fileState, viewModel) {
                                        onStartHandwriting()
                                    }
                                },
                                onShowToolBoxSheet = {
                                    showSheet.value = true
                                },
                                onSubmit = { onCommitSign() },
                            )
                        }

                        // No template or handwriting buttons here; this bar receives the view
                        // model directly instead.
                        1, 4 -> {
                            WaitSignPDFFormBar(
                                uiState = uiState,
                                viewModel = viewModel,
                                onShowToolBoxSheet = { showSheet.value = true },
                                onSubmit = { onCommitSign() },
                            )
                        }

                        // Template selection here shares onSignTemplateSelection, which itself
                        // branches on formType 2 versus 3.
                        2, 3 -> {
                            WaitSignHqFormBar(
                                uiState = uiState,
                                onSignTemplateSelection = {
                                    //HqPDFForm签名盖章逻辑
                                    onSignTemplateSelection(
                                        fileState = fileState,
                                        view = pdfView,
                                        model = viewModel,
                                    )
                                },
                                onShowToolBoxSheet = { showSheet.value = true },
                                onSubmit = { onCommitSign() },
                            )
                        }

                        else -> Unit
                    }
                }
            }
        }
    }

    // ── 操作面板 ────────────────────────────────────
    SelfSignReaderOperationSheet(
        isVisible = showSheet.value,
        uiState = uiState,
        viewModel = viewModel,
        pdfView = pdfView,
        onStartPreview = {
            isPreviewing.value = true
            previousHqFormMod.value = uiState.readerPermission.hqFormMOD
            uiState.readerPermission.hqFormMOD = WSPublicConst.HqFormMOD.PREVIEW
            pdfView.refreshView()
        },
        onDismissRequest = { showSheet.value = false },
        onToolOne = {
            onSignTemplateSelection(
                fileState = fileState,
                view = pdfView,
                model = viewModel,
            )
        },
        onToolTwo = {
            requestRealNameSignPermission(fileState, viewModel) {
                // These tool callbacks repeat the bar's insert-text and handwriting actions, so
                // both entry points pass the same real-name check.
                pdfView.insertText()
            }
        },
        onToolThree = {
            requestRealNameSignPermission(fileState, viewModel) {
                onStartHandwriting()
            }
        },
        onRejectSigned = {
            viewModel.updateUiState { it.copy(showRejectSignMessageSheet = true) }
        },
        onSearch = onSignDone,
    )
}

/**
 * Runs action unless the file is CA-signed and the current user is not real-name verified; in that
 * case it only flags the denial dialog and the action is dropped, not queued for later.
 */
private fun requestRealNameSignPermission(
    fileState: FileState,
    model: SelfSignReaderViewModel,
    action: () -> Unit,
) {
    val parseObject = fileState.parseObject
    // A missing "caSigned" key yields null, which fails the == true test, so files without the
    // flag are never blocked; for example caSigned true with isRealNameUser false shows the
    // dialog, while caSigned false runs the action.
    if ((if (parseObject.containsKey("caSigned")) parseObject.getBoolean("caSigned") else null) == true &&
        !UserInfoManager.isRealNameUser
    ) {
        model.updateUiState { it.copy(showRealNameSignDeniedDialog = true) }
    } else {
        action()
    }
}

/**
 * Shared by the normal bar, the Hq form bar and tool one in the sheet; it only publishes the spec
 * and inserts nothing itself.
 */
private fun onSignTemplateSelection(
    fileState: FileState,
    view: WSPDFView,
    model: SelfSignReaderViewModel,
) {
    requestRealNameSignPermission(fileState, model) {
        // formType 2 selects a sign-grid image from the gallery with no form object bound;
        // formType 3 selects a signature-template image; every other formType (0 or 1 from the
        // normal bar) gets a plain gallery image.
        val sessionBack = if (fileState.formType == 2) {
            MediaSpec.InsertImage.SignGridCompat(
                source = MediaSource.Gallery,
                formObjectId = null,
            )
        } else if (fileState.formType == 3) {
            // For formType 3 the view locates the multi-sign area before the spec is published, as
            // a side effect on the PDF view.
            view.locateMultiSignAreaPosition()
            MediaSpec.InsertImage.NormalFile(
                source = MediaSource.Gallery,
                templateSource = TemplateSource.Signature,
            )
        } else {
            MediaSpec.InsertImage.NormalFile(
                source = MediaSource.Gallery
            )
        }
        // The spec is stored in showSignTemplateSelectionSheet; whatever observes that field
        // handles the actual picking and insertion.
        model.updateUiState { it.copy(showSignTemplateSelectionSheet = sessionBack) }
    }
}
