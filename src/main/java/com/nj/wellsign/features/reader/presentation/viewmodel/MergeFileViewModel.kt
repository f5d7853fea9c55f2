/*
 * Runs the merge-files screen. It loads an origin draft and lets the user build an ordered list of
 * drafts and local files to merge. It then merges them and opens the result as a new draft. Every
 * method reads fileList, selectionState and originFile from uiState.value and publishes changes by
 * copying MergeFileUiState through updateUiState. The draft picker is paged:
 * refreshFileSelectionState reloads page 1 and loadMoreFileSelectionState appends the next page,
 * both with the same filters, and both mark items already in fileList as selected.
 * initMergeFileUiState has to run before merging, because onMergeFiles throws when originFile is
 * null.
 */
package com.nj.wellsign.features.reader.presentation.viewmodel

import com.blankj.utilcode.util.FileUtils
import com.jallavio.framework.manager.ActivityManager
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.core.basic.BaseViewModel
import com.nj.wellsign.core.document.DocumentDispatchers
import com.nj.wellsign.core.document.DraftBoxDocuments
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.core.model.FileFormat
import com.nj.wellsign.features.main.MainActivity
import com.nj.wellsign.features.main.directory.AccountIdentity
import com.nj.wellsign.features.main.files.FileSelectionPaginationState
import com.nj.wellsign.features.main.files.FileSelectionState
import com.nj.wellsign.features.main.files.FileType
import com.nj.wellsign.features.pdfeditor.ov.externalPwdVerify
import com.nj.wellsign.features.reader.domain.model.VipFeatureDenied
import com.nj.wellsign.features.reader.domain.usecase.MergeFileUseCase
import com.nj.wellsign.features.reader.presentation.activity.DraftReaderActivity
import com.nj.wellsign.features.reader.presentation.navigation.MergeFileEvent
import com.nj.wellsign.features.reader.presentation.state.MergeFileUiState
import com.nj.wellsign.thirdparty.parse.ParseRepository
import com.nj.wellsign.thirdparty.parse.getAdditionalProperty
import com.nj.wellsign.thirdparty.parse.initialize
import com.nj.wellsign.thirdparty.parse.setAdditionalProperty
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.parse.ParseObject
import com.luck.picture.lib.entity.LocalMedia
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import com.king.ultraswiperefresh.UltraSwipeRefreshState

/**
 * Draft records and lists come from parseRepository, and the merge itself comes from
 * mergeFileUseCase.
 */
class MergeFileViewModel @Inject constructor(
    private val mergeFileUseCase: MergeFileUseCase,
    private val parseRepository: ParseRepository
) : BaseViewModel<MergeFileUiState, MergeFileEvent>() {

    override fun getInitialState(): MergeFileUiState = MergeFileUiState()

    /**
     * 初始化待合并文件
     * @param objectId 待合并文件id
     */
    fun initMergeFileUiState(objectId: String) {
        launchSafely {
            // A missing draft throws before any state change. fileList starts as only the origin,
            // so the origin is first in merge order unless the user moves it.
            val draftFile = parseRepository.getByIdWithSessionToken(FileType.DraftBox, objectId)
                ?: throw Throwable("出错了，文件查询失败")
            updateUiState {
                copy(
                    originFile = draftFile,
                    fileList = listOf(draftFile)
                )
            }
        }
    }

    /**
     * 文件选择面板加载更多
     * @param refreshState 刷新控件状态
     */
    fun loadMoreFileSelectionState(refreshState: UltraSwipeRefreshState? = null) {
        // isLoading is set inside the block and cleared through onFinally, so the refresh
        // control's flag is handled by this call.
        launchSafely(onFinally = { refreshState?.isLoading = false }) {
            refreshState?.isLoading = true
            val selectionState = uiState.value.selectionState
            val identity = IdentityManager.getIdentity()
            // Refresh leaves currentPage at 1, so the first load-more after a refresh asks for
            // page 2.
            val nextPage = selectionState.currentPage + 1
            //已选文件id
            val selectFileObjIdList: List<String> = uiState.value.fileList.map {
                it.objectId
            }
            // hasMore is judged on the raw count before filtering, so rows dropped by the filters
            // do not end paging. With pageSize 20 and 20 rows back, 3 of them signed, 17 items are
            // appended and hasMore stays true.
            val rawList = parseRepository.requestFileList(FileType.DraftBox, identity, nextPage).orEmpty()
            // Drops the origin draft and any row whose caSigned is true, where a missing key
            // counts as unsigned. It also drops rows whose non-empty originUrl has OFD format; a
            // null or empty originUrl is kept.
            val fileList: List<FileSelectionState> =
                rawList.asSequence()
                    .filterNot { it.objectId == uiState.value.originFile?.objectId }
                    .filterNot {
                        (if (it.containsKey("caSigned")) it.getBoolean("caSigned") else null) == true
                    }.filter {
                        it.getString("originUrl").isNullOrEmpty() ||
                            FileFormat.fromUrl(it.getString("originUrl")!!).isOfd().not()
                    }.map {
                        FileSelectionState(
                            parseObject = it,
                            isSelected = selectFileObjIdList.contains(it.objectId)
                        )
                    }.toList()
            // New items are appended to the existing list rather than replacing it.
            val newState = selectionState.copy(
                items = selectionState.items + fileList,
                currentPage = nextPage,
                hasMore = rawList.size >= selectionState.pageSize,
            )
            updateUiState { copy(selectionState = newState) }
        }
    }

    /**
     *删除选择面板选中文件
     */
    fun onDeleteFile(index: Int) {
        // The index is a position in fileList, not in the picker items; an index outside fileList
        // makes removeAt throw.
        val updated = uiState.value.fileList.toMutableList().also {
            it.removeAt(index)
        }
        updateUiState { copy(fileList = updated) }
    }

    /**
     *切换文件的选中状态，取消选中时从待合并文件中移除
     */
    fun onItemSelectChange(state: FileSelectionState) {
        launchSafely {
            // Items are matched by objectId, so every picker item with that id gets the same new
            // flag.
            val newIsSelected = !state.isSelected
            val newList = uiState.value.selectionState.items.map {
                if (it.parseObject.objectId == state.parseObject.objectId) {
                    it.copy(isSelected = newIsSelected)
                } else {
                    it
                }
            }
            // Deselecting removes the file from fileList. Selecting only flips the flag; the
            // selection screen's confirm button processes the picked drafts and then adds them.
            val fileListUpdate: List<ParseObject> = if (state.isSelected) {
                uiState.value.fileList.filterNot { it.objectId == state.parseObject.objectId }
            } else {
                uiState.value.fileList
            }
            // Both fields change in one copy, so the picker and the merge list are published
            // together.
            updateUiState {
                copy(
                    selectionState = selectionState.copy(items = newList)
                    , fileList = fileListUpdate
                )
            }
        }
    }

    /**
     *处理本地文件选择结果
     */
    fun onMediaSelectionResult(mediaList: List<LocalMedia>) {
        launchSafely {
            val localFiles = arrayListOf<ParseObject>()
            for (media in mediaList) {
                // The real path is tried before the plain path. If neither names an existing file, the whole
                // batch throws, and no file from this call is added, because the state update runs
                // only after the loop.
                val filePath = media.realPath.takeIf { FileUtils.isFileExists(it) }
                    ?: media.path.takeIf { FileUtils.isFileExists(it) }
                    ?: throw Throwable("出错了，文件读取失败")
                val fileName = media.fileName
                // The fileLocal record is only built in memory here. The path goes in as an
                // additional property, and fileName is put only when it is non-null.
                val fileLocal = ParseObject.create("fileLocal").apply {
                    setAdditionalProperty("localUrl", filePath)
                    fileName?.let { put("fileName", it) }
                }.takeIf {
                    //判断是否加密预览
                    if (FileFormat.fromUrl(filePath).isPdf()) {
                        // Suspends until externalPwdVerify delivers a password through its
                        // callback. That password and the stored local path go to
                        // validCASignature, where true means a real-name signature, so the file is
                        // rejected with a toast. Files that are not PDF skip this check and are
                        // kept.
                        val password = suspendCancellableCoroutine<String> { continuation ->
                            it.externalPwdVerify { pwd -> continuation.resume(pwd) }
                        }
                        val fileLocalPath =
                            it.getAdditionalProperty("localUrl") as String?
                        val result =
                            WellSign.validCASignature(fileLocalPath, password)
                        if (result) {
                            TipsToast.infos.show("实名签署的文件暂不支持此操作")
                            false
                        } else {
                            true
                        }
                    } else {
                        true
                    }
                }
                // takeIf returns null for a rejected file, so it alone is skipped while the other
                // files in the batch are still added.
                fileLocal?.let { localFiles.add(it) }
            }
            // Accepted local files go after the current fileList, in the order they were picked.
            updateUiState { copy(fileList = fileList + localFiles) }
        }
    }

    /**
     *合并文件
     */
    fun onMergeFiles(onMerged: () -> Unit) {
        launchSafely {
            // Non-VIP users get the denial dialog flag, and a CancellationException stops the
            // block before the loading message is shown.
            if (!UserInfoManager.isVipUser()) {
                updateUiState { copy(showVipFeatureDeniedDialog = VipFeatureDenied.MergeFile) }
                throw CancellationException()
            }
            updateLoadingState { copy(isLoading = true, loadingMessage = "正在合并...") }
            val state = uiState.value
            val originFile =
                state.originFile ?: throw Throwable("出错了，文件读取失败")

            // fileList normally still holds the origin too, so the origin and the list are both
            // passed to the use case.
            val fileList = state.fileList.takeIf { it.isNotEmpty() }
                ?: throw Throwable("请先选择要合并的文件")
            // The use case returns a path, and the merge only counts as done if a file exists
            // there.
            val mergeFileUrl = mergeFileUseCase.invoke(originFile, fileList)
            mergeFileUrl.takeIf { FileUtils.isFileExists(it) }
                ?: throw Throwable("出错了，文件合并失败")
            // The merged PDF is imported and the resulting record is initialized. A null result at
            // either step throws.
            val retParseObj =
                DocumentDispatchers.PDF.importSuspend(mergeFileUrl)?.initialize()
                    ?: throw Throwable("出错了，文件合并失败")
            TipsToast.success.show("已合并")
            // A 300 ms pause sits between the success toast and closing every activity except
            // MainActivity.
            delay(300)
            ActivityManager.finishOtherActivity(MainActivity::class.java)
            // The new draft is handed to DraftBoxDocuments before the reader opens it, and
            // onMerged runs last.
            DraftBoxDocuments.process(listOf(retParseObj))
            DraftReaderActivity.start(arrayListOf(retParseObj))
            onMerged()
        }
    }

    /**
     * 移动文件
     * @param fromIndex 起始位置
     * @param toIndex 结束位置
     */
    fun onMoveFile(fromIndex: Int, toIndex: Int) {
        // The item is removed first, so toIndex is a position in the shortened list. For [A,B,C]
        // moved from 0 to 2, removal gives [B,C] and insertion gives [B,C,A]. Indices outside the
        // list throw.
        val currentList = uiState.value.fileList.toMutableList()
        val item = currentList.removeAt(fromIndex)
        currentList.add(toIndex, item)
        updateUiState { copy(fileList = currentList) }
    }

    /**
     *保存合并文件
     */
    fun onSaveMergedFile() {
        launchSafely {
            // Same VIP gate as onMergeFiles.
            if (!UserInfoManager.isVipUser()) {
                updateUiState { copy(showVipFeatureDeniedDialog = VipFeatureDenied.MergeFile) }
                throw CancellationException()
            }
            // The saved path must be non-null and name an existing file, otherwise this fails before the
            // import starts.
            val mergePath = uiState.value.mergedFilePath?.takeIf { FileUtils.isFileExists(it) }
                ?: throw Throwable("出错了，文件读取失败")
            // The import drives the loading state through showLoading, and on success closes every
            // activity except MainActivity.
            DocumentDispatchers.PDF.import(
                documentUrl = mergePath,
                isMergeFile = true,
                showLoading = { loading, tip -> updateLoadingState { copy(isLoading = loading, loadingMessage = tip) } },
                successBlock = {
                    ActivityManager.finishOtherActivity(MainActivity::class.java)
                }
            )
        }
    }

    /**
     *刷新文件选择面板
     * @param refreshState 刷新控件状态
     */
    fun refreshFileSelectionState(refreshState: UltraSwipeRefreshState? = null) {
        launchSafely(onFinally = { refreshState?.isRefreshing = false }) {
            refreshState?.isRefreshing = true
            val selectionState = uiState.value.selectionState
            val identity = IdentityManager.getIdentity()
            // Unlike load-more, this replaces the picker items rather than appending to them.
            val newState = refreshPaginationState(identity, FileType.DraftBox, selectionState)
            updateUiState { copy(selectionState = newState) }
        }
    }

    /**
     * 辅助函数：刷新分页加载文件（从第一页开始）
     * @param identity 账户标识
     * @param fileType 加载的文件类型
     * @param currentState 分页状态
     */
    private suspend fun refreshPaginationState(
        identity: AccountIdentity? = null,
        fileType: FileType,
        currentState: FileSelectionPaginationState
    ): FileSelectionPaginationState {
        //已选文件id
        val selectFileObjIdList: List<String> = uiState.value.fileList.map {
            it.objectId
        }
        // Called without a page number, unlike the load-more request.
        val rawList = parseRepository.requestFileList(fileType, identity).orEmpty()
        val fileList: List<FileSelectionState> =
            rawList.asSequence()
                .filterNot { it.objectId == uiState.value.originFile?.objectId }
                .filterNot {
                    (if (it.containsKey("caSigned")) it.getBoolean("caSigned") else null) == true
                }.filter {
                    it.getString("originUrl").isNullOrEmpty() ||
                        FileFormat.fromUrl(it.getString("originUrl")!!).isOfd().not()
                }.map {
                    FileSelectionState(
                        parseObject = it,
                        isSelected = selectFileObjIdList.contains(it.objectId)
                    )
                }.toList()
        // hasMore uses the raw count, but isEmpty uses the filtered list. A full page where every
        // row is filtered out therefore gives isEmpty true while hasMore is also true.
        val hasMoreData: Boolean = rawList.size >= currentState.pageSize
        // currentPage is reset to 1, so paging starts over after every refresh.
        return currentState.copy(
            items = fileList,
            currentPage = 1,
            hasMore = hasMoreData,
            isEmpty = fileList.isEmpty(),
        )
    }

}
