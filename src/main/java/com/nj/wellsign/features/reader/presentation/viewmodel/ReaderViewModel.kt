/*
 * Prepares and drives the reader screen for a list of Parse file records. initReaderUiState
 * validates the records, builds a ReaderFileState, fetches remote file statuses, opens the chosen
 * file in the WSPDFView through the SDK repository and writes the result into uiState.
 * getFileState and onMoveSavedObject then read that stored state to resolve the current attachment
 * and its record. Each public action runs its steps inside launchSafely, so an exception thrown by
 * any step skips the steps after it. Subclasses supply the permission update and may extend the
 * initial UI update.
 */
package com.nj.wellsign.features.reader.presentation.viewmodel

import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.global.AppHelper
import com.nj.wellsign.common.repository.FilesRepository
import com.nj.wellsign.common.repository.SDKORepository
import com.nj.wellsign.common.repository.SignSealRepository
import com.nj.wellsign.core.basic.BaseViewModel
import com.nj.wellsign.core.manager.AppDirectoryManager
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.core.utils.ov.FileUtil
import com.nj.wellsign.features.reader.domain.model.NewFileStatus
import com.nj.wellsign.features.reader.presentation.navigation.ReaderEvent
import com.nj.wellsign.features.reader.presentation.state.FileState
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.thirdparty.parse.getAttachments
import com.nj.wellsign.thirdparty.parse.updateSync
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.nj.wellsign.young.wellsignsdk.pub.RidingSeal
import com.parse.ParseObject
import java.util.concurrent.CancellationException

/**
 * 文件阅读器的 ViewModel，负责初始化 WSPDFView 预览页面的状态、打开远程文件以及保存本地签名对象。
 */
abstract class ReaderViewModel<T : ReaderFileState>(
    open val sdkORepository: SDKORepository,
    open val filesRepository: FilesRepository,
    open val signSealRepository: SignSealRepository
) : BaseViewModel<ReaderUiState<T>, ReaderEvent>() {


    /**
     * Resolves the attachment at index, or at the current index when index is null. The index is
     * clamped only from above, so index 7 with 3 attachments reads attachment 2. Returns null when
     * there are no attachments, no record, no sequenceId or no renderingUrl.
     */
    fun getFileState(index: Int? = null): FileState? {
        val fileState = uiState.value.fileState
        val attachments = fileState.meta.attachments
        if (attachments.isEmpty()) return null
        val safeIndex = (index ?: fileState.meta.currentFileIndex).coerceAtMost(attachments.lastIndex)

        val attachment = attachments[safeIndex]
        // A DraftBox holds one record per attachment and is read at the same clamped index. The
        // other states share a single record for all attachments.
        val parseObject: ParseObject? = when (fileState) {
            is ReaderFileState.OthersSign -> fileState.parseObject
            is ReaderFileState.SelfSign -> fileState.parseObject
            is ReaderFileState.DraftBox -> fileState.parseObjects[safeIndex]
            is ReaderFileState.Finished -> fileState.parseObject
        }
        if (parseObject == null) return null

        val fileId = attachment.sequenceId ?: return null
        val filePath = attachment.renderingUrl ?: return null
        val fileAuth = attachment.pwd ?: ""
        val flag = WellSign.judgePdfFormType(fileId, filePath, fileAuth)
        // Only form flags 0 and 5 ask the SDK whether a stored form object exists for this file
        // id. Any other flag gets the fixed value 4.
        val hasHqFormRecord = if (listOf(0, 5).contains(flag)) {
            WellSign.checkHaveHqFormObject(AppHelper.application, fileId)
        } else {
            4
        }

        return FileState(attachment, parseObject, fileId, filePath, fileAuth, flag, hasHqFormRecord)
    }

    /**
     * 初始化阅读器UI状态
     * @param pdfView WSPDFView
     * @param parseObjects List<ParseObject>，文件对象列表
     * @param fileIndex Int，指定首次打开的文件
     * @param readerType Int，预览入口类型
     */
    @Suppress("UNCHECKED_CAST")
    fun initReaderUiState(
        pdfView: WSPDFView,
        parseObjects: List<ParseObject>,
        fileIndex: Int,
        readerType: Int,
    ) {
        // The order of these steps matters. The page count and riding seals are read before the
        // file is opened. The UI state is written before updateReaderPermission runs, so
        // subclasses see the final file state there.
        launchSafely(showLoading = true) {
            validateInitInput(parseObjects)

            val initialState = createInitialState(fileIndex, parseObjects, readerType)
            val remoteFileStatusList = obtainRemoteFileStatuses(pdfView, initialState)
            // This uses the attachments of initialState, which already exist before the remote
            // statuses are applied. It throws before anything is opened if the chosen attachment
            // has no id or path.
            val fileOpenInfo = requireFileOpenInfo(initialState, fileIndex)

            val updatedState = applyRemoteFileStatuses(initialState, remoteFileStatusList)

            val inkAreaList = obtainRidingSealList(pdfView, fileOpenInfo.fileId)
            val totalPageCount = FileUtil.getPdfFilePageNum(fileOpenInfo.filePath, fileOpenInfo.password)

            openRemoteFile(pdfView, updatedState)
            // The unchecked cast assumes that the state built by ReaderFileState.create matches
            // the subclass's type T.
            updateInitialUiState(updatedState as T, inkAreaList, totalPageCount)
            prepareTeamSeal(pdfView)
            updateFinishedReadStatusIfNeeded(updatedState)
            updateReaderPermission()
        }
    }

    /**
     * 标记已保存文档改变
     */
    fun onMoveSavedObject(userId: String?) {
        launchSafely {
            // Throws to abort the block when no current file state can be resolved, so no dialog
            // flag is set.
            val currentFileState = getFileState() ?: throw CancellationException("FileState is null")
            val fileState = uiState.value.fileState
            when (fileState) {
                is ReaderFileState.DraftBox -> {
                    // For drafts, the dialog appears only when the record's fileSource number is
                    // 1. A missing field gives null, and no dialog is shown.
                    val fileSource = currentFileState.parseObject.getNumber("fileSource")?.toInt()
                    if (fileSource == 1) {
                        updateUiState { it.copy(showMoveSavedObjectDialog = true) }
                    }
                }

                is ReaderFileState.OthersSign -> {
                    // A null userId never shows the dialog. The dialog appears only when the given
                    // user differs from the logged-in user.
                    if (userId != null && UserInfoManager.userId != userId) {
                        updateUiState { it.copy(showMoveSavedObjectDialog = true) }
                    }
                }

                is ReaderFileState.SelfSign -> {
                    if (userId != null && UserInfoManager.userId != userId) {
                        updateUiState { it.copy(showMoveSavedObjectDialog = true) }
                    }
                }

                is ReaderFileState.Finished -> Unit
            }
        }
    }

    /**
     * 本地保存，保存图片签名和印章
     */
    fun saveLocalSignObject(pdfView: WSPDFView, onSaved: () -> Unit) {
        launchSafely {
            // onSaved runs only after the repository save returns without throwing.
            sdkORepository.saveLocalSignObject(pdfView)
            onSaved.invoke()
        }
    }

    /**
     * **************  辅助方法  **********
    */
    /**
     * 更新阅读器权限，由子类实现
     */
    abstract fun updateReaderPermission()

    /**
     * 创建初始的文件状态
     */
    private fun createInitialState(
        fileIndex: Int,
        pObjectList: List<ParseObject>,
        readerType: Int
    ): ReaderFileState {
        return ReaderFileState.create(
            fileIndex = fileIndex,
            parseObjects = pObjectList,
            readerType = readerType
        )
    }

    /**
     * 获取远程文件状态信息
     */
    private suspend fun obtainRemoteFileStatuses(
        pdfView: WSPDFView, initialState: ReaderFileState
    ): List<NewFileStatus> {
        return sdkORepository.obtainRemoteFileInfo(
            pdfView.context, initialState.meta.fileIdList,
            initialState.meta.buildNoList, initialState.meta.originalFile,
            initialState.meta.signTogether, initialState.meta.bizType
        )
    }

    /**
     * 将远程文件状态写入文件状态的元信息
     */
    private fun applyRemoteFileStatuses(
        initialState: ReaderFileState,
        newFileStatuses: List<NewFileStatus>
    ): ReaderFileState {
        // Replaces only newFileStatusList and keeps all other meta fields.
        return initialState.withMeta(initialState.meta.copy(newFileStatusList = newFileStatuses))
    }

    /**
     * 获取指定文件的骑缝章列表
     */
    @Suppress("UNCHECKED_CAST")
    private fun obtainRidingSealList(pdfView: WSPDFView, fileId: String): List<RidingSeal>? {
        // Returns null when the SDK result has no entry for this file id.
        val ridingSealInfo = WellSign.getRidingSealInfo(pdfView.context, listOf(fileId))
        return ridingSealInfo[fileId]
    }

    /**
     * 远程文件预览
     */
    private suspend fun openRemoteFile(view: WSPDFView, updatedState: ReaderFileState) {
        // The watermark is on for every state except Finished, and it is set before the file is
        // opened.
        WellSign.setShowWaterMark(updatedState !is ReaderFileState.Finished)
        sdkORepository.openRemoteFile(view, updatedState)
    }

    /**
     * 准备企业私章
     */
    private fun prepareTeamSeal(view: WSPDFView) {
        AppDirectoryManager.getUserSealDir()
        WellSign.setTeamSealStatus(view.context, 0, 0)
    }

    /**
     * 获取指定文件在SDK打开所需的文件ID、本地路径和密码
     */
    private fun requireFileOpenInfo(initialState: ReaderFileState, fileIndex: Int): FileOpenInfo {
        val attachments = initialState.meta.attachments
        if (attachments.isEmpty()) throw IllegalArgumentException("未初始化")
        // Clamps the index the same way as getFileState, so an index that is too large falls back
        // to the last attachment.
        val attachment = attachments[fileIndex.coerceAtMost(attachments.lastIndex)]
        val fileId = attachment.sequenceId ?: throw IllegalArgumentException("未初始化")
        val filePath = attachment.renderingUrl ?: throw IllegalArgumentException("未初始化")
        return FileOpenInfo(
            fileId = fileId,
            filePath = filePath,
            password = attachment.pwd ?: ""
        )
    }

    /**
     * 已完成状态的文件，更新阅读状态并通知刷新
     */
    private suspend fun updateFinishedReadStatusIfNeeded(updatedState: ReaderFileState) {
        // Only Finished files are marked. Their record gets readStatus 2, and the refresh event is
        // posted afterwards.
        if (updatedState !is ReaderFileState.Finished) return
        try {
            updatedState.parseObject?.updateSync { put("readStatus", 2) }
        } catch (e: Exception) {
            e.printStackTrace()
            // If updating the record fails, the refresh event is skipped.
            return
        }
        try {
            // Posts false on the finished-file refresh key. A failure here is only logged.
            LiveDataBus.with("refresh_file_finished_sign", Boolean::class.java).setValue(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Holds the id, path and password (an empty string when the attachment has none) that are
     * needed to read the chosen file.
     */
    private data class FileOpenInfo(
        val fileId: String,
        val filePath: String,
        val password: String,
    )

    /**
     * 用最终确定的文件状态、骑缝章列表和总页数初始化UI状态
     */
    open suspend fun updateInitialUiState(
        updated: T,
        ridingSealList: List<RidingSeal>?,
        totalPageCount: Int
    ) {
        /**
         * Replaces only the file state, the riding seal list and the page count, and keeps every
         * other UI field.
         */
        updateUiState {
            it.copy(
                fileState = updated, ridingSealList = ridingSealList, totalPageCount = totalPageCount,
            )
        }
    }

    private fun validateInitInput(pObjectList: List<ParseObject>) {
        // Checks only the first record's attachments. Any later record may still lack them.
        if (pObjectList.isEmpty() || pObjectList.first().getAttachments().isNullOrEmpty()) {
            throw IllegalArgumentException("出错了，文件状态丢失")
        }
    }
}
