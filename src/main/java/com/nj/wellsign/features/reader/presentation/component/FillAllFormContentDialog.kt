/*
 * Shows a confirmation dialog asking whether a seal or signature just placed should fill only the
 * current form field or every remaining one, and then writes it into the PDF view.
 * FillAllFormContentDialog picks its title and message from the state's subtype. Both buttons call
 * fillFormContent, one with fillAll false and the other with true. fillFormContent closes the
 * dialog first and then hands off to the seal or signature helper, and each helper calls
 * insertHqFormContent on the WSPDFView with the state's insertImage data.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.runtime.Composable
import com.nj.wellsign.core.component.ConfirmationDialog
import com.nj.wellsign.core.component.ConfirmationDialogDefaults
import com.nj.wellsign.features.reader.presentation.state.FillAllFormState
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView
import com.nj.wellsign.young.wellsignsdk.Util.Constant.ServerObjType
import com.nj.wellsign.young.wellsignsdk.bean.HqFormSealInfo

@Composable
fun FillAllFormContentDialog(
    state: FillAllFormState?,
    onDismissRequest: () -> Unit,
    pdfView: WSPDFView,
) {
    // A null state means no dialog is pending, so the function composes nothing.
    val fillFormState = state ?: return
    val title: String
    val message: String

    // title and message are vals with no initializer, so each branch must assign both, and the
    // when must cover every subtype for them to be definitely assigned.
    when (fillFormState) {
        is FillAllFormState.FormSeal -> {
            title = "填充其他印章域"
            message = "发现${fillFormState.toBeFilledCount}个印章域， 是否全部填充到剩下的印章域"
        }
        is FillAllFormState.FormSign -> {
            title = "填充其他签名域"
            message = "发现${fillFormState.toBeFilledCount}个签名域， 是否全部填充到剩下的签名域"
        }
    }
    // Only the two button labels change; copy keeps the rest of the default dialog config.
    val buttonText = ConfirmationDialogDefaults.config.copy(
        negativeText = "填充当前",
        positiveText = "全部填充"
    )

    ConfirmationDialog(
        titleText = title,
        contentText = message,
        onNegativeClick = {
            fillFormContent(
                onDismissRequest,
                fillFormState,
                pdfView,
                fillAll = false,
            )
        },
        onPositiveClick = {
            fillFormContent(
                onDismissRequest,
                fillFormState,
                pdfView,
                fillAll = true,
            )
        },
        config = buttonText,
    )
}

private fun fillFormContent(
    onDismissRequest: () -> Unit,
    state: FillAllFormState,
    view: WSPDFView,
    fillAll: Boolean,
) {
    onDismissRequest()
    when (state) {
        is FillAllFormState.FormSeal ->
            fillFormSealContent(onDismissRequest, view, state, fillAll)
        is FillAllFormState.FormSign ->
            fillFormSignContent(view, state, fillAll)
    }
}

private fun fillFormSealContent(
    onDismissRequest: () -> Unit,
    view: WSPDFView,
    form: FillAllFormState.FormSeal,
    fillAll: Boolean,
) {
    onDismissRequest()
    val value = HqFormSealInfo()
    // Team seal details are copied only when teamId is non-empty; otherwise an empty
    // HqFormSealInfo is passed.
    if (!form.sealTemplate.teamId.isNullOrEmpty()) {
        value.teamId = form.sealTemplate.teamId
        value.sealId = form.sealTemplate.templateId
        value.sealName = form.sealTemplate.sealName
    }
    // fillAll comes straight from the button that was pressed, and the last argument is true only
    // when the form type is SIGN_TYPE_MULTISIGN.
    view.insertHqFormContent(
        form.insertImage.formObjectId,
        form.insertImage.formType,
        form.sealTemplate.imageFilePath,
        value,
        form.insertImage.quickInput,
        fillAll,
        form.insertImage.formType == ServerObjType.SIGN_TYPE_MULTISIGN
    )
}


private fun fillFormSignContent(
    view: WSPDFView,
    form: FillAllFormState.FormSign,
    fillAll: Boolean,
    ) {
    // This is the same call as the seal path, but it passes null seal info and the signature
    // template's image.
    view.insertHqFormContent(
        form.insertImage.formObjectId,
        form.insertImage.formType,
        form.signTemplate.imageFilePath,
        null,
        form.insertImage.quickInput,
        fillAll,
        form.insertImage.formType == ServerObjType.SIGN_TYPE_MULTISIGN
    )
}
