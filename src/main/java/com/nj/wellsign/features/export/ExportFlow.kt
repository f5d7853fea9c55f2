/*
 * Runs one export request as a single suspending sequence. Certificate reports go straight to the
 * model. Every other request first unwraps its file, attachment and real-name state. It then
 * verifies the edit password, checks, commits, solidifies, optionally migrates, picks the
 * attachment to export and confirms its local file exists. Finally it dispatches, clears
 * freeStatus and calls onFinished. Any thrown failure ends the run early, so onFinished is never
 * reached in that case.
 */
package com.nj.wellsign.features.export

import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.FileUtils
import com.nj.wellsign.core.component.LoadingState
import com.nj.wellsign.thirdparty.parse.updateSync

internal class ExportFlow(
    private val request: ExportRequest,
    private val model: ExportViewModel,
    private val activity: FragmentActivity,
    private val onFinished: () -> Unit
) {
    suspend fun run() {
        // Certificate reports skip every check below, and onFinished is not called for them.
        if (request.content is ExportContent.CertificateReport) {
            model.exportCertificateReport(activity, request)
            return
        }
        // Each getOrThrow rethrows the stored failure and aborts the whole flow.
        val file = request.fileObject.getOrThrow()
        val attachment = request.attachment.getOrThrow()
        val isRealNameVerified = request.realNameState.getOrThrow()

        model.exportingVerifyEditPassword(activity, file, attachment).getOrThrow()
        // A non-null result names the team the file is migrated to after solidifying.
        val migrationTarget = model.exportingCheck(activity, file, request, attachment, isRealNameVerified)
        model.updateLoadingState { state -> request.withPreparingMessage(state) }
        model.exportingCommit(activity, file)
        val downloadedOfd = model.exportingSolidify(
            file,
            attachment,
            isRealNameVerified,
            request is ExportRequest.ShareScannedFile
        )
        if (migrationTarget != null) {
            // Files of class "fileList" pass 1, and any other class passes 4; teamId!! throws if
            // the target has no team id.
            model.filesRepository.migrateFile(
                file.objectId,
                if (file.className == "fileList") 1 else 4,
                migrationTarget.teamId!!
            )
        }

        // Loading is cleared only after commit, solidify and migration have all returned.
        model.updateLoadingState { state -> state.withLoadingCleared() }

        // Gallery and print requests use the original attachment, and scanned-file shares require
        // the downloaded OFD.
        val exportingAttachment = when {
            request is ExportRequest.SaveToGallery || request is ExportRequest.PrintDocument -> attachment
            request is ExportRequest.ShareScannedFile -> downloadedOfd ?: throw Throwable("出错了，文件下载失败")
            else -> model.getExportingAttachment(attachment)
        }
        if (!FileUtils.isFileExists(exportingAttachment.localUrl)) throw Throwable("出错了，文件不存在")

        model.dispatchExporting(file, request.withAttachment(exportingAttachment))
        // freeStatus is removed only when it equals 1, and only after dispatch has returned.
        if (file.getNumber("freeStatus")?.toInt() == 1) {
            file.updateSync { remove("freeStatus") }
        }
        onFinished()
    }

    private fun ExportRequest.withPreparingMessage(state: LoadingState): LoadingState {
        // Only scanned-file shares get a message; all other requests set it to null.
        return state.copy(
            isLoading = true,
            message = if (this is ExportRequest.ShareScannedFile) "文件准备中" else null
        )
    }

    private fun LoadingState.withLoadingCleared(): LoadingState {
        return copy(isLoading = false)
    }
}
