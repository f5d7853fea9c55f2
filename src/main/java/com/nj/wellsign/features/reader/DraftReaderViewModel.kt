/*
 * Runs a draft reader over a batch of Parse-backed files. Init downloads the files, fetches a
 * remote status for each sequenceId, builds a batch source, and builds a reader permission for the
 * current file, then stores all of these in UI state. Switching files or refreshing only
 * recomputes the index and permission from the stored objects and statuses.
 * persistSavedSignObjects commits cached sign data through the SDK, then writes buildNo, caSigned,
 * payStatus and box-mode fields back to each ParseObject and saves it. Every other method reads
 * parseObjects from uiState, so Init has to run first.
 */
package com.nj.wellsign.features.reader

import com.jallavio.framework.global.AppHelper
import com.nj.wellsign.common.repository.AliyunOssRepository
import com.nj.wellsign.common.repository.FilesRepository
import com.nj.wellsign.common.repository.SDKORepository
import com.nj.wellsign.core.component.LoadingState
import com.nj.wellsign.features.export.ExportContent
import com.nj.wellsign.features.reader.domain.model.NewFileStatus
import com.nj.wellsign.features.reader.presentation.component.ToolboxSheetState
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.thirdparty.parse.attachments
import com.nj.wellsign.thirdparty.parse.getAdditionalProperty
import com.nj.wellsign.young.wellsignsdk.databaseHelper.bean.SignFileInfo
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.nj.wellsign.young.wellsignsdk.pub.ReaderPermission
import com.nj.wellsign.young.wellsignsdk.pub.WSPublicConst
import com.parse.ParseObject
import com.parse.coroutines.suspendSave
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Both repositories are overridden properties and are also passed up to the ReaderViewModel
 * constructor.
 */
class DraftReaderViewModel @Inject constructor(
    private val sdkoRepository: SDKORepository,
    override val filesRepository: FilesRepository,
    override val aliyunOssRepository: AliyunOssRepository
) : ReaderViewModel<DraftReaderUiState, DraftReaderIntent, DraftReaderEffect>(
    initialState = DraftReaderUiState(),
    filesRepository = filesRepository,
    aliyunOssRepository = aliyunOssRepository
) {

    /**
     * Returns a default sheet state; init combines it with preserveVisibilityFrom so the sheet
     * keeps its current visibility.
     */
    override fun buildToolBoxSheetState(): ToolboxSheetState = ToolboxSheetState()

    /**
     * Derives the SDK permission for one file from its Parse fields and from the remote status
     * whose sequenceId matches. Throws IllegalArgumentException when the sequenceId or the
     * rendering path is missing.
     */
    private fun buildDraftReaderPermission(
        parseObject: ParseObject,
        newFileStatuses: List<NewFileStatus>
    ): ReaderPermission {
        val sequenceId = parseObject.getString("sequenceId")
            ?: throw IllegalArgumentException("Draft Reader 初始化失败：当前文件缺少 sequenceId")
        // Files with an origin copy (except filed ones) render from the local origin file
        val renderingUrl = if (!parseObject.getString("originUrl").isNullOrEmpty() &&
            parseObject.className != "filed"
        ) {
            parseObject.getAdditionalProperty("originLocalUrl") as String?
        } else {
            parseObject.getAdditionalProperty("localUrl") as String?
        } ?: throw IllegalArgumentException("Draft Reader 初始化失败：当前文件缺少 renderingUrl")
        // A file with no password is checked with an empty string.
        val pdfReaderType = WellSign.judgePdfFormType(
            sequenceId,
            renderingUrl,
            parseObject.getString("pwd") ?: ""
        )

        val fileStatus = newFileStatuses.firstOrNull { it.sequenceId == sequenceId }
        // caSigned stays null when the key is absent, so only an explicit true counts as signed
        // below.
        val caSigned = if (parseObject.containsKey("caSigned")) {
            parseObject.getBoolean("caSigned")
        } else {
            null
        }
        // Example: signVersion 1 with caSigned absent gives true and READWRITE; caSigned true
        // gives READONLY; no matching status makes fileStatus null and the result false.
        val needCaSign = fileStatus?.signVersion == 1 && caSigned != true

        return ReaderPermission().apply {
            isDraftModel = true
            isRealName = caSigned == true
            setVerifyMOD(
                if (needCaSign) {
                    WSPublicConst.VerifyMOD.READWRITE
                } else {
                    WSPublicConst.VerifyMOD.READONLY
                }
            )
            setHqFormMOD(
                if (pdfReaderType == 6) {
                    WSPublicConst.HqFormMOD.READONLY
                } else {
                    WSPublicConst.HqFormMOD.EDIT
                }
            )
        }
    }

    /**
     * Init and FileSwitched run their work inside launchSafely, while ReaderTypeSwitched updates
     * state directly.
     */
    override fun handleIntent(intent: DraftReaderIntent) {
        when (intent) {
            is DraftReaderIntent.Init -> initDraftReaderUiState(intent)
            is DraftReaderIntent.FileSwitched -> syncFileSwitchState(intent)
            is DraftReaderIntent.ReaderTypeSwitched -> updateReaderType(intent.readerType)
        }
    }

    /**
     * Any exception in the block only clears the loading flag; parseObjects and the permission are
     * written in one update near the end, so they keep their previous values.
     */
    private fun initDraftReaderUiState(intent: DraftReaderIntent.Init) = launchSafely(
        onError = {
            updateLoadingState { copy(isLoading = false) }
        }
    ) {
        updateLoadingState { LoadingState(isLoading = true) }
        val parseObjects = intent.parseObjects
        val initialFileIndex = intent.initialFileIndex
        val readerType = intent.readerType

        // An empty list throws here, and onError then turns loading off.
        require(parseObjects.isNotEmpty()) {
            "Draft Reader 初始化失败：parseObjects 不能为空"
        }
        aliyunOssRepository.downloadFile(parseObjects)
        // requireNotNull makes a single object without a sequenceId fail the whole init.
        val newFileStatuses = sdkoRepository.obtainRemoteFileInfo(
            context = AppHelper.application,
            fileIdList = parseObjects.map { parseObject ->
                requireNotNull(parseObject.getString("sequenceId"))
            },
            buildNoList = buildNoList(parseObjects)
        )
        val remoteBatch = buildDraftRemoteBatchSource(
            parseObjects = parseObjects,
            initialFileIndex = initialFileIndex
        )
        // Only the upper end is capped, e.g. index 5 with 3 files becomes 2; a negative index is
        // passed through unchanged to the lookup below.
        val currentFileIndex = initialFileIndex.coerceAtMost(parseObjects.lastIndex)
        val currentParseObject = parseObjects[currentFileIndex]
        val permission = buildDraftReaderPermission(
            parseObject = currentParseObject,
            newFileStatuses = newFileStatuses
        )
        // All fields go into a single copy; the toolbox sheet is rebuilt but keeps its current
        // visibility.
        updateUiState {
            copy(
                parseObjects = parseObjects,
                currentFileIndex = currentFileIndex,
                readerType = readerType,
                source = remoteBatch,
                newFileStatuses = newFileStatuses,
                readerPermission = permission,
                toolboxSheetState = buildToolBoxSheetState().preserveVisibilityFrom(toolboxSheetState),
            )
        }
        updateLoadingState { copy(isLoading = false) }
    }

    /**
     * Takes only isVisible from the existing sheet; every other field comes from the freshly built
     * receiver.
     */
    private fun ToolboxSheetState.preserveVisibilityFrom(
        currentState: ToolboxSheetState
    ): ToolboxSheetState = copy(isVisible = currentState.isVisible)

    /**
     * Does nothing until init has filled parseObjects.
     */
    private fun syncFileSwitchState(intent: DraftReaderIntent.FileSwitched) = launchSafely {
        val parseObjects = uiState.value.parseObjects
        if (parseObjects.isEmpty()) {
            return@launchSafely
        }
        // Looks up the file by sequenceId first. The fileIndex fallback is accepted only when that
        // slot holds the same sequenceId, and when neither matches the switch is ignored.
        val currentFileIndex = parseObjects.indexOfFirst { parseObject ->
            parseObject.getString("sequenceId") == intent.fileId
        }.takeIf { index ->
            index >= 0
        } ?: intent.fileIndex.takeIf { index ->
            parseObjects.getOrNull(index)?.getString("sequenceId") == intent.fileId
        } ?: return@launchSafely
        val currentParseObject = parseObjects[currentFileIndex]
        // Reuses the statuses fetched during init instead of querying again.
        val permission = buildDraftReaderPermission(
            parseObject = currentParseObject,
            newFileStatuses = uiState.value.newFileStatuses
        )
        updateUiState {
            copy(
                currentFileIndex = currentFileIndex,
                readerPermission = permission
            )
        }
    }

    /**
     * Runs on the IO dispatcher. A commit happens only when some file has cached sign objects, but
     * the results are written to every loaded object whose sequenceId appears in the returned map.
     */
    suspend fun persistSavedSignObjects() = withContext(Dispatchers.IO) {
        val currentParseObjects = uiState.value.parseObjects
        val changedParseObjects = currentParseObjects.filter { parseObject ->
            WellSign.checkHaveCacheSignObject(
                AppHelper.application,
                parseObject.getString("sequenceId")
            )
        }
        if (changedParseObjects.isEmpty()) {
            return@withContext
        }
        // Pay status is captured for each changed file before the commit runs; if a sequenceId
        // repeats, the later entry wins.
        val payStatusMap = changedParseObjects.associate { parseObject ->
            val sequenceId = parseObject.getString("sequenceId")
            sequenceId to WellSign.checkHaveSignObjectForPay(
                AppHelper.application,
                sequenceId
            )
        }
        // The attachments of all changed files are committed in a single call.
        val attachments = changedParseObjects.flatMapTo(mutableListOf()) { parseObject ->
            parseObject.attachments.orEmpty()
        }
        val fileInfoMap = commitSignFileInfo(attachments)
            ?: throw Throwable("出错了，signFileInfoMap 为空")

        // Objects are saved one after another, so a failed save stops the objects after it from
        // being updated.
        currentParseObjects.forEach { parseObject ->
            val sequenceId = parseObject.getString("sequenceId") ?: return@forEach
            val signFileInfo = fileInfoMap[sequenceId] ?: return@forEach
            parseObject.put("buildNo", signFileInfo.buildNo)
            // caSigned is only ever set to true here and is never cleared.
            if (WellSign.checkHaveTeamSeal(AppHelper.application, sequenceId)) {
                parseObject.put("caSigned", true)
            }
            if (payStatusMap[sequenceId] == true) {
                parseObject.put("payStatus", 1)
            }
            updateHqFormState(parseObject, sequenceId)
            parseObject.suspendSave()
        }
    }

    /**
     * When checkHaveHqFormObject returns 2, the object gets box mode 2 and the multi-grid count;
     * any other result resets both fields to 0.
     */
    private fun updateHqFormState(parseObject: ParseObject, fileId: String) {
        if (WellSign.checkHaveHqFormObject(AppHelper.application, fileId) == 2) {
            parseObject.put("boxModeType", 2)
            parseObject.put("boxModeNumber", WellSign.countMultiGridNum(fileId))
            return
        }
        parseObject.put("boxModeType", 0)
        parseObject.put("boxModeNumber", 0)
    }

    /**
     * Deletes only the file at currentFileIndex and does nothing when no file is there; UI state
     * is not changed here.
     */
    suspend fun deleteCurrentDraftFile() {
        val parseObject = getCurrentParseObject() ?: return
        filesRepository.deleteDraftFile(listOf(parseObject))
    }

    /**
     * Throws when data is null, using the SDK message if there is one, or when data is not a Map.
     * The cast is unchecked, so wrong key or value types only surface when entries are read by
     * sequenceId.
     */
    private suspend fun commitSignFileInfo(attachments: List<Attachment>): Map<String, SignFileInfo>? {
        val wsResult = sdkoRepository.commitFileObject(
            attachments = attachments,
            write2PDF = false,
            forceSubmit = true
        )
        val data = wsResult?.data
        return if (data != null) {
            if (data is Map<*, *>) {
                @Suppress("UNCHECKED_CAST")
                data as Map<String, SignFileInfo>
            } else {
                throw Throwable("出错了，提交笔记数据格式异常")
            }
        } else {
            throw Throwable(wsResult?.message ?: "出错了，提交笔记数据失败")
        }
    }

    fun getCurrentParseObject(): ParseObject? {
        val readerUiState = uiState.value
        return readerUiState.parseObjects.getOrNull(readerUiState.currentFileIndex)
    }

    /**
     * Indexes the flattened attachments of all files by the file index, e.g. index 1 returns the
     * second attachment overall.
     */
    fun getCurrentAttachment(): Attachment? {
        val readerUiState = uiState.value
        val attachments = getAllAttachments()
        return attachments.getOrNull(readerUiState.currentFileIndex)
    }

    /**
     * Rebuilt from state on every call; files without attachments contribute nothing.
     */
    fun getAllAttachments(): List<Attachment> {
        val readerUiState = uiState.value
        val attachments = readerUiState.parseObjects.flatMap { parseObject ->
            parseObject.attachments.orEmpty()
        }
        return attachments
    }

    /**
     * Recomputes the permission for the current file from the stored statuses. Unlike init, this
     * runs on the caller's thread, so an exception from buildDraftReaderPermission reaches the
     * caller.
     */
    fun refreshCurrentReaderPermission() {
        val currentParseObject = getCurrentParseObject() ?: return
        val permission = buildDraftReaderPermission(
            parseObject = currentParseObject,
            newFileStatuses = uiState.value.newFileStatuses
        )
        updateUiState {
            copy(
                readerPermission = permission
            )
        }
    }

    /**
     * Returns null when either the current file or the current attachment is missing; the signed
     * flag comes from the attachment, not from the ParseObject's caSigned.
     */
    fun buildCurrentExportContent(): ExportContent? {
        val parseObject = getCurrentParseObject() ?: return null
        val attachment = getCurrentAttachment() ?: return null
        return ExportContent.SingleFile(
            parseObject,
            attachment,
            attachment.caSigned
        )
    }

    private fun updateReaderType(readerType: Int) {
        // Skips the state update when the type has not changed.
        if (uiState.value.readerType == readerType) {
            return
        }
        updateUiState {
            copy(readerType = readerType)
        }
    }

    override fun showToolBoxSheet() = updateToolBoxSheetVisibility(true)

    override fun dismissToolBoxSheet() = updateToolBoxSheetVisibility(false)

    /**
     * Changes only visibility and keeps every other sheet field.
     */
    private fun updateToolBoxSheetVisibility(isVisible: Boolean) {
        updateUiState {
            copy(
                toolboxSheetState = toolboxSheetState.copy(
                    isVisible = isVisible
                )
            )
        }
    }

}
