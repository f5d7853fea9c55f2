/*
 * Screen-level actions for the draft reader that combine the PDF viewer state, the draft view
 * model and, for export, the export view model. Each suspending handler runs its steps inside
 * executeReaderAction, which raises the loading state first, clears it in every outcome, rethrows
 * coroutine cancellation and turns other exceptions into an error toast. The exit, start-sign and
 * export paths write the viewer's local sign object before going further. Exit, delete and the
 * post-save refresh broadcast a draft-box refresh on the event bus, and the confirmation checks
 * ask WellSign whether the PDF is a form with unfilled fields.
 */
package com.nj.wellsign.features.reader

import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.core.component.LoadingState
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.export.ExportContent
import com.nj.wellsign.features.export.ExportUiState
import com.nj.wellsign.features.export.ExportViewModel
import com.nj.wellsign.features.signflow.SignFlowSettingsActivity
import com.nj.wellsign.sdko.components.pdfviewer.PDFViewerState
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.thirdparty.parse.getAdditionalProperty
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.parse.ParseObject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

/**
 * Saves before closing, so the local sign object is written while the file is still open; onExit
 * runs only if every earlier step succeeds, because a throw jumps straight to the error toast.
 */
internal suspend fun handleExit(
    pdfViewerState: PDFViewerState,
    viewModel: DraftReaderViewModel,
    onExit: () -> Unit,
) {
    executeReaderAction(viewModel, errorMessage = "保存失败") {
        pdfViewerState.saveLocalSignObject()
        pdfViewerState.closeCurrentFile(false)
        notifyDraftBoxChanged()
        onExit()
    }
}

internal fun handleLocalSignObjectSaved(pdfViewerState: PDFViewerState, viewModel: DraftReaderViewModel) {
    pdfViewerState.refreshSignInfo()
    viewModel.refreshCurrentReaderPermission()
    val parseObject = viewModel.currentParseObject ?: return
    // A draft without an originUrl is fully reloaded, while one with an originUrl is only
    // refreshed.
    if (parseObject.getString("originUrl") == null) pdfViewerState.reload()
    else pdfViewerState.refresh()
    notifyDraftBoxChanged()
}

internal suspend fun handleStartSign(
    pdfViewerState: PDFViewerState,
    viewModel: DraftReaderViewModel,
    onConfirm: (List<Attachment>) -> Unit,
) {
    executeReaderAction(viewModel, errorMessage = "保存失败") {
        val attachments = viewModel.getAllAttachments()
        val userInfo = UserInfoManager.getUserInfo()
        // Unless the friends flag is true, which also covers missing user info, more than one
        // attachment is refused with a warning before anything is saved.
        if ((userInfo?.haveFriends != true) && attachments.size > 1) {
            TipsToast.warnings.show("多文件仅支持发给好签好友签署")
            return@executeReaderAction
        }

        pdfViewerState.saveLocalSignObject()
        viewModel.persistSavedSignObjects()
        // Runs the same refresh used after a save, so sign info, permissions and the draft box are
        // updated before the sign flow opens.
        handleLocalSignObjectSaved(pdfViewerState, viewModel)

        val parseObject = viewModel.currentParseObject ?: return@executeReaderAction
        if (parseObject.shouldConfirmBeforeStartSign()) onConfirm(attachments)
        else SignFlowSettingsActivity.start(attachments, true)
    }
}

internal suspend fun handleDeleteFile(
    viewModel: DraftReaderViewModel,
    onDeleted: () -> Unit,
) {
    executeReaderAction(viewModel, errorMessage = "删除失败") {
        viewModel.deleteCurrentDraftFile()
        TipsToast.success.show("已删除")
        // Waits 300 ms after the success toast before the draft box is notified and onDeleted
        // runs.
        delay(300)
        notifyDraftBoxChanged()
        onDeleted()
    }
}

internal suspend fun handleExport(
    pdfViewerState: PDFViewerState,
    viewModel: DraftReaderViewModel,
    exportViewModel: ExportViewModel,
    onConfirm: (ExportContent) -> Unit,
) {
    executeReaderAction(viewModel, errorMessage = "保存失败") {
        // With no export content, nothing is saved and no sheet is shown.
        val content = viewModel.buildCurrentExportContent() ?: return@executeReaderAction
        pdfViewerState.saveLocalSignObject()
        pdfViewerState.refresh()
        if (content.shouldConfirmBeforeExport()) onConfirm(content)
        else exportViewModel.showExportSheet(content)
    }
}

// Asks for confirmation when the exported PDF is a form that still has unfilled fields.
private fun ExportContent.shouldConfirmBeforeExport(): Boolean {
    val attachment = when (this) {
        is ExportContent.SingleFile -> this.attachment
        is ExportContent.CertificateReport -> this.attachment
        else -> return false
    }
    val sequenceId = attachment.sequenceId ?: return false
    val renderingUrl = attachment.renderingUrl ?: return false
    val judge = WellSign.judgePdfFormType(sequenceId, renderingUrl, attachment.pwd.orEmpty())
    // Only judge values 1 to 4 count as a form here, while the start-sign check accepts any
    // positive value.
    return (judge in 1 until 5) && WellSign.checkHaveUnInputFormObject(AppHelper.application, sequenceId)
}

private fun ParseObject.shouldConfirmBeforeStartSign(): Boolean {
    val sequenceId = getString("sequenceId") ?: return false
    // When an originUrl is present and the class is not filed, originLocalUrl is read; otherwise
    // localUrl is used, and a missing path skips the confirmation.
    val localPath = if (getString("originUrl") != null &&
        className != "filed"
    ) getAdditionalProperty("originLocalUrl") as String?
    else getAdditionalProperty("localUrl") as String?
    if (localPath == null) return false
    val judge = WellSign.judgePdfFormType(sequenceId, localPath, getString("pwd").orEmpty())
    return judge > 0 && WellSign.checkHaveUnInputFormObject(AppHelper.application, sequenceId)
}

private fun ExportViewModel.showExportSheet(content: ExportContent) {
    updateUiState { it.copy(content) }
}

private fun notifyDraftBoxChanged() {
    LiveDataBus.with("refresh_file_draft_box", Boolean::class.java).setValue(false)
}

// Shows the loading state while [action] runs and reports any failure as an error toast.
private suspend fun executeReaderAction(
    viewModel: DraftReaderViewModel,
    errorMessage: String,
    action: suspend () -> Unit,
) {
    try {
        viewModel.updateLoadingState { LoadingState(true) }
        action()
    } catch (cancellation: CancellationException) {
        // Rethrown so that cancelling the coroutine is not shown as an error, while finally still
        // clears the loading state.
        throw cancellation
    } catch (throwable: Throwable) {
        TipsToast.errors.show(throwable.message ?: errorMessage)
    } finally {
        viewModel.updateLoadingState { it.copy(false) }
    }
}
