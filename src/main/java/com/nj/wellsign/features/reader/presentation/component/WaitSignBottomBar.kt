/*
 * Composables that fill the reader's bottom bar while a document waits to be signed, one variant
 * per editing or review mode. Each is a RowScope extension, so it must be called inside a Row; the
 * buttons size themselves with weight against that Row. The edit, normal, form and grid variants
 * place fixed-size ReaderBottomBarItem entries first and end with the shared SubmitButton, which
 * takes the remaining width. The "more" item in each variant that has it is highlighted while the
 * flow attachment badge is visible. Clicks go back to the caller through the passed lambdas,
 * except quick fill, which goes through the view model.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.reader.presentation.navigation.ReaderEvent
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.ReaderViewModel
import com.nj.wellsign.features.ui.theme.Theme

import androidx.compose.ui.graphics.Color

import androidx.compose.ui.text.font.FontWeight

/**
 * Edit bar for a document signed by others: an optional grid item, the "more" item, then submit.
 */
@Composable
fun RowScope.WaitSignEditBar(
    uiState: ReaderUiState<ReaderFileState.OthersSign>,
    showInsertSignGrid: Boolean,
    onInsertSignGrid: () -> Unit,
    onShowToolBoxSheet: () -> Unit,
    onSubmit: () -> Unit,
) {
    // When false, the bar holds only the "more" item and the submit button.
    if (showInsertSignGrid) {
        ReaderBottomBarItem(
            painter = painterResource(R.drawable.ic_form_grid_v1),
            text = "多人签名域",
            onClick = onInsertSignGrid
        )
    }
    // selected mirrors isFlowAttachmentBadgeVisible, so the item is marked while the badge flag is
    // set.
    ReaderBottomBarItem(
        painter = painterResource(R.drawable.ic_more),
        text = "更多",
        selected = uiState.isFlowAttachmentBadgeVisible,
        onClick = onShowToolBoxSheet
    )

    SubmitButton(onSubmit = onSubmit)
}

/**
 * Generic over the file state so SelfSign and OthersSign screens can share it; the handwriting
 * item is chosen at runtime from the state's sign detail.
 */
@Composable
fun <T : ReaderFileState> RowScope.WaitSignNormalBar(
    uiState: ReaderUiState<out T>,
    onSignTemplateSelection: () -> Unit,
    onInsertText: () -> Unit,
    onStartHandwrite: () -> Unit,
    onShowToolBoxSheet: () -> Unit,
    onSubmit: () -> Unit,
) {
    ReaderBottomBarItem(
        painter = painterResource(R.drawable.ic_sign),
        text = "签名印章",
        onClick = onSignTemplateSelection
    )
    ReaderBottomBarItem(
        painter = painterResource(R.drawable.ic_text),
        text = "文本",
        onClick = onInsertText,
    )

    // Only OthersSign and SelfSign carry a signDetail. For any other state the function returns
    // here, after the sign and text items, so neither the handwriting item, the "more" item nor
    // submit is composed. signDetail itself may be null.
    val signDetail = when (val fileState = uiState.fileState) {
        is ReaderFileState.OthersSign -> fileState.signDetail
        is ReaderFileState.SelfSign -> fileState.signDetail
        else -> return
    }
    // Handwriting stays available unless the sign detail explicitly forbids it
    if (signDetail?.writeSign != false) {
        // A null signDetail gives a null writeSign, and null != false is true, so the item still
        // shows. For example, writeSign = null shows it, writeSign = true shows it, and only
        // writeSign = false hides it.
        ReaderBottomBarItem(
            painter = painterResource(R.drawable.ic_circle_batch),
            text = "圈批",
            onClick = onStartHandwrite,
        )
    }

    ReaderBottomBarItem(
        painter = painterResource(R.drawable.ic_more),
        text = "更多",
        selected = uiState.isFlowAttachmentBadgeVisible,
        onClick = onShowToolBoxSheet
    )

    SubmitButton(onSubmit = onSubmit)
}

/**
 * Minimal form bar with just the sign item, the "more" item and submit; no text or handwriting
 * entries.
 */
@Composable
fun <T : ReaderFileState> RowScope.WaitSignHqFormBar(
    uiState: ReaderUiState<out T>,
    onSignTemplateSelection: () -> Unit,
    onShowToolBoxSheet: () -> Unit,
    onSubmit: () -> Unit,
) {
    ReaderBottomBarItem(
        painter = painterResource(R.drawable.ic_sign),
        text = "签名",
        onClick = onSignTemplateSelection
    )
    ReaderBottomBarItem(
        painter = painterResource(R.drawable.ic_more),
        text = "更多",
        selected = uiState.isFlowAttachmentBadgeVisible,
        onClick = onShowToolBoxSheet
    )

    SubmitButton(onSubmit = onSubmit)
}

/**
 * Unlike WaitSignEditBar, the grid item here is always shown and comes after the sign item.
 */
@Composable
fun <T : ReaderFileState> RowScope.WaitSignSignGridBar(
    uiState: ReaderUiState<out T>,
    onSignTemplateSelection: () -> Unit,
    onInsertSignGrid: () -> Unit,
    onShowToolBoxSheet: () -> Unit,
    onSubmit: () -> Unit,
) {
    ReaderBottomBarItem(
        painter = painterResource(R.drawable.ic_sign),
        text = "签名",
        onClick = onSignTemplateSelection
    )
    ReaderBottomBarItem(
        painter = painterResource(R.drawable.ic_form_grid_v1),
        text = "多人签名域",
        onClick = onInsertSignGrid
    )
    ReaderBottomBarItem(
        painter = painterResource(R.drawable.ic_more),
        text = "更多",
        selected = uiState.isFlowAttachmentBadgeVisible,
        onClick = onShowToolBoxSheet
    )
    SubmitButton(onSubmit = onSubmit)
}

/**
 * A single primary button with weight 1f and no siblings, so it fills the whole row; its only
 * action is leaving preview.
 */
@Composable
fun RowScope.WaitSignPreviewBar(
    onFinishPreview: () -> Unit,
) {
    Box(
        modifier = Modifier
            .weight(1f)
            .height(56.dp)
            .ofButton(
                variant = Theme.button.primary,
                onClick = onFinishPreview
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "退出预览",
            color = Color.White,
            fontWeight = FontWeight.SemiBold,
            style = Theme.typography.fontSize20
        )
    }
}

/**
 * Takes the view model itself rather than a callback for quick fill, so the event is sent from
 * inside this composable.
 */
@Composable
fun <T : ReaderFileState> RowScope.WaitSignPDFFormBar(
    uiState: ReaderUiState<out T>,
    viewModel: ReaderViewModel<T>,
    onShowToolBoxSheet: () -> Unit,
    onSubmit: () -> Unit,
) {
    // The lambda calls sendNavigationEvent with FormQuickFill on each click; the caller is not
    // notified through any parameter.
    ReaderBottomBarItem(
        painter = painterResource(R.drawable.ic_form_control_v1),
        text = "快捷填写",
        onClick = { viewModel.sendNavigationEvent(ReaderEvent.FormQuickFill) }
    )
    ReaderBottomBarItem(
        painter = painterResource(R.drawable.ic_more),
        text = "更多",
        selected = uiState.isFlowAttachmentBadgeVisible,
        onClick = onShowToolBoxSheet
    )
    // onSubmit is passed by position; it goes to SubmitButton's only parameter.
    SubmitButton(onSubmit)
}

/**
 * No submit button in this mode; the bar offers only the "more" item.
 */
@Composable
fun RowScope.WaitSignStartUserBar(
    uiState: ReaderUiState<ReaderFileState.OthersSign>,
    onShowToolBoxSheet: () -> Unit,
) {
    // The weighted Spacer takes all free width, pushing the "more" item to the end of the row.
    Spacer(Modifier.weight(1f))
    ReaderBottomBarItem(
        painter = painterResource(R.drawable.ic_more),
        text = "更多",
        selected = uiState.isFlowAttachmentBadgeVisible,
        onClick = onShowToolBoxSheet
    )
}

/**
 * Approval bar made of equal-weight buttons: reject, an optional return, and approve. Each uses
 * weight 1f, so with showReturn true each button gets a third of the free width, otherwise each
 * gets half.
 */
@Composable
fun RowScope.WaitSignOperatorBar(
    onReject: () -> Unit,
    onSubmit: () -> Unit,
    showReturn: Boolean,
    onReturn: () -> Unit,
) {
    Row(
        modifier = Modifier
            .weight(1f)
            .height(56.dp)
            .ofButton(
                variant = Theme.button.secondary,
                onClick = onReject
            ),
        horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_reject_v1),
            contentDescription = null,
            modifier = Modifier.size(28.dp),
            tint = Color.Unspecified
        )
        Text(
            text = "拒绝",
            color = Theme.color.primary,
            fontWeight = FontWeight.SemiBold,
            style = Theme.typography.fontSize20
        )
    }

    // When false, the return button is not composed, and reject and approve split the row between
    // them.
    if (showReturn) {
        Row(
            modifier = Modifier
                .weight(1f)
                .height(56.dp)
                .ofButton(
                    variant = Theme.button.secondary,
                    onClick = onReturn
                ),
            horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_flow_v3),
                contentDescription = null,
                modifier = Modifier.size(28.dp),
                tint = Theme.color.primary
            )
            Text(
                text = "退回",
                color = Theme.color.primary,
                fontWeight = FontWeight.SemiBold,
                style = Theme.typography.fontSize20
            )
        }
    }

    // Approve uses the primary variant and white content, which sets it apart from the secondary
    // reject and return buttons.
    Row(
        modifier = Modifier
            .weight(1f)
            .height(56.dp)
            .ofButton(
                variant = Theme.button.primary,
                onClick = onSubmit
            ),
        horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_check_dp24),
            contentDescription = null,
            modifier = Modifier.size(28.dp),
            tint = Color.White
        )
        Text(
            text = "通过",
            color = Color.White,
            fontWeight = FontWeight.SemiBold,
            style = Theme.typography.fontSize20
        )
    }
}

/**
 * Shared by the edit, normal, form and grid bars. Its weight 1f lets it take whatever width the
 * fixed-size items leave in the row.
 */
@Composable
private fun RowScope.SubmitButton(
    onSubmit: () -> Unit,
) {
    Box(
        modifier = Modifier
            .weight(1f)
            .height(56.dp)
            .ofButton(
                variant = Theme.button.primary,
                onClick = onSubmit
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "提交",
            color = Color.White,
            fontWeight = FontWeight.SemiBold,
            style = Theme.typography.fontSize20
        )
    }
}
