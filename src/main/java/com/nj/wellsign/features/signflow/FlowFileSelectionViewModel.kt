/*
 * Drives a paged picker of draft-box files for a signing flow and keeps the selection in sync with
 * the flow's request. Each loader fetches a page from the repository, wraps each ParseObject in a
 * FileSelectionState, and marks items as selected when the request already holds a matching
 * attachment. Toggling an item first runs a chain of eligibility checks, then rebuilds
 * request.attachmentList from every selected item, so the request in UI state holds the selection.
 * Init should run before the other intents, because it stores the request they all read.
 */
package com.nj.wellsign.features.signflow

import com.jallavio.framework.global.AppHelper
import com.nj.wellsign.core.basic.MviViewModel
import com.nj.wellsign.core.component.LoadingState
import com.nj.wellsign.core.document.DocumentDispatchers
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.features.main.files.FileSelectionState
import com.nj.wellsign.features.main.files.FileType
import com.nj.wellsign.thirdparty.parse.ParseRepository
import com.nj.wellsign.thirdparty.parse.getAttachments
import com.nj.wellsign.thirdparty.parse.isNonRemovable
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.parse.ParseObject
import kotlinx.coroutines.Job
import com.king.ultraswiperefresh.UltraSwipeRefreshState
import javax.inject.Inject

class FlowFileSelectionViewModel @Inject constructor(
    private val repo: ParseRepository
) : MviViewModel<FlowFileSelectionUiState, FlowFileSelectionIntent, FlowFileSelectionEffect>
    (FlowFileSelectionUiState()) {
    /**
     * Routes each intent to a coroutine-backed handler. Each handler returns a Job that is not
     * kept, so overlapping intents can run at the same time.
     */
    override fun handleIntent(intent: FlowFileSelectionIntent) {
        when (intent) {
            is FlowFileSelectionIntent.Init -> initFileSelectionUiState(intent.request)
            is FlowFileSelectionIntent.LoadMore -> loadMoreFileList(intent.state)
            is FlowFileSelectionIntent.ImportDocument -> importDocument(intent.documentUrl)
            is FlowFileSelectionIntent.HandleFileSelectionState -> handleFileSelectionState(intent.state)
            is FlowFileSelectionIntent.Refresh -> refreshFileList(intent.state)

        }
    }


    /**
     * Loads the first page and passes the incoming request straight to validateSelectState,
     * because UI state does not hold it yet. hasMore treats a full page as a sign of more data:
     * with a pageSize of 10, a page of 10 rows gives true and a page of 7 gives false.
     */
    private fun initFileSelectionUiState(request: FlowFileSelectionRequest): Job {
        return launchSafely {
            val currentState = uiState.value
            val serverList = repo.requestFileList(FileType.DraftBox, IdentityManager.getIdentity()).orEmpty()
            val stateList = serverList.map { FileSelectionState(it) }
            updateUiState {
                currentState.copy(
                    items = validateSelectState(stateList,request),
                    hasMore = serverList.size >= currentState.pageSize,
                    currentPage = 1, isEmpty = stateList.isEmpty(), request = request
                )
            }
        }
    }

    private fun loadMoreFileList(listener: UltraSwipeRefreshState? = null): Job {
        // The onFinally block clears the swipe loading flag whether the request succeeds or
        // throws.
        return launchSafely(onFinally = { listener?.isLoading = false }) {
            listener?.isLoading = true
            val currentState = uiState.value
            val page = currentState.currentPage + 1
            val serverList = repo.requestFileList(FileType.DraftBox, IdentityManager.getIdentity(), page).orEmpty()
            val stateList = serverList.map { FileSelectionState(it) }
            updateUiState {
                currentState.copy(
                    items = currentState.items + validateSelectState(stateList),
                    hasMore = serverList.size >= currentState.pageSize, currentPage = page
                )
            }
        }
    }

    private fun refreshFileList(listener: UltraSwipeRefreshState? = null): Job {
        return launchSafely(onFinally = { listener?.isRefreshing = false }) {
            listener?.isRefreshing = true
            val currentState = uiState.value
            val serverList = repo.requestFileList(FileType.DraftBox, IdentityManager.getIdentity()).orEmpty()
            val stateList = serverList.map { FileSelectionState(it) }
            updateUiState {
                // Replaces the list and resets paging, but keeps the stored request, so existing
                // selections are marked again on the fresh rows.
                currentState.copy(
                    items = validateSelectState(stateList),
                    hasMore = serverList.size >= currentState.pageSize,
                    currentPage = 1, isEmpty = stateList.isEmpty()
                )
            }
        }
    }

    fun onImportDocumentSuccess(document: ParseObject): Job {
        return launchSafely {
            val currentState = uiState.value
            val pageSize = 10

            // 以当前列表长度和分页长度，确定最后一页的页码

            val itemsSize = currentState.items.size
            // Gives the number of pages the current list spans, so the reload covers at least that
            // many rows. For example, 20 rows give 2, 23 rows give 3, and an empty list gives 1.
            val page = if (itemsSize % pageSize == 0 && itemsSize != 0) {
                itemsSize / pageSize
            } else {
                itemsSize / pageSize + 1
            }
            // The computed page is stored as currentPage so that a later load-more continues after
            // it.
            val serverList = repo.requestFileList(FileType.DraftBox, IdentityManager.getIdentity(), 0, page).orEmpty()
            val stateList = serverList.map { FileSelectionState(it) }
            updateUiState {
                currentState.copy(
                    items = validateSelectState(stateList),
                    hasMore = serverList.size >= currentState.pageSize,
                    currentPage = page,
                    isEmpty = stateList.isEmpty()
                )
            }
            // forceSelect makes the imported document end up selected instead of toggled. It
            // matches by objectId against the reloaded items. If the document is not among them,
            // no row changes, but the attachment list is still rebuilt.
            handleFileSelectionState(FileSelectionState(document), true)
        }
    }


    private fun importDocument(documentUrl: String): Job {
        return launchSafely {
            // The first callback mirrors import progress into loadingState. The second reloads and
            // selects the imported document, and it does nothing when the result is null.
            DocumentDispatchers.import(documentUrl,true,
                { isLoading, msg ->
                    updateUiState {
                        it.copy(loadingState = LoadingState(isLoading, msg))
                    }
                },
                { onImportDocumentSuccess(it ?: return@import) })
        }
    }

    /**
     * Each rejection is thrown as a Throwable inside launchSafely and leaves the state unchanged.
     * Checks guarded by !state.isSelected still let an already selected file be deselected. The
     * box-mode check and the operator check reject deselection too.
     */
    private fun handleFileSelectionState(state: FileSelectionState, forceSelect: Boolean = false): Job {
        return launchSafely {
            val src = state.parseObject
            val request = uiState.value.request
            // 不可移除的文件不处理

            if (src.isNonRemovable) return@launchSafely

            if ((src.getNumber("boxModeType")?.toInt() ?: 0) == 1) {
                throw Throwable("暂不支持选择带有签字格子的文件")
            }


            val tempSelectSize = request.attachmentList.size
            // The limit counts attachments, not files. A single file can add several attachments,
            // so fewer than 10 files may reach it.
            if (tempSelectSize >= 10 && !state.isSelected) {
                throw Throwable("最多可添加${10}个文件")
            }

            // Only applies when the request already contains an attachment from the file list with
            // fileSource 1.
            val isFormFile = request.attachmentList.any {
                it.className == "fileList" && it.fileSource == 1
            }

            if (isFormFile && src.containsKey("caSigned") && src.getBoolean("caSigned") && !state.isSelected) {
                throw Throwable("暂不支持选择实名文件")
            }

            if (request.realNameFlag) {
                val fileSource = src.getNumber("fileSource")?.toInt()
                if ((fileSource == 1) && !state.isSelected) {
                    throw Throwable("暂不支持选择该类型的文件")
                }
            }

            //签署人中是否有经办人
            val isOperator = request.signerList.flatten().any { it.isOperator == true }
            if (isOperator) {
                val recordQuery = WellSign.checkHaveHqFormObject(AppHelper.application, src.getString("sequenceId"))
                val isOk = recordQuery == 2 || recordQuery == 3
                if (isOk) {
                    throw Throwable("暂不支持选择该类型的文件")
                }
            }

            val oldList = uiState.value.items
            // Toggles only the item whose objectId matches and leaves all others as they are.
            val newList = oldList.map {
                if (it.parseObject.getObjectId() == src.getObjectId()) {
                    it.copy(isSelected = if (forceSelect) true else !it.isSelected)
                } else {
                    it
                }
            }
            val selectItems = newList.filter { it.isSelected }
            // Files for which getAttachments returns null add nothing. The resulting order follows
            // the list order, not the order in which files were clicked.
            val res = selectItems.map { it.parseObject }.mapNotNull { getAttachments(it) }.flatten()
            val newRequest = request.copy(attachmentList = res)

            updateUiState {
                it.copy(items = newList, request = newRequest)
            }


        }
    }



    /**
     * Falls back to the request stored in UI state. On a match by sequenceId, it copies the
     * attachment's isNonRemovable flag onto the shared ParseObject, which later makes
     * handleFileSelectionState ignore that file.
     */
    private fun validateSelectState(stateList: List<FileSelectionState>,request: FlowFileSelectionRequest?=null): List<FileSelectionState> {
        val req= request?:uiState.value.request
        val list = stateList.map { state ->
            val src = state.parseObject
            val item = req.attachmentList.firstOrNull {
                it.sequenceId == src.getString("sequenceId")
            }
            if (item == null) {
                state
            } else {
                src.isNonRemovable = item.isNonRemovable
                state.copy(isSelected = true)
            }
        }
        return list
    }

}
