/*
 * Runs the draft-box reader's actions: appending and removing pages, deleting, exporting,
 * resetting pay status, saving sign data, starting a sign flow and computing reader permissions.
 * Each public action runs its work inside launchSafely, and most get the current record through
 * requireFileState, which cancels the coroutine when no file state exists. Saving follows one
 * path: the SDK saves local sign objects, cached records are filtered, a pay map and a flat
 * attachment list are built, everything is committed, and the returned SignFileInfo map updates
 * and saves each record. After a change, the draft box dispatcher reprocesses the record or the
 * "refresh_file_draft_box" bus channel is posted.
 */
package com.nj.wellsign.features.reader.presentation.viewmodel

import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.manager.ActivityManager
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.FilesRepository
import com.nj.wellsign.common.repository.SDKORepository
import com.nj.wellsign.common.repository.SignSealRepository
import com.nj.wellsign.core.document.DocumentDispatchers
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.export.ExportContent
import com.nj.wellsign.features.reader.domain.model.appendBlankPage
import com.nj.wellsign.features.reader.presentation.activity.DraftReaderActivity
import com.nj.wellsign.features.reader.presentation.navigation.ReaderEvent
import com.nj.wellsign.features.reader.presentation.state.FileState
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.signflow.SignFlowSettingsActivity
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.thirdparty.parse.getAttachments
import com.nj.wellsign.thirdparty.parse.updateSync
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView
import com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignFileInfo
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.nj.wellsign.young.wellsignsdk.pub.WSPublicConst
import com.parse.ParseObject
import com.parse.coroutines.suspendSave
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 暂存箱文件阅读器
 **/
class DraftReaderViewModel @Inject constructor(
    override val sdkORepository: SDKORepository,
    override val signSealRepository: SignSealRepository,
    override val filesRepository: FilesRepository
) : ReaderViewModel<ReaderFileState.DraftBox>(sdkORepository, filesRepository, signSealRepository) {

    /** * 构建 file 需要发起支付 适用 签章付费 模式 */
    private fun buildNeedPayMap(
        pdfView: WSPDFView,
        parseObjects: List<ParseObject>
    ): Map<String, Boolean> {
        // Asks the SDK, once per record, whether it holds sign objects that need payment. Callers
        // test the result with == true, so a missing key counts as no payment. With duplicate
        // sequenceIds, associate keeps the last value.
        return parseObjects.associate { parseObject ->
            val sequenceId = parseObject.getString("sequenceId")
            val needPay = WellSign.checkHaveSignObjectForPay(pdfView.context, sequenceId)
            sequenceId to needPay
        }
    }

    private suspend fun commitSignFileInfo(attachmentsAll: List<Attachment>): Map<String, SignFileInfo>? {
        // Commits every attachment with write2PDF false and forceSubmit true. A null result or
        // null data becomes a Throwable carrying the server message, or a default text when that
        // message is null.
        val result = sdkORepository.commitFileObject(
            attachments = attachmentsAll,
            write2PDF = false,
            forceSubmit = true
        )
        if (result?.data == null) throw Throwable(result?.message ?: "出错了，提交笔记数据失败")
        return result.data as? Map<String, SignFileInfo>
    }

    private fun filterCachedParseObjects(
        pdfView: WSPDFView,
        parseObjects: List<ParseObject>
    ): List<ParseObject> {
        // Keeps, in input order, only the records for which the SDK reports a cached sign object.
        // An empty result tells onSaveLocalSignObject there is nothing to commit.
        val havedParseObjects = mutableListOf<ParseObject>()
        parseObjects.forEach { parseObject ->
            val sequenceId = parseObject.getString("sequenceId")
            if (WellSign.checkHaveCacheSignObject(pdfView.context, sequenceId)) {
                havedParseObjects.add(parseObject)
            }
        }
        return havedParseObjects
    }

    private fun flattenAttachments(parseObjects: List<ParseObject>): List<Attachment> {
        val list = mutableListOf<Attachment>()
        parseObjects.forEach { parseObject ->
            val attachments = getAttachments(parseObject) ?: emptyList()
            list.addAll(attachments)
        }
        return list
    }

    /**
     * 在当前 PDF 文档中追加一页或多页。
     * @param count 追加页数，默认 1。
     * @param onAppended 追加完成的回调。
     */
    fun onAppendBlankPage(
        pdfView: WSPDFView,
        count: Int = 1,
        atEnd: Boolean = true,
        onAppended: () -> Unit = {}
    ) {
        launchSafely(showLoading = true) {
            updateLoadingState { copy(loadingMessage = "添加中") }
            // getOrThrow rethrows a failed append, so the record is not touched. The result's data
            // is read as the new file's address string.
            val url = pdfView.appendBlankPage(count, atEnd).getOrThrow()?.data as String
            val fileState = requireFileState()
            // the draft's record takes the new file's address, as after a page delete
            fileState.parseObject.put("originUrl", url)
            fileState.parseObject.put("ossUrl", url)
            // The record is saved before the draft box dispatcher runs, so the stored record
            // already holds the new URLs when it is processed.
            fileState.parseObject.suspendSave()
            val draftBoxProcess = DocumentDispatchers.getDraftBox()
            draftBoxProcess.process(
                listOf(fileState.parseObject),
                false
            ) // 暂存箱处理
            // Reached only if every step above succeeded, since any throw ends the block earlier.
            onAppended()// 添加完成
        }
    }

    /** * 获取当前文件状态，fileState 为 null 时取消协程 */
    private fun requireFileState(): FileState {
        // Throwing CancellationException ends the launched coroutine as a cancellation rather than
        // as an error.
        return getFileState() ?: throw CancellationException("FileState is null")
    }

    /** * 计算高清表单的编辑模式 */
    private fun resolveHqFormMode(pdfFormType: Int): WSPublicConst.HqFormMOD {
        // Only a pdfFormType of 6 gives READONLY. Any other value, including 0, gives EDIT.
        return if (pdfFormType == 6) WSPublicConst.HqFormMOD.READONLY else WSPublicConst.HqFormMOD.EDIT
    }

    /**
     * * 计算签章权限模式
     */
    private fun resolveVerifyMode(
        fileState: ReaderFileState.DraftBox,
        current: FileState
    ): WSPublicConst.VerifyMOD {
        // Looks up the status entry for the current fileId. With no match, fileStatus is null and
        // the mode is READONLY. For example, signVersion 1 with caSigned false gives READWRITE,
        // while signVersion 1 with caSigned true gives READONLY.
        val fileStatus = fileState.meta.newFileStatusList.firstOrNull {
            it.sequenceId == current.fileId
        }
        return if (
            fileStatus?.signVersion == 1 &&
            !current.attachment.caSigned
        ) {
            WSPublicConst.VerifyMOD.READWRITE
        } else {
            WSPublicConst.VerifyMOD.READONLY
        }
    }

    /** * 更新高清表单相关参数 */
    private fun updateHqFormState(
        pdfView: WSPDFView,
        parseObject: ParseObject,
        fileId: String
    ) {
        val boxModeType =
            WellSign.checkHaveHqFormObject(pdfView.context, fileId)
        // Only a box mode type of 2 stores the type and the grid count. Any other value writes 0
        // to both fields, so stale values are cleared.
        if (boxModeType == 2) {
            parseObject.put("boxModeType", boxModeType)
            parseObject.put("boxModeNumber", WellSign.countMultiGridNum(fileId))
        } else {
            parseObject.put("boxModeType", 0)
            parseObject.put("boxModeNumber", 0)
        }
    }

    /**
     * * 提交签章后更新并保存 ParseObject 的状态字段。
     * * 更新内容包括：buildNo、payStatus、caSigned、boxModeType、boxModeNumber。
     */
    private suspend fun updateParseObjectsAfterCommit(
        pdfView: WSPDFView,
        parseObjects: List<ParseObject>,
        needPayMap: Map<String, Boolean>,
        signFileInfoMap: Map<String, SignFileInfo>
    ) {
        for (parseObject in parseObjects) {
            // A record with no sequenceId, or with no entry in the commit result, is skipped and
            // not saved.
            val sequenceId = parseObject.getString("sequenceId") ?: continue
            val signFileInfo = signFileInfoMap[sequenceId] ?: continue

            parseObject.put("buildNo", signFileInfo.buildNo)

            // caSigned is only ever set to true here and is never cleared.
            if (WellSign.checkHaveTeamSeal(pdfView.context, sequenceId)) {
                parseObject.put("caSigned", true)
            }

            // Records filtered out before the commit have no key in the pay map, so their
            // payStatus is left as it was.
            if (needPayMap[sequenceId] == true) {
                parseObject.put("payStatus", 1)
            }

            updateHqFormState(pdfView, parseObject, sequenceId)
            // Each record is saved on its own. A failed save throws and ends the loop, so later
            // records are not saved.
            parseObject.suspendSave()
        }
    }

    /**
     * 删除文件。
     * 删除手签件文件，通知刷新暂存箱列表并关闭阅读器。
     * @see FilesRepository.deleteDraftFile
     */
    fun onDeleteFile() {
        launchSafely {
            val fileState = requireFileState()
            filesRepository.deleteDraftFile(listOf(fileState.parseObject))
            TipsToast.success.show("已删除")
            delay(300)
            // The draft box list is signalled on the refresh channel with false, and then the
            // reader activity is closed.
            LiveDataBus.with("refresh_file_draft_box", Boolean::class.java)
                .setValue(false)
            ActivityManager.finishActivity(DraftReaderActivity::class.java)
        }
    }

    /**
     * 导出文件。
     * * 导出前会先保存签章对象到本地，若存在未填写的表单则更新界面状态并取消导出。
     * @see SDKORepository.saveLocalSignObject
     */
    fun onExportFile(pdfView: WSPDFView) {
        launchSafely {
            val fileState = requireFileState()
            // Built before the checks, so the same export object goes either to the unfilled-form
            // dialog state or to the navigation event.
            val exportFile = ExportContent.SingleFile(
                fileState.parseObject, fileState.attachment, fileState.attachment.caSigned
            )

            sdkORepository.saveLocalSignObject(pdfView)
            pdfView.refreshView()

            val pdfFormType = fileState.pdfFormType
            // Export only checks form types 1 to 4, while onStartSign checks any positive type. An
            // unfilled form stores the pending export in UI state and cancels, so no export event
            // is sent.
            if (pdfFormType in 1..4) {
                val hasUnInputForm =
                    WellSign.checkHaveUnInputFormObject(pdfView.context, fileState.fileId)
                if (hasUnInputForm) {
                    updateUiState { copy(showExportHaveUnInputFormObjectDialog = exportFile) }
                    throw CancellationException()
                }
            }
            sendNavigationEvent(ReaderEvent.ExportFile(exportFile))
        }
    }

    /**
     * 删除指定范围内的 PDF 页面，并刷新暂存箱与视图
     */
    fun onRemovePDFPage(pdfView: WSPDFView, range: IntRange) {
        launchSafely(showLoading = true) {
            val fileState = requireFileState()
            sdkORepository.removePDFPage(pdfView, range, fileState.parseObject)
            TipsToast.success.show("已删除")
            // The range is inclusive. For example, 10 pages with a range of 2..4 removes 3 pages,
            // leaving 7.
            val totalPageCount = uiState.value.totalPageCount - (range.last - range.first + 1)
            // The page index goes back to 0 because the old index may lie past the end of the
            // shortened document.
            updateUiState { copy(currentPageIndex = 0, totalPageCount = totalPageCount) }

            // 暂存箱更新
            DocumentDispatchers.getDraftBox()
                .process(listOf(fileState.parseObject), false)

            // The SDK gets the file path again before reloadView redraws the document.
            WellSign.setFilePath(pdfView.context, fileState.fileId, fileState.filePath)

            pdfView.reloadView()
        }
    }

    /** 将文件支付状态重置为 1，并通知刷新暂存箱 */
    fun onResetFilePayStatus() {
        launchSafely {
            val fileState = requireFileState()
            // Writes payStatus through updateSync, then tells the draft box list to refresh.
            fileState.parseObject.updateSync { put("payStatus", 1) }
            LiveDataBus.with("refresh_file_draft_box", Boolean::class.java)
                .setValue(false)
        }
    }

    /**
     *  保存签章数据。
     *  * 1. 调用 SDKORepository.saveLocalSignObject() 保存本地签章。
     *  * 2. 调用 SDKORepository.commitFileObject() 提交签章数据；
     *  * 3. 其中调用了 WellSign.checkHaveSignObjectForPay() 判断文件是否需要支付；
     *  * 4. 更新文件对象的 buildNo、payStatus 等字段。
     */
    suspend fun onSaveLocalSignObject(pdfView: WSPDFView) = withContext(Dispatchers.IO) {
        // The whole save runs on the IO dispatcher, and the caller suspends until it finishes.
        sdkORepository.saveLocalSignObject(pdfView)
        val allParseObjects =
            uiState.value.fileState.parseObjects
        val havedParseObjects = filterCachedParseObjects(pdfView, allParseObjects)
        // With no cached sign objects, nothing is committed and no record is updated.
        if (havedParseObjects.isEmpty()) return@withContext

        val needPayMap = buildNeedPayMap(pdfView, havedParseObjects)
        val attachmentsAll = flattenAttachments(havedParseObjects)

        // A null or mistyped commit result ends the save with a Throwable, before any record is
        // changed.
        val signFileInfoMap = commitSignFileInfo(attachmentsAll)
            ?: throw Throwable("出错了，signFileInfoMap 为空")

        // Passes all records, not only the filtered ones. Records missing from signFileInfoMap are
        // skipped inside the update.
        updateParseObjectsAfterCommit(
            pdfView, allParseObjects, needPayMap, signFileInfoMap
        )
    }

    /**
     * 发起签署 判断 保存功能，判断处理逻辑
     * * 1. 验证 多文件 用户是否支持。
     * * 2. 调用 onSaveLocalSignObject() 保存签章数据。
     * * 3. 验证高清表单。
     * @see SignFlowSettingsActivity
     */
    fun onStartSign(pdfView: WSPDFView) {
        launchSafely(showLoading = true) {
            // 验证多文件 用户是否支持
            val attachments =
                uiState.value.fileState.meta.attachments
            val userInfo = UserInfoManager.getUserInfo()
            // Sending more than one attachment requires haveFriends to be true, and null user info
            // counts as false. A single attachment always passes this check.
            if (userInfo?.haveFriends != true && attachments.size > 1) {
                TipsToast.warnings.show("多文件仅支持发给好签好友签署")
                throw CancellationException()
            }
            // Sign data is committed and LocalSignObjectSaved is sent before the form check. A
            // later cancellation for unfilled forms does not undo the save.
            onSaveLocalSignObject(pdfView)
            sendNavigationEvent(ReaderEvent.LocalSignObjectSaved)
            val fileState = requireFileState()
            // 验证高清表单
            val pdfFormType = fileState.pdfFormType
            if (pdfFormType > 0) {
                val hasUnInputForm =
                    WellSign.checkHaveUnInputFormObject(pdfView.context, fileState.fileId)
                if (hasUnInputForm) {
                    updateUiState { copy(showStartSignHaveUnInputFormObjectDialog = attachments) }
                    throw CancellationException()
                }
            }
            // The sign flow opens only when every check above has passed.
            SignFlowSettingsActivity.start(attachments, true)
        }
    }


    /**
     * 初始化阅读器权限
     */
    override fun updateReaderPermission() {
        launchSafely {
            // The DraftBox state supplies the status list, and the current FileState supplies the
            // file's own fields.
            val fileState = uiState.value.fileState
            val entity = requireFileState()

            val readerPermission = uiState.value.readerPermission

            val verifyMode = resolveVerifyMode(fileState, entity)
            val hqFormMode = resolveHqFormMode(entity.pdfFormType)
            // The existing permission object is changed in place and then set again through
            // updateUiState.
            readerPermission.apply {
                isDraftModel = true
                isRealName = entity.attachment.caSigned
                this.verifyMOD = verifyMode
                this.hqFormMOD = hqFormMode
            }
            updateUiState { copy(readerPermission = readerPermission) }
        }
    }

    /**
     * Starts from an empty DraftBox file state. Actions that need a file cancel until one is
     * present.
     */
    override fun getInitialState() = ReaderUiState<ReaderFileState.DraftBox>(
        fileState = ReaderFileState.DraftBox()
    )
}
