/*
 * Holds the state of a files screen with four lists (draft box, others-sign, self-sign, finished),
 * each with its own FilesPaginationState, plus badge counts for the two signing lists and the
 * account identity the lists were loaded for. initFileListUiState loads page 1 of all four lists
 * and both counts concurrently, then writes them in a single state update. onRefresh reloads one
 * list, onLoadMore appends its next page, and onRefreshSpecifiedFiles re-reads chosen items in
 * place. Copy, delete, rename and migrate actions go through FilesRepository, show a toast and
 * then call onRefresh for the affected list. Every method reads a snapshot of uiState.value and
 * writes back through updateUiState with a copy of FilesUiState.
 */
package com.nj.wellsign.features.main.files

import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.FilesRepository
import com.nj.wellsign.core.basic.BaseViewModel
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.core.state.EmptyEvent
import com.nj.wellsign.features.main.directory.AccountIdentity
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.thirdparty.parse.ParseRepository
import com.parse.ParseObject
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import com.king.ultraswiperefresh.UltraSwipeRefreshState
import java.util.Date
import javax.inject.Inject

/**
 * ParseRepository supplies list pages, counts and single-item reads; FilesRepository performs the
 * changes to files.
 */
class FilesViewModel @Inject constructor(
    private val parseRepository: ParseRepository,
    private val filesRepository: FilesRepository,
) : BaseViewModel<FilesUiState, EmptyEvent>() {

    override fun getInitialState(): FilesUiState = FilesUiState()

    /**
     * A null identity argument falls back to IdentityManager.getIdentity() below, so a call with
     * no argument loads for the identity that manager returns.
     */
    fun initFileListUiState(identity: AccountIdentity? = null) = launchSafely {
        // The reload is skipped only when a stored identity exists and its identityId equals the
        // argument's; the first call, with no stored identity, always loads.
        val currentState = uiState.value
        //身份未变化时不重新加载
        if (currentState.identity != null && currentState.identity.identityId == identity?.identityId)
            return@launchSafely
        val newIdentity = identity ?: IdentityManager.getIdentity()
        // Six async jobs run at the same time: four list loads and two counts. Each list load
        // starts from the current pagination state, so pageSize and the other fields carry over.
        val deferredDraft = async {
            refreshPaginationState(
                identity = newIdentity,
                fileType = FileType.DraftBox,
                current = currentState.draftPaginationState
            )
        }
        val deferredOtherState = async {
            refreshPaginationState(
                identity = newIdentity,
                fileType = FileType.OthersSign,
                current = currentState.othersSignPaginationState
            )
        }
        val deferredSelfState = async {
            refreshPaginationState(
                identity = newIdentity,
                fileType = FileType.SelfSign,
                current = currentState.selfSignPaginationState
            )
        }
        val deferredFinishedState = async {
            refreshPaginationState(
                identity = newIdentity,
                fileType = FileType.Finished,
                current = currentState.finishedPaginationState
            )
        }
        // A null count from the repository becomes 0 so the badge always has a number.
        val deferredOtherSign =
            async { parseRepository.countFileList(FileType.OthersSign, newIdentity) ?: 0 }
        val deferredSelfSign =
            async { parseRepository.countFileList(FileType.SelfSign, newIdentity) ?: 0 }
        // All jobs are already running, so awaiting them in sequence only waits for the slowest.
        // The single update below switches every list, both badges and the identity together.
        val paginationStateDD = deferredDraft.await()
        val paginationStateOD = deferredOtherState.await()
        val paginationStateSD = deferredSelfState.await()
        val paginationStateFD = deferredFinishedState.await()
        val countOtherSign = deferredOtherSign.await()
        val countSelfSign = deferredSelfSign.await()
        updateUiState {
            it.applyPaginationStates(
                draftState = paginationStateDD,
                othersSignState = paginationStateOD,
                selfSignState = paginationStateSD,
                finishedState = paginationStateFD,
                othersSignBadge = countOtherSign,
                selfSignBadge = countSelfSign,
                identity = newIdentity
            )
        }
    }

    /**
     * The copy is written first, then a toast, then a 300 ms pause before the draft list reloads.
     * onRefresh is not a suspend function, so this block does not wait for the reload to finish.
     */
    fun onCopyDraftBoxFile(parseObject: ParseObject) = launchSafely(showLoading = true) {
        filesRepository.copyFile(parseObject)
        TipsToast.success.show("复制成功")
        delay(300L)
        onRefresh(fileType = FileType.DraftBox)
    }

    fun onDeleteDraftBoxFile(parseObject: ParseObject) = launchSafely {
        filesRepository.deleteDraftFile(listOf(parseObject))
        TipsToast.success.show("已删除")
        delay(300L)
        onRefresh(fileType = FileType.DraftBox)
    }

    fun onDeleteFinishedFile(attachments: List<Attachment>) = launchSafely {
        filesRepository.deleteFinishedFile(attachments)
        TipsToast.success.show("已删除")
        delay(300L)
        onRefresh(fileType = FileType.Finished)
    }

    /**
     * onError clears isLoading so the indicator does not stay on when the block fails; the success
     * path clears it at the end.
     */
    fun onLoadMore(fileType: FileType, refreshState: UltraSwipeRefreshState? = null) = launchSafely(onError = { refreshState?.isLoading = false }) {
        refreshState?.isLoading = true
        val currentState = uiState.value
        val currentPaginationState = when (fileType) {
            FileType.Finished -> currentState.finishedPaginationState
            FileType.DraftBox -> currentState.draftPaginationState
            FileType.OthersSign -> currentState.othersSignPaginationState
            FileType.SelfSign -> currentState.selfSignPaginationState
        }
        // The next page is one past the stored one, e.g. currentPage 1 requests page 2.
        val newPage = currentPaginationState.currentPage + 1
        val identity = currentState.identity
        // A null response is treated as an empty page. hasMore then becomes false, but currentPage
        // still advances.
        val arrPO = parseRepository.requestFileList(fileType, identity, newPage).orEmpty()
        val currentItems = currentPaginationState.items
        // New rows are appended after the loaded ones, with no check for duplicates.
        val newItems = currentItems + arrPO
        // A full page counts as "more". For example, with pageSize 20, a page of exactly 20 sets
        // hasMore, so the next load may come back empty.
        val hasMore = arrPO.size >= currentPaginationState.pageSize
        val stateForUpdate = currentPaginationState.copy(
            items = newItems,
            isLoadingMore = false,
            hasMore = hasMore,
            currentPage = newPage
        )
        updateUiState {
            it.applyPaginationStateForType(
                fileType = fileType,
                state = stateForUpdate
            )
        }
        refreshState?.isLoading = false
    }

    fun onMigrateDraftFile(
        parseObjects: List<ParseObject>,
        fileType: FileType,
        identity: AccountIdentity,
        onSuccess: () -> Unit = {},
    ) = launchSafely {
        // Object ids are joined with commas, e.g. two objects give "a,b".
        val ids = parseObjects.joinToString(",") { it.objectId }
        // The finished list migrates with type 4; every other list uses type 1.
        val migType = when (fileType) {
            FileType.Finished -> {
                4
            }

            else -> 1
        }
        filesRepository.migrateFile(ids, migType, identity.identityId)
        TipsToast.success.show("文件已迁移")
        // Unlike the copy, delete and rename actions, the refresh starts before the pause, and
        // onSuccess runs 300 ms later.
        onRefresh(fileType)
        delay(300L)
        onSuccess()
    }

    fun onMigrateFinishedFile(
        attachments: List<Attachment>,
        fileType: FileType,
        identity: AccountIdentity,
        onSuccess: () -> Unit = {},
    ) = launchSafely {
        // An attachment with no objectId adds an empty segment to the id string.
        val ids = attachments.joinToString(",") { it.objectId ?: "" }
        val migType = when (fileType) {
            FileType.Finished -> {
                4
            }

            else -> 1
        }
        filesRepository.migrateFile(ids, migType, identity.identityId)
        TipsToast.success.show("文件已迁移")
        onRefresh(fileType)
        delay(300L)
        onSuccess()
    }

    /**
     * onError clears isRefreshing so the pull indicator stops when the block fails.
     */
    fun onRefresh(
        fileType: FileType,
        refreshState: UltraSwipeRefreshState? = null,
        identity: AccountIdentity? = null,
    ) = launchSafely(onError = { refreshState?.isRefreshing = false }) {
        refreshState?.isRefreshing = true
        val currentState = uiState.value
        val currentPaginationState = when (fileType) {
            FileType.Finished -> currentState.finishedPaginationState
            FileType.DraftBox -> currentState.draftPaginationState
            FileType.OthersSign -> currentState.othersSignPaginationState
            FileType.SelfSign -> currentState.selfSignPaginationState
        }
        // The identity is the argument if given, else the stored one, else the one from
        // IdentityManager.
        val newIdentity = identity ?: currentState.identity ?: IdentityManager.getIdentity()
        val paginationState = refreshPaginationState(
            identity = newIdentity,
            fileType = fileType,
            current = currentPaginationState,
        )
        // Only the badge of the list being refreshed is counted again; the other badge keeps its
        // value from uiState, read after the list load has returned.
        val countOS = if(fileType != FileType.OthersSign)
            uiState.value.othersSignBadge else parseRepository.countFileList(fileType, newIdentity) ?: 0
        val countSS = if(fileType != FileType.SelfSign)
            uiState.value.selfSignBadge else parseRepository.countFileList(fileType, newIdentity) ?: 0
        // applyRefreshStateForType writes a badge only for the two signing lists; for DraftBox and
        // Finished, both counts passed here are ignored.
        updateUiState {
            it.applyRefreshStateForType(
                fileType = fileType,
                state = paginationState,
                identity = newIdentity,
                othersSignBadge = countOS,
                selfSignBadge = countSS,
            )
        }
        refreshState?.isRefreshing = false
    }


    /**
     * 重新读取指定id的文件，并替换当前列表中的对应项.
     * @param objectIds 逗号分隔的id串
     */
    fun onRefreshSpecifiedFiles(fileType: FileType, objectIds: String?) = launchSafely {
        // The string is split on commas, trimmed and stripped of blanks, e.g. " a, ,b" gives ["a",
        // "b"].
        val arrNeedRestoreIDs = objectIds?.split(",")?.map { it.trim() }?.filter{it.isNotEmpty()}
        if (arrNeedRestoreIDs.isNullOrEmpty())//edge case
            return@launchSafely
        val currentState = uiState.value
        val paginationState = when (fileType) {
            FileType.Finished -> currentState.finishedPaginationState
            FileType.DraftBox -> currentState.draftPaginationState
            FileType.OthersSign -> currentState.othersSignPaginationState
            FileType.SelfSign -> currentState.selfSignPaginationState
        }
        val existingItems = paginationState.items
        if (existingItems.isEmpty())//edge case: 列表为空
            return@launchSafely
        // When none of the ids are in the loaded list, no item is read again.
        if(!existingItems.any {arrNeedRestoreIDs.contains(it.objectId)})
            return@launchSafely
        val needRestoreItems = existingItems.filter { arrNeedRestoreIDs.contains(it.objectId) }
        val restoredItems = mutableListOf<ParseObject>()
        // Items are read again one at a time. An item whose read returns null keeps its old object
        // in the list.
        needRestoreItems.forEach { item ->
            val refreshed = parseRepository.getByIdWithSessionToken(fileType, item.objectId)
            if (refreshed != null) {
                restoredItems.add(refreshed)
            }
        }//逐个重新读取对应项
        if (restoredItems.isEmpty())
            return@launchSafely
        // Keyed by objectId, so each refreshed object replaces the loaded item with the same id;
        // list length and order are kept until the sort below.
        val restoredMap = restoredItems.associateBy { it.objectId }
        val mergedItems = existingItems.map { restoredMap[it.objectId] ?: it }//更新原列表元素为恢复项
        // Finished files sort newest first by createdAt, the other lists by updatedAt; a missing
        // date counts as Date(0), so those items sort last.
        val sortedItems = if (fileType == FileType.Finished) {
            mergedItems.sortedByDescending { it.createdAt ?: Date(0) }//按创建时间降序
        } else {
            mergedItems.sortedByDescending { it.updatedAt ?: Date(0) }//按更新时间降序
        }
        // currentPage, hasMore and pageSize are kept, so load-more continues from the same
        // page. isEmpty is false because the list was non-empty above.
        val newPaginationState = paginationState.copy(
            items = sortedItems,
            isEmpty = false,
            autoScrollToTop = false,
            version = System.currentTimeMillis()
        )
        // Only the pagination state of this list changes; the badges and identity are left as they
        // are. autoScrollToTop is false, so the list keeps its scroll position, and the version
        // value changes with the current time.
        updateUiState {
            it.applyRefreshedPageForType(
                fileType = fileType,
                state = newPaginationState
            )
        }
    }

    /**
     * The rename is written, then a toast, then a 300 ms pause before the draft list reloads.
     */
    fun onRenameDraftBoxFile(parseObject: ParseObject, newName: String) = launchSafely {
        filesRepository.renameDraftFile(parseObject, newName)
        TipsToast.success.show("重命名成功")
        delay(300L)
        onRefresh(fileType = FileType.DraftBox)
    }

    /**
     * Same order as the draft rename, but the finished list is reloaded.
     */
    fun onRenameFinishedFile(attachment: Attachment, newName: String) = launchSafely {
        filesRepository.renameFinishedFile(attachment, newName)
        TipsToast.success.show("重命名成功")
        delay(300L)
        onRefresh(fileType = FileType.Finished)
    }

    /**
     * No list is reloaded here; onSuccess runs only after upgradeLegacyFile returns.
     */
    fun onUpdateOldVersionObject(parseObject: ParseObject, onSuccess: () -> Unit) =
        launchSafely {
            filesRepository.upgradeLegacyFile(parseObject)
            onSuccess()
        }

    //region private functions
    private suspend fun refreshPaginationState(
        identity: AccountIdentity? = null,
        fileType: FileType,
        current: FilesPaginationState,
    ): FilesPaginationState {
        // No page argument is passed here. The result is stored as page 1.
        val arr = parseRepository.requestFileList(fileType, identity).orEmpty()
        // The state is rebuilt as page 1. hasMore is set when a full page came back, e.g. pageSize
        // 20 and 20 rows; isEmpty is set when none came back. autoScrollToTop is true, so the list
        // returns to the top, and the version value changes with the current time.
        return current.copy(
            items = arr,
            isRefreshing = false,
            currentPage = 1,
            hasMore = arr.size >= current.pageSize,
            isEmpty = arr.isEmpty(),
            autoScrollToTop = true,
            version = System.currentTimeMillis()
        )
    }

    /**
     * Replaces all four lists, both badges and the identity in one copy; only initFileListUiState
     * uses it.
     */
    private fun FilesUiState.applyPaginationStates(
        draftState: FilesPaginationState,
        othersSignState: FilesPaginationState,
        selfSignState: FilesPaginationState,
        finishedState: FilesPaginationState,
        othersSignBadge: Int,
        selfSignBadge: Int,
        identity: AccountIdentity?,
    ): FilesUiState =
        copy(
            draftPaginationState = draftState,
            finishedPaginationState = finishedState,
            othersSignPaginationState = othersSignState,
            selfSignPaginationState = selfSignState,
            othersSignBadge = othersSignBadge,
            selfSignBadge = selfSignBadge,
            identity = identity,
        )

    private fun FilesUiState.applyRefreshStateForType(
        fileType: FileType,
        state: FilesPaginationState,
        identity: AccountIdentity?,
        othersSignBadge: Int,
        selfSignBadge: Int,
    ): FilesUiState =
        when (fileType) {
            FileType.DraftBox -> copy(draftPaginationState = state, identity = identity)
            FileType.OthersSign -> copy(othersSignPaginationState = state, othersSignBadge = othersSignBadge,
                identity = identity)
            FileType.SelfSign -> copy(selfSignPaginationState = state, selfSignBadge =
                selfSignBadge, identity = identity )
            FileType.Finished -> copy(finishedPaginationState = state, identity = identity)
        }

    /**
     * Same mapping as applyPaginationStateForType below; onRefreshSpecifiedFiles uses this one and
     * onLoadMore uses that one, and neither touches the badges or the identity.
     */
    private fun FilesUiState.applyRefreshedPageForType(
        fileType: FileType,
        state: FilesPaginationState
    ): FilesUiState =
        when (fileType) {
            FileType.DraftBox -> copy(draftPaginationState = state)
            FileType.OthersSign -> copy(othersSignPaginationState = state)
            FileType.SelfSign -> copy(selfSignPaginationState = state)
            FileType.Finished -> copy(finishedPaginationState = state)
        }

    private fun FilesUiState.applyPaginationStateForType(
        fileType: FileType,
        state: FilesPaginationState,
    ): FilesUiState =
        when (fileType) {
            FileType.DraftBox -> copy(draftPaginationState = state)
            FileType.OthersSign -> copy(othersSignPaginationState = state)
            FileType.SelfSign -> copy(selfSignPaginationState = state)
            FileType.Finished -> copy(finishedPaginationState = state)
        }
    //endregion
}
