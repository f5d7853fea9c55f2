/*
 * Holds a selectable, paginated list of draft-box files and lets the user migrate the selected
 * files to a team or delete them. Loading starts in initFileSelectionUiState, which fetches the
 * list and stores the identity; onRefresh and onLoadMore then reuse that stored identity, so the
 * list depends on init having run first. Selection changes rebuild the item list inside uiState.
 * Migrate and delete read the selected items, call filesRepository, show a toast, start a refresh
 * and post a value on the "refresh_file_draft_box" bus channel.
 */
package com.nj.wellsign.features.main.files

import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.FilesRepository
import com.nj.wellsign.core.basic.BaseViewModel
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.core.state.EmptyEvent
import com.nj.wellsign.features.main.directory.AccountIdentity
import com.nj.wellsign.thirdparty.parse.ParseRepository
import javax.inject.Inject
import com.king.ultraswiperefresh.UltraSwipeRefreshState

class DraftFileSelectionViewModel @Inject constructor(
    private val parseRepository: ParseRepository,
    private val filesRepository: FilesRepository
) :
    BaseViewModel<FileSelectionUiState, EmptyEvent>() {

    override fun getInitialState(): FileSelectionUiState {
        return FileSelectionUiState()
    }

    fun initFileSelectionUiState(migrateTeamId: String?) {
        launchSafely {
            // The identity is looked up only when no migrate team id is given. Otherwise null is
            // stored and passed to every later list request.
            val identity = if (migrateTeamId.isNullOrEmpty()) IdentityManager.getIdentity() else null
            val paginationState = refreshPaginationState(
                identity, FileType.DraftBox, uiState.value.paginationState
            )
            updateUiState {
                it.copy(
                    paginationState = paginationState,
                    migrateTeamId = migrateTeamId,
                    identity = identity,
                )
            }
        }
    }

    fun onRefresh(refreshState: UltraSwipeRefreshState? = null) {
        // onFinally clears the spinner even when the request throws. refreshState is null when
        // migrate or delete call this, so only uiState changes then.
        launchSafely(onFinally = { refreshState?.isRefreshing = false }) {
            refreshState?.isRefreshing = true
            val currentPaginationState = uiState.value.paginationState
            val identity = uiState.value.identity
            val paginationState =
                refreshPaginationState(identity, FileType.DraftBox, currentPaginationState)
            updateUiState {
                it.copy(paginationState = paginationState)
            }
        }
    }

    fun onLoadMore(refreshState: UltraSwipeRefreshState? = null) {
        launchSafely(onFinally = { refreshState?.isLoading = false }) {
            refreshState?.isLoading = true
            val currentPaginationState = uiState.value.paginationState
            // The page number comes from stored state. For example, after a refresh currentPage is
            // 1, so this asks for page 2.
            val nextPage = currentPaginationState.currentPage + 1
            val identity = uiState.value.identity
            val fileList = parseRepository.requestFileList(FileType.DraftBox,identity, nextPage).orEmpty()
            val newItems = fileList.map { FileSelectionState(it) }
            // New items are appended with no duplicate check. With pageSize 20, a full page of 20
            // keeps hasMore true, even if the next page turns out empty. A page of 12 sets it
            // false.
            val paginationState = currentPaginationState.copy(
                items = currentPaginationState.items + newItems,
                currentPage = nextPage,
                hasMore = newItems.size >= currentPaginationState.pageSize
            )
            updateUiState { it.copy(paginationState = paginationState) }
        }
    }

    private suspend fun refreshPaginationState(
        identity: AccountIdentity? = null,
        fileType: FileType,
        paginationState: FileSelectionPaginationState
    ): FileSelectionPaginationState {
        // No page number is passed here. currentPage is reset to 1 below, so the next onLoadMore
        // continues at page 2.
        val fileList = parseRepository.requestFileList(fileType,identity).orEmpty()
        val items = fileList.map { FileSelectionState(it) }
        return paginationState.copy(
            items = items,
            currentPage = 1,
            isEmpty = items.isEmpty(),
            isRefreshing = false,
            hasMore = items.size >= paginationState.pageSize
        )
    }

    fun onItemSelectChange(state: FileSelectionState) {
        launchSafely {
            // The new flag is taken from the passed snapshot, not the current list. Items are
            // matched by objectId, so every item sharing that id gets the same flag.
            val newSelectState = !state.isSelected
            val paginationState = uiState.value.paginationState
            val items = paginationState.items.map {
                it.copy(
                    isSelected = if (it.parseObject.objectId == state.parseObject.objectId) {
                        newSelectState
                    } else {
                        it.isSelected
                    }
                )
            }
            updateUiState {
                it.copy(paginationState = it.paginationState.copy(items = items))
            }
        }
    }

    fun onDraftFileSelectAll(selectAll: Boolean) {
        launchSafely {
            val paginationState = uiState.value.paginationState
            // Only items already loaded change. Pages appended later by onLoadMore keep whatever
            // selection FileSelectionState gives them.
            val items = paginationState.items.map { it.copy(isSelected = selectAll) }
            updateUiState {
                it.copy(
                    paginationState = it.paginationState.copy(
                        items = items
                    )
                )
            }
        }
    }
    fun onMigrateDraftFile(teamId: String, onSuccess: () -> Unit){
        launchSafely {
            val paginationState = uiState.value.paginationState
            val items = paginationState.items
            val needMigrateItems = items.filter { it.isSelected }
            val fileIds = needMigrateItems.map { it.parseObject }
            // The exception stops the work before any repository call and is handed to
            // launchSafely.
            if (fileIds.isEmpty()) {
                throw Throwable("请选择要迁移的文件")
            }
            filesRepository.migrateFile(
                fileIds.joinToString(",") { it.objectId }, 1, teamId
            )
            TipsToast.success.show("文件已迁移")
            // onRefresh starts its own coroutine and is not awaited, so the broadcast and
            // onSuccess run without waiting for the new list.
            onRefresh()
            //发送刷新广播
            LiveDataBus.with("refresh_file_draft_box", Boolean::class.java).value = false
            kotlinx.coroutines.delay(300)
            onSuccess()
        }
    }

    fun onDeleteDraftBoxFile() {
        launchSafely {
            val paginationState = uiState.value.paginationState
            val items = paginationState.items
            val needDeleteItems = items.filter { it.isSelected }
            val deleteFileList = needDeleteItems.map { it.parseObject }
            if (deleteFileList.isEmpty()) {
                throw Throwable("请选择要删除的文件")
            }
            // Unlike migration, deletion passes the parse objects themselves rather than their
            // ids.
            filesRepository.deleteDraftFile(
                deleteFileList
            )
            TipsToast.success.show("已删除")
            onRefresh()
            //发送刷新广播
            LiveDataBus.with("refresh_file_draft_box", Boolean::class.java).value = false
            // The delay is the last step, so nothing runs after it here.
            kotlinx.coroutines.delay(300)
        }
    }


}
