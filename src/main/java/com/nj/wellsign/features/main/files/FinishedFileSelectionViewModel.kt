/*
 * Builds a selectable list of finished files from the file list that parseRepository returns. In
 * list mode the list is flattened into a label row followed by attachment rows, and in card mode
 * into a label row followed by file rows. initFileSelectionUiState loads the first page and stores
 * the identity and tab mode in the UI state, and onRefresh and onLoadMore later reuse both, so it
 * has to run first. Toggle and select-all replace the rows with copied, immutable ones. Delete and
 * migrate gather the selected attachments, call filesRepository, refresh, then post false on the
 * "refresh_file_finished_sign" bus channel.
 */
package com.nj.wellsign.features.main.files

import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.FilesRepository
import com.nj.wellsign.core.basic.BaseViewModel
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.core.state.EmptyEvent
import com.nj.wellsign.features.main.directory.AccountIdentity
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.thirdparty.parse.ParseRepository
import com.nj.wellsign.thirdparty.parse.getAttachments
import javax.inject.Inject
import kotlinx.coroutines.delay
import com.king.ultraswiperefresh.UltraSwipeRefreshState

class FinishedFileSelectionViewModel @Inject constructor(
    private val filesRepository: FilesRepository,
    private val parseRepository: ParseRepository
) : BaseViewModel<FinishedFileSelectionUiState, EmptyEvent>() {
    override fun getInitialState() = FinishedFileSelectionUiState()

    /**
     * Called once with the screen's mode, and with a team id when the list is opened for
     * migrating. Everything runs inside one launchSafely block.
     */
    fun initFileSelectionUiState(finishedTabMode: FinishedTabMode, migrateTeamId: String?) {
        launchSafely {
            // 迁移时不按当前身份筛选
            val identity = if (migrateTeamId.isNullOrEmpty()) {
                IdentityManager.getIdentity()
            } else {
                null
            }
            // The mode is passed explicitly because the parameter default would read uiState,
            // which still holds the old mode until the updateUiState below.
            val paginationState = refreshPaginationState(
                identity = identity,
                fileType = FileType.Finished,
                current = uiState.value.paginationState,
                finishedTabMode = finishedTabMode
            )
            updateUiState {
                it.copy(
                    paginationState = paginationState,
                    migrateTeamId = migrateTeamId,
                    identity = identity,
                    finishedTabMode = finishedTabMode
                )
            }
        }
    }

    /**
     * 刷新已完成文件状态
     */
    private suspend fun refreshPaginationState(
        identity: AccountIdentity? = null,
        fileType: FileType,
        current: FinishedFileSelectionPaginationState,
        finishedTabMode: FinishedTabMode = uiState.value.finishedTabMode
    ): FinishedFileSelectionPaginationState {
        // No page arguments are passed, so the repository's own defaults apply. A null result
        // becomes an empty list, which makes isEmpty true.
        val result = parseRepository.requestFileList(fileType, identity).orEmpty()
        val finishedSignData = FinishedSignDataMapper.mapToFinishedSignData(result)
        val items = ArrayList<FinishedFileSelectionState>()
        // The grouping is rebuilt from scratch, so every row starts unselected and any earlier
        // selection is dropped on each refresh.
        when (finishedTabMode) {
            // 列表模式
            is FinishedTabMode.List -> {
                finishedSignData.lists.forEach { finishedListModel ->
                    items += FinishedFileSelectionState.SelectionLabel(finishedListModel.title)
                    // A divider shows under every attachment except the last one in its group.
                    // With three attachments, indexes 0 and 1 get one and index 2 does not, and a
                    // lone attachment gets none.
                    items += finishedListModel.attachments.mapIndexed { index, attachment ->
                        FinishedFileSelectionState.SelectionAttachment(
                            attachment = attachment,
                            isSelected = false,
                            isDividerVisible = finishedListModel.attachments.size > 1 && index < (finishedListModel.attachments.size - 1)
                        )
                    }
                }
            }
            // 卡片模式
            else -> {
                finishedSignData.cards.forEach { finishedCardModel ->
                    items += FinishedFileSelectionState.SelectionLabel(finishedCardModel.title)
                    // In card mode there is one file row per parse object, with no divider flag.
                    items += finishedCardModel.objects.map { parseObject ->
                        FinishedFileSelectionState.SelectionFile(parseObject = parseObject, isSelected = false)
                    }
                }
            }
        }

        // result.size counts raw records, not rows, so labels do not affect paging. For example,
        // with pageSize 20, 20 records give hasMore true and 19 give false. The page counter
        // resets to 1.
        return current.copy(
            items = items,
            isLoadingMore = false,
            hasMore = result.size >= current.pageSize,
            currentPage = 1,
            isEmpty = result.isEmpty()
        )
    }

    /**
     * Label rows are ignored. Only rows of the same kind as the tapped item are compared, and they
     * are matched by objectId.
     */
    fun onItemSelectChange(itemState: FinishedFileSelectionState) {
        launchSafely {
            if (itemState is FinishedFileSelectionState.SelectionLabel) return@launchSafely
            val currentList = uiState.value.paginationState.items
            if (itemState is FinishedFileSelectionState.SelectionAttachment) {
                // The new value is the negation of the flag on the item passed in, not a fresh
                // read from the current list.
                val newSelectState = !itemState.isSelected
                val newItems = currentList.map {
                    if (it is FinishedFileSelectionState.SelectionAttachment) {
                        // Every attachment row whose objectId matches gets the same new value, and
                        // all the others keep theirs.
                        it.copy(isSelected = if (it.attachment.objectId == itemState.attachment.objectId) newSelectState else it.isSelected)
                    } else {
                        it
                    }
                }
                updateUiState {
                    it.copy(
                        paginationState = it.paginationState.copy(items = newItems)
                    )
                }
            }
            if (itemState is FinishedFileSelectionState.SelectionFile) {
                val newSelectState = !itemState.isSelected
                val newItems = currentList.map {
                    if (it is FinishedFileSelectionState.SelectionFile) {
                        it.copy(isSelected = if (it.parseObject.objectId == itemState.parseObject.objectId) newSelectState else it.isSelected)
                    } else {
                        it
                    }
                }
                updateUiState {
                    it.copy(
                        paginationState = it.paginationState.copy(items = newItems)
                    )
                }
            }
        }
    }

    /**
     * Sets every attachment and file row to the given value, whichever mode built them, and leaves
     * labels unchanged.
     */
    fun onFinishedFileSelectAll(isSelect: Boolean) {
        launchSafely {
            val currentList = uiState.value.paginationState.items
            val newItems = currentList.map {
                when (it) {
                    is FinishedFileSelectionState.SelectionAttachment -> {
                        it.copy(isSelected = isSelect)
                    }

                    is FinishedFileSelectionState.SelectionFile -> {
                        it.copy(isSelected = isSelect)
                    }

                    is FinishedFileSelectionState.SelectionLabel -> {
                        it
                    }

                }
            }
            updateUiState { it.copy(paginationState = it.paginationState.copy(items = newItems)) }
        }
    }

    /**
     * 获取选中的文件
     */
    private fun getSelectedAttachments(): List<Attachment> {
        // Both branches read the rows currently in state, so the result reflects only loaded
        // pages.
        return when (uiState.value.finishedTabMode) {
            is FinishedTabMode.List -> {
                val selectedList = uiState.value.paginationState.items.filter {
                    it is FinishedFileSelectionState.SelectionAttachment && it.isSelected
                }.map { (it as FinishedFileSelectionState.SelectionAttachment).attachment }

                selectedList
            }

            is FinishedTabMode.Card -> {
                val selectedList = uiState.value.paginationState.items.filter {
                    (it is FinishedFileSelectionState.SelectionFile) && it.isSelected
                }.map { (it as FinishedFileSelectionState.SelectionFile).parseObject }
                val paths = mutableListOf<Attachment>()
                selectedList.forEach {
                    // One selected card can expand into several attachments, or into none when
                    // getAttachments returns null.
                    val currentPaths = getAttachments(it) ?: emptyList()
                    paths += currentPaths
                }
                paths
            }
        }
    }

    fun onDeleteFinishedFile() {
        launchSafely {
            // An empty selection throws with a message before any repository call, so nothing is
            // deleted.
            val selectedList = getSelectedAttachments().takeIf { it.isNotEmpty() } ?: throw Throwable("请选择要删除的文件")
            filesRepository.deleteFinishedFile(selectedList)
            TipsToast.success.show("已删除")
            // onRefresh is called without a swipe state, so no indicator changes, and it starts
            // its own launchSafely block.
            onRefresh()
            // Posting false on this key tells other observers of the channel that the finished
            // list has changed.
            LiveDataBus.with("refresh_file_finished_sign", Boolean::class.java).setValue(false)
            delay(300)
        }
    }

    /**
     * Instead of appending one page, load-more refetches everything from page 1 in one request.
     * With pageSize 20 and currentPage 1, nextPage is 2 and 40 records are requested.
     */
    fun onLoadMore(refreshState: UltraSwipeRefreshState? = null) {
        launchSafely {
            refreshState?.isLoading = true
            val currentState = uiState.value.paginationState

            val nextPage = currentState.currentPage + 1

            val identity = uiState.value.identity

            // 从第一页起一次取回到下一页为止的全部数据
            val result = try {
                // Uses the identity stored by init, so a migration list keeps loading unfiltered.
                parseRepository.requestFileList(
                    fileType = FileType.Finished,
                    identity = identity,
                    pageIndex = 1,
                    pageCount = nextPage * currentState.pageSize
                ).orEmpty()
            } catch (e: Throwable) {
                refreshState?.isLoading = false
                throw e
            }
            val finishedSignData = FinishedSignDataMapper.mapToFinishedSignData(result)
            val items = ArrayList<FinishedFileSelectionState>()
            // The rows are rebuilt exactly as in refreshPaginationState, so selections are cleared
            // by loading more as well.
            when (uiState.value.finishedTabMode) {
                // 列表模式
                is FinishedTabMode.List -> {
                    finishedSignData.lists.forEach { finishedListModel ->
                        items += FinishedFileSelectionState.SelectionLabel(finishedListModel.title)
                        items += finishedListModel.attachments.mapIndexed { index, attachment ->
                            FinishedFileSelectionState.SelectionAttachment(
                                attachment = attachment,
                                isSelected = false,
                                isDividerVisible = finishedListModel.attachments.size > 1 && index < (finishedListModel.attachments.size - 1)
                            )
                        }
                    }
                }
                // 卡片模式
                else -> {
                    finishedSignData.cards.forEach { finishedCardModel ->
                        items += FinishedFileSelectionState.SelectionLabel(finishedCardModel.title)
                        items += finishedCardModel.objects.map { parseObject ->
                            FinishedFileSelectionState.SelectionFile(parseObject = parseObject, isSelected = false)
                        }
                    }
                }
            }
            // hasMore compares against the full requested count: 40 records for nextPage 2 keeps
            // it true, and 35 ends paging. isEmpty is carried over from the current state
            // unchanged.
            val paginationState = currentState.copy(
                items = items,
                isLoadingMore = false,
                hasMore = result.size >= nextPage * currentState.pageSize,
                currentPage = nextPage
            )
            updateUiState { it.copy(paginationState = paginationState) }
            // Loading-more is cleared here on success. A failed file list request clears it
            // before rethrowing.
            refreshState?.isLoading = false
        }
    }

    fun onMigrateFinishedFile(teamId: String, onSuccess: () -> Unit) {
        launchSafely {
            val selectedList = getSelectedAttachments().takeIf { it.isNotEmpty() } ?: throw Throwable("请选择要迁移的文件")
            // Ids are joined with commas, and a null objectId becomes an empty entry, so ids "a",
            // null, "b" give "a,,b".
            val migrateFileIds = selectedList.joinToString(",") { it.objectId ?: "" }
            // The numbers and ids are passed through as they are, with the team chosen by the
            // caller.
            filesRepository.migrateFile(
                objectIds = migrateFileIds,
                tabType = 4,
                teamId = teamId
            )
            TipsToast.success.show("文件已迁移")
            // 刷新文件列表信息
            onRefresh()
            LiveDataBus.with("refresh_file_finished_sign", Boolean::class.java).setValue(false)
            delay(300)
            // onSuccess runs only after the migrate call, the refresh launch, the bus post and a
            // 300 ms pause. Any exception earlier in the block skips it.
            onSuccess()

        }
    }

    /**
     * Uses the identity stored in state and, through refreshPaginationState's default, the stored
     * tab mode.
     */
    fun onRefresh(refreshState: UltraSwipeRefreshState? = null) {
        launchSafely {
            refreshState?.isRefreshing = true
            val currentState = uiState.value.paginationState
            val identity = uiState.value.identity
            val paginationState = try {
                refreshPaginationState(
                    identity = identity,
                    fileType = FileType.Finished,
                    current = currentState
                )
            } catch (e: Throwable) {
                // The indicator is reset before rethrowing, so a failed request does not leave the
                // spinner running.
                refreshState?.isRefreshing = false
                throw e
            }
            updateUiState { it.copy(paginationState = paginationState) }
            refreshState?.isRefreshing = false
        }

    }

}
