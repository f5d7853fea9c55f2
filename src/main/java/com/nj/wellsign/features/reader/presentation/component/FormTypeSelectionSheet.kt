/*
 * Shows bottom sheets where the user picks which kind of field to add to an open document, checks
 * the pick against the kind of fields the file already holds, and passes a preset FormState on.
 * Both FormTypeSelectionSheet variants share SheetTitle, SheetContent and the isFormTypeSupported
 * rules. The first hands the accepted state to a caller callback. The draft-box variant instead
 * builds a FormSettingsUiState and stores it through the view model. Before passing a state on,
 * both copy the signer from FormStateDefaults.cacheFormState when one is cached, and
 * ChangeFormTypeSheet reuses the same row list without that step.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.R
import com.nj.wellsign.core.component.RoundedCornersBottomSheet
import com.nj.wellsign.features.reader.domain.model.FormStateDefaults
import com.nj.wellsign.features.reader.domain.model.FormStateMapper
import com.nj.wellsign.features.reader.domain.model.FormType
import com.nj.wellsign.features.reader.presentation.state.FileState
import com.nj.wellsign.features.reader.presentation.state.FormSettingsUiState
import com.nj.wellsign.features.reader.presentation.state.FormState
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.DraftReaderViewModel
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.young.wellsignsdk.Util.Constant.ServerObjType
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.nj.wellsign.features.main.directory.Contact

/**
 * 阅览页选择添加的签署域类型侧弹框
 * @param visible true表示可见
 * @param currentFormType 文件已包含的签署域类型 0表示无签署域 3表示已包含多人签署域 4表示填充域 其它表示单签署域
 * @param pageCount 当前选择签署域的文件的页数
 * @param onDismissRequest 关闭回调
 * @param onFormTypeSelected 选择签署域回调 FormState签署域
 */
@Composable
fun FormTypeSelectionSheet(
    visible: Boolean,
    currentFormType: Int = 0,
    pageCount: Int = 0,
    onDismissRequest: () -> Unit,
    onFormTypeSelected: (FormState) -> Unit
) {
    // Nothing is composed while hidden, so the remembered handler below is dropped and built again
    // each time the sheet reopens.
    if (!visible) return
    RoundedCornersBottomSheet(
        onDismissRequest = onDismissRequest
    ) {
        SheetTitle(title = "签署域")
        // Keyed on all four inputs so the handler never checks a stale page count or file kind, or
        // calls an old callback.
        val onFormTypeSelectedInner = remember(pageCount, currentFormType, onDismissRequest, onFormTypeSelected) {
               { formState: FormState ->
                if (pageCount == 1 && formState is FormState.RiddingStamp) {
                    // A riding-seal needs more than one page, so it is rejected for a one-page
                    // file; the sheet stays open here, unlike the other rejection paths.
                    TipsToast.warnings.show("单页文件不支持加盖骑缝章")
                } else if (isFormTypeSupported(currentFormType, formState.type)) {
                    var formStateResult = formState
                    with(FormStateMapper) {
                        // With no cached state the picked FormState passes through unchanged;
                        // otherwise formSignerList and formSigner are read from the cached state
                        // as the apply receiver.
                        FormStateDefaults.cacheFormState?.apply {
                            // 设置上一个签署域的指定代签人
                            formStateResult = if (formStateResult is FormState.SignGrid) {
                                // 表格签署域以列表的形式设置不同列的指定代签人
                                formStateResult.setSignerList(formSignerList)
                            } else {
                                // 普通签署域只需设置单个指定代签人
                                formStateResult.setSigner(formSigner ?: FormStateDefaults.FormSigner)
                            }
                        }
                    }
                    // The sheet is closed before the caller gets the new state.
                    onDismissRequest.invoke()
                    onFormTypeSelected.invoke(formStateResult)
                } else {
                    // Reached when the file already holds fill fields (kind 4) or a kind that
                    // clashes; in the clash case isFormTypeSupported has already shown its own
                    // message before this one.
                    onDismissRequest.invoke()
                    TipsToast.warnings.show("当前文件不支持添加${formState.name}")
                }
            }
        }
        SheetContent(
            showMultiSign = true,
            onFormTypeSelected = onFormTypeSelectedInner
        )
    }
}

/**
 * 阅览页选择添加的签署域类型侧弹框
 * @param uiState 支持草稿箱的相关参数
 * @param viewModel 支持草稿箱的 ViewModel
 */
@Composable
fun FormTypeSelectionSheet(
    uiState: ReaderUiState<ReaderFileState.DraftBox>,
    viewModel: DraftReaderViewModel
) {
    if (!uiState.showFormTypeSelectionSheet) return
    // Remembered per view model so the same dismiss lambda is reused across recompositions.
    val onDismiss = remember(viewModel) {
        {
            viewModel.updateUiState {
                copy(showFormTypeSelectionSheet = false)
            }
            // The trailing Unit makes the lambda type () -> Unit, as onDismissRequest expects,
            // whatever updateUiState returns.
            Unit
        }
    }

    // Read on every recomposition; a null file state makes every pick fail the support check
    // below.
    val fileState = viewModel.getFileState()
    val context = LocalContext.current

    RoundedCornersBottomSheet(onDismissRequest = onDismiss) {
        SheetTitle(title = "签署域")

        // Keyed on uiState as well, so the page count and current page index captured in the
        // settings are the latest ones.
        val onFormTypeSelected = remember(uiState, fileState, context, viewModel, onDismiss) {
            { formState: FormState ->
                when {
                    uiState.totalPageCount == 1 && formState is FormState.RiddingStamp -> {
                        TipsToast.warnings.show("单页文件不支持加盖骑缝章")
                    }

                    // Uses the FileState overload, which reads the file kind from the view model's
                    // file state rather than from a parameter.
                    isFormTypeSupported(fileState, formState.type) -> {
                        var formStateResult = formState
                        with(FormStateMapper) {
                            FormStateDefaults.cacheFormState?.apply {
                                formStateResult = if (formStateResult is FormState.SignGrid) {
                                    formStateResult.setSignerList(formSignerList)
                                } else {
                                    formStateResult.setSigner(formSigner ?: FormStateDefaults.FormSigner)
                                }
                            }
                        }

                        // Signers are gathered across every file id of the draft and offered as
                        // the specified-signer choices in the settings sheet.
                        val awaitingList = WellSign.getAllFormSignerList(
                            context,
                            uiState.fileState.meta.fileIdList
                        )
                        val awaitingSigners: List<Contact> = with(FormStateMapper) {
                            awaitingList.map { it.mapToContact() }
                        }

                        // currentPage and totalPages come from the reader state so the settings
                        // sheet can place the new field on the page being viewed.
                        val settings = FormSettingsUiState(
                            formState = formStateResult,
                            formObjectStatus = 0,
                            currentPage = uiState.currentPageIndex,
                            totalPages = uiState.totalPageCount,
                            specifiedSigners = awaitingSigners
                        )

                        // The settings are stored first, then onDismiss clears
                        // showFormTypeSelectionSheet in a second update, so the settings are
                        // stored before the selection sheet goes away.
                        viewModel.updateUiState {
                            copy(showFormSettingsSheet = settings)
                        }
                        onDismiss()
                    }

                    else -> {
                        // Same closing order as the other variant: close first, then warn.
                        onDismiss()
                        TipsToast.warnings.show("当前文件不支持添加${formState.name}")
                    }
                }
            }
        }

        SheetContent(
            onFormTypeSelected = onFormTypeSelected
        )
    }
}

/**
 * Lists the field kinds as tappable rows; each tap builds a new default FormState of that kind and
 * hands it to onFormTypeSelected, which decides whether to accept it. Rows run sign, multi-sign,
 * text, stamp, riding-seal, image, with a divider after every row but the last.
 */
@Composable
private fun SheetContent(
    showMultiSign: Boolean = true,
    onFormTypeSelected: (FormState) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White)
    ) {
        SimpleOperationSheetItem(
            modifier = Modifier.fillMaxWidth(),
            painter = painterResource(R.drawable.ic_form_sign_v1),
            text = "签名"
        ) {
            onFormTypeSelected.invoke(FormState.Sign())
        }
        HorizontalDivider(
            modifier = Modifier.padding(start = 16.dp),
            thickness = 0.5.dp,
            color = Theme.color.line
        )
        // With showMultiSign false both the multi-sign row and its divider are left out, so no
        // stray divider remains.
        if (showMultiSign) {
            SimpleOperationSheetItem(
                modifier = Modifier.fillMaxWidth(),
                painter = painterResource(R.drawable.ic_form_grid_v1),
                text = "多人签"
            ) {
                onFormTypeSelected.invoke(FormState.SignGrid())
            }
            HorizontalDivider(
                modifier = Modifier.padding(start = 16.dp),
                thickness = 0.5.dp,
                color = Theme.color.line
            )
        }
        SimpleOperationSheetItem(
            modifier = Modifier.fillMaxWidth(),
            painter = painterResource(R.drawable.ic_fom_text_v1),
            text = "文本"
        ) {
            onFormTypeSelected.invoke(FormState.Text())
        }
        HorizontalDivider(
            modifier = Modifier.padding(start = 16.dp),
            thickness = 0.5.dp,
            color = Theme.color.line
        )
        SimpleOperationSheetItem(
            modifier = Modifier.fillMaxWidth(),
            painter = painterResource(R.drawable.ic_form_seal_v1),
            text = "印章"
        ) {
            onFormTypeSelected.invoke(FormState.Stamp())
        }
        HorizontalDivider(
            modifier = Modifier.padding(start = 16.dp),
            thickness = 0.5.dp,
            color = Theme.color.line
        )
        SimpleOperationSheetItem(
            modifier = Modifier.fillMaxWidth(),
            painter = painterResource(R.drawable.ic_form_riding_seal_v1),
            text = "骑缝章"
        ) {
            onFormTypeSelected.invoke(FormState.RiddingStamp())
        }
        HorizontalDivider(
            modifier = Modifier.padding(start = 16.dp),
            thickness = 0.5.dp,
            color = Theme.color.line
        )
        // Only the image row passes an icon slot, and it passes an empty one.
        SimpleOperationSheetItem(
            modifier = Modifier.fillMaxWidth(),
            painter = painterResource(R.drawable.ic_form_image_v1),
            text = "图像",
            icon = {}
        ) {
            onFormTypeSelected.invoke(FormState.Image())
        }
    }
}

/**
 * Centred sheet header in a 48dp-high full-width box.
 */
@Composable
private fun SheetTitle(title:String) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
    ) {
        Text(
            title,
            modifier = Modifier.align(Alignment.Center),
            color = Theme.color.secondaryText,
            fontWeight = FontWeight.Medium,
            style = Theme.typography.fontSize16
        )
    }
}

/**
 * 构建不支持的签署域提示消息
 */
private fun buildUnsupportedFormMessage(insertFormType: Int, formType: Int): String {
    // 3 表示多人签署域
    return if (insertFormType == 3) {
        "多人签名域与其它域不能添加于同一文件，添加失败"
    } else {
        "${FormType.fromType(formType)?.description ?: ""}与多人签名域不能添加于同一文件，添加失败"
    }
}

/**
 * 检查 formType 是否支持添加，并在不支持时显示提示信息
 * @return true 表示支持添加，false 表示不支持
 */
private fun isFormTypeSupported(current: FileState?, formType: Int): Boolean {
    // Without a file state no field kind can be added.
    if (current == null) return false
    // File kinds follow the KDoc of the first sheet: 0 no fields, 3 multi-sign fields, 4 fill
    // fields, other values single fields.
    return when (current.formType) {
        // 无签署域
        0 -> true
        // 填充域
        4 -> false
        else -> {
            // 多人签署域对应 3，其它对应单签署域 1
            val insertFormType = if (formType == ServerObjType.SIGN_TYPE_MULTISIGN) {
                // Example: a file of kind 1 and a multi-sign pick give insertFormType 3, which
                // differs from 1, so the warning is shown and false is returned.
                3
            } else {
                // Every kind except multi-sign counts as a single field, so a Text pick on a
                // kind-1 file gives 1 and is accepted.
                1
            }
            if (current.formType != insertFormType) {
                // For insertFormType 3 the message says multi-sign cannot share a file; otherwise
                // it uses FormType.fromType's description of the picked type, or an empty prefix
                // when the type is unknown.
                val message = buildUnsupportedFormMessage(insertFormType, formType)
                TipsToast.warnings.show(message)
                false
            } else {
                true
            }
        }
    }
}

/**
 * 检查 formType 是否支持添加，并在不支持时显示提示信息
 * @return true 表示支持添加，false 表示不支持
 */
private fun isFormTypeSupported(currentFormType: Int, formType: Int): Boolean {
    // Same rules as the FileState overload, applied to a raw kind number, so there is no null case
    // here.
    return when (currentFormType) {
        // 无签署域
        0 -> true
        // 填充域
        4 -> false
        else -> {
            // 多人签署域对应 3，其它对应单签署域 1
            val insertFormType = if (formType == ServerObjType.SIGN_TYPE_MULTISIGN) {
                3
            } else {
                1
            }
            if (currentFormType != insertFormType) {
                val message = buildUnsupportedFormMessage(insertFormType, formType)
                TipsToast.warnings.show(message)
                false
            } else {
                true
            }
        }
    }
}

/**
 * 更换签署域类型侧弹框
 * @param visible true表示可见
 * @param onDismissRequest 关闭回调
 * @param onFormTypeSelected 选择签署域回调 参数FormState签署域
 */
@Composable
fun ChangeFormTypeSheet(
    visible: Boolean,
    onDismissRequest: () -> Unit,
    onFormTypeSelected: (FormState) -> Unit
) {
    // Picks go straight to the caller: no page-count check, no file-kind check and no cached
    // signer are applied here.
    if (!visible) return
    RoundedCornersBottomSheet(
        onDismissRequest = onDismissRequest
    ) {
        SheetTitle(title = "更换签署域类型")
        // Multi-sign is hidden, so a field can only be changed to one of the single-field kinds.
        SheetContent(showMultiSign = false, onFormTypeSelected = onFormTypeSelected)
    }
}
