/*
 * Renders three share buttons for one exported file inside the caller's flow row and sends each
 * tap through the view model. Every handler returns early when there is no activity. It then
 * clears the selection-sheet state and calls onExport with a ShareScannedFile request naming the
 * target. Because the state update comes before onExport, the sheet is dismissed before the export
 * starts.
 */
package com.nj.wellsign.features.export

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.nj.wellsign.R

/**
 * The FlowRowScope receiver needs the experimental layout opt-in, and the buttons appear in the
 * order they are declared.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun FlowRowScope.ExportShareButtons(
    activity: AppCompatActivity?,
    model: ExportViewModel,
    file: ExportContent.SingleFile,
) {
    val onWeChatClick = { shareToWeChat(activity, model, file) }
    ExportButton(
        painterResource(R.drawable.ic_export_to_wechat_v1),
        "\u5fae\u4fe1",
        onClick = onWeChatClick,
    )
    val onMoreClick = { shareToExternalApps(activity, model, file) }
    ExportButton(
        painterResource(R.drawable.ic_share_to_more_applications),
        "\u66f4\u591a\u5e94\u7528",
        onClick = onMoreClick,
    )
    val onQqFriendClick = { shareToTencentQQ(activity, model, file) }
    ExportButton(
        painterResource(R.drawable.ic_share_to_qq),
        "QQ\u597d\u53cb",
        onClick = onQqFriendClick,
    )
}

private fun shareToWeChat(
    activity: AppCompatActivity?,
    model: ExportViewModel,
    file: ExportContent.SingleFile,
) {
    // Without an activity, onExport cannot be called, so the tap is ignored and the sheet stays
    // open.
    activity ?: return
    model.updateUiState { state -> state.clearUiStateForWeChat() }
    model.onExport(activity, ExportRequest.ShareScannedFile.ToWeChat(file))
}

private fun shareToExternalApps(
    activity: AppCompatActivity?,
    model: ExportViewModel,
    file: ExportContent.SingleFile,
) {
    activity ?: return
    model.updateUiState { state -> state.clearUiStateForExternalApps() }
    model.onExport(activity, ExportRequest.ShareScannedFile.ToExternalApps(file))
}

private fun shareToTencentQQ(
    activity: AppCompatActivity?,
    model: ExportViewModel,
    file: ExportContent.SingleFile,
) {
    activity ?: return
    model.updateUiState { state -> state.clearUiStateForTencentQQ() }
    model.onExport(activity, ExportRequest.ShareScannedFile.ToTencentQQ(file))
}

// Dismisses the selection sheet before the export starts.
private fun ExportUiState.clearUiStateForWeChat(): ExportUiState = copy(showScannerExportSelectionSheet = null)

/**
 * Identical to the WeChat and QQ variants: each only sets showScannerExportSelectionSheet to null.
 */
private fun ExportUiState.clearUiStateForExternalApps(): ExportUiState = copy(showScannerExportSelectionSheet = null)

private fun ExportUiState.clearUiStateForTencentQQ(): ExportUiState = copy(showScannerExportSelectionSheet = null)
