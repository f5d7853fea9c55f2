/*
 * Runs the files search screen: each intent goes to a handler that calls
 * FilesRepository.searchFileObject and writes the result into FilesSearchUiState. A keyword search
 * builds up to four grouped previews. searchByType and loadMore fill one paginated list that
 * shares currentPage, so searchByType has to run before loadMore pages onward. Search history is
 * stored per user in shared preferences as a JSON list, and legacy entries are rewritten as JSON
 * when the screen initialises. Each result is tagged with listTab, which openFile uses to pick the
 * document opener.
 */
package com.nj.wellsign.features.main.files

import com.google.gson.reflect.TypeToken
import com.jallavio.framework.ktx.gson
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.ktx.d
import com.jallavio.framework.ktx.toJson
import com.jallavio.framework.ktx.writeSharedPreferences
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.FilesRepository
import com.nj.wellsign.core.basic.MviViewModel
import com.nj.wellsign.core.component.LoadingState
import com.nj.wellsign.core.document.DraftBoxDocuments
import com.nj.wellsign.core.document.FinishedDocuments
import com.nj.wellsign.core.document.OthersSignDocuments
import com.nj.wellsign.core.document.SelfSignDocuments
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.main.directory.ov.TeamMemberFileReaderActivity
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import com.king.ultraswiperefresh.UltraSwipeRefreshState
import javax.inject.Inject

/**
 * Null or blank input gives an empty list. Otherwise the text is decoded as a JSON array with
 * Gson, and the legacy parser runs only when decoding throws or yields null, because the failure
 * is logged and turned into null instead of being rethrown.
 */
fun parseCachedSearchKeys(preferences: String?): List<String> {
    if (preferences.isNullOrBlank()) {
        return emptyList()
    }
    val jsonArrayResult = preferences.runCatching {
        gson(true).fromJson<List<String>>(this, object : TypeToken<List<String>>() {}.type)
    }.onFailure {
        it.printStackTrace()
    }
    val jsonArray: List<String>? = jsonArrayResult.getOrNull()
    if (jsonArray != null) {
        return jsonArray
    }
    return parseLegacyCachedSearchKeys(preferences)
}

// Older entries were stored in List.toString() form, e.g. "[first, second]".
private fun parseLegacyCachedSearchKeys(preferences: String): List<String> {
    val trimmed = preferences.trim()
    // Anything that is not wrapped in square brackets after trimming, such as a bare word, counts
    // as no history.
    if (trimmed.length < 2 || trimmed.first() != '[' || trimmed.last() != ']') {
        return emptyList()
    }
    // Removes the brackets, so "[]" leaves an empty body and gives an empty list.
    val body = trimmed.substring(1, trimmed.length - 1)
    if (body.isBlank()) {
        return emptyList()
    }
    // Splits on comma plus space, the separator toString uses, so "[first, second]" gives first
    // and second. A saved key that itself contained ", " comes back as two keys.
    return body.split(", ")
        .map { it.trim() }
        .filter { it.isNotEmpty() }
}

class FilesSearchViewModel @Inject constructor(
    private val filesRepository: FilesRepository
) : MviViewModel<FilesSearchUiState, FilesSearchIntent, FilesSearchEffect>(FilesSearchUiState()) {

    /**
     * Read again on every access, so each request uses the team identity current at that moment.
     * It is null when no team identity is set.
     */
    val teamId: String? get() = IdentityManager.getTeamIdentityOrNull()?.identityId

    override fun handleIntent(intent: FilesSearchIntent) {
        when (intent) {
            is FilesSearchIntent.Init -> initFilesSearchUiState()
            is FilesSearchIntent.ClearHistory -> clearHistory()
            is FilesSearchIntent.Search -> onSearch(intent.teamUserId)
            is FilesSearchIntent.SearchKeySelected -> onSearchKeySelected(intent.searchKey, intent.teamUserId)
            is FilesSearchIntent.LoadMore -> loadMore(intent.teamUserId, intent.type, intent.refreshState)
            is FilesSearchIntent.OpenFile -> openFile(intent.teamUserId, intent.file)
            is FilesSearchIntent.SearchByType -> searchByType(intent.teamUserId, intent.type)
        }
    }

    fun initFilesSearchUiState() {
        // History is stored per user by putting the user id in front of the key. clearHistory and
        // onSearch build the same key and must match it.
        val historyDataKey = "${UserInfoManager.getUserId()}file_object_search_keys"
        val cache = AppHelper.createSharedPreferences()

        // Reads only when the key exists, so a user with no history gets null text and an empty
        // list.
        val text = if (cache.contains(historyDataKey)) {
            cache.all[historyDataKey] as String?
        } else null

        val loadedKeys = runCatching {
            parseCachedSearchKeys(text)
        }.onFailure {
            d(it.message)
        }.getOrDefault(emptyList())

        // Migrates old entries. When the stored text parsed to keys but is not their JSON form, as
        // with "[a, b]", it is rewritten as JSON so later reads take the Gson path. Text that is
        // already JSON is left alone.
        if (!text.isNullOrBlank() && loadedKeys.isNotEmpty() && text != loadedKeys.toJson()) {
            writeSharedPreferences {
                putString(historyDataKey, loadedKeys.toJson())
            }
        }

        updateUiState { copy(cachedSearchKeys = loadedKeys) }
    }

    /**
     * Removes the stored key and empties the in-memory list so that storage and the screen agree.
     */
    private fun clearHistory() {
        writeSharedPreferences {
            remove("${UserInfoManager.getUserId()}file_object_search_keys")
        }
        TipsToast.success.show("历史记录已删除")
        updateUiState {
            copy(
                cachedSearchKeys = emptyList()
            )
        }
    }

    /**
     * Searches all four document lists for the keyword. On error only the loading indicator is
     * cleared, so the previous results stay visible.
     */
    private fun onSearch(teamUserId: String?) = launchSafely(onError = {
        updateUiState { copy(loadingState = null) }
    }) {
        updateUiState { copy(loadingState = LoadingState(true)) }
        val currentState = uiState.value
        // The keyword is read when the coroutine runs, which is why onSearchKeySelected writes
        // into the text field first.
        val keyword = currentState.keywordTextState.text.toString()
        // The tab type sent depends only on whether a team member id was given: 0 without one, 4
        // with one.
        val type = if (teamUserId.isNullOrEmpty()) 0 else 4
        // A null response becomes an empty result, which produces no sections and leaves the
        // history unchanged.
        val resp = filesRepository.searchFileObject(type, keyword, pageCount = 10, teamId = teamId, teamUserId = teamUserId) ?: FileObjectSearchResult()
        val searchResults = buildList {
            // Each non-empty list becomes a section of at most three items, tagged with listTab 1
            // to 4. hasMore is true when more than three items came back or the server flag is 1.
            // For example, five drafts with draftMore 0 show three items with hasMore true.
            // Sections stay in the order draft, sent, received, completed.
            resp.draftFileList?.takeIf { it.isNotEmpty() }?.let { list ->
                val mapped = list.map { it.copy(listTab = 1) }
                add(
                    FileSearchResult.Draft(
                        items = mapped.take(3),
                        hasMore = list.size > 3 || resp.draftMore == 1
                    )
                )
            }
            resp.sendFileList?.takeIf { it.isNotEmpty() }?.let { list ->
                val mapped = list.map { it.copy(listTab = 2) }
                add(
                    FileSearchResult.OthersSign(
                        items = mapped.take(3),
                        hasMore = list.size > 3 || resp.sendMore == 1
                    )
                )
            }
            resp.receiveFileList?.takeIf { it.isNotEmpty() }?.let { list ->
                val mapped = list.map { it.copy(listTab = 3) }
                add(
                    FileSearchResult.SelfSign(
                        items = mapped.take(3),
                        hasMore = list.size > 3 || resp.receiveMore == 1
                    )
                )
            }
            resp.completeFileList?.takeIf { it.isNotEmpty() }?.let { list ->
                val mapped = list.map { it.copy(listTab = 4) }
                add(
                    FileSearchResult.Finished(
                        items = mapped.take(3),
                        hasMore = list.size > 3 || resp.completeMore == 1
                    )
                )
            }
        }

        // Only a keyword that found something is kept in the history (newest first, at most 5)
        val newCachedSearchKeys = if (searchResults.isEmpty()) {
            currentState.cachedSearchKeys
        } else {
            (listOf(keyword) + currentState.cachedSearchKeys.filterNot { it == keyword }).take(5).also {
                // For example, history [b, a, c, d, e] with keyword a becomes [a, b, c, d, e], and
                // keyword f gives [f, b, a, c, d]. The result is saved as JSON.
                writeSharedPreferences {
                    putString("${UserInfoManager.getUserId()}file_object_search_keys", it.toJson())
                }
            }
        }

        // Copies uiState.value afresh instead of currentState, so fields changed during the
        // request are kept. The history is hidden once results show, and currentPage goes back to
        // 1.
        val newState = uiState.value.copy(
            loadingState = null,
            fileSearchResults = searchResults,
            cachedSearchKeys = newCachedSearchKeys,
            hiddenCachedSearchKeys = true,
            currentPage = 1
        )
        updateUiState { newState }
    }

    private fun onSearchKeySelected(searchKey: String, teamUserId: String?) {
        // Must happen before onSearch, which reads the keyword from this same text field.
        uiState.value.keywordTextState.setTextAndPlaceCursorAtEnd(searchKey)
        onSearch(teamUserId)
    }

    /**
     * SelfSign pages the received list (tab 3) and OthersSign pages the sent list (tab 2).
     */
    private fun loadMore(
        teamUserId: String?,
        type: FileType,
        refreshState: UltraSwipeRefreshState?
    ) = when (type) {
        FileType.DraftBox -> loadMoreDraftFiles(teamUserId, refreshState)
        FileType.SelfSign -> loadMoreReceiveFiles(teamUserId, refreshState)
        FileType.OthersSign -> loadMoreSendFiles(teamUserId, refreshState)
        FileType.Finished -> loadMoreFinishedFiles(teamUserId, refreshState)
    }

    /**
     * Appends the next page of drafts. Because currentPage is shared and searchByType sets it to
     * 1, the first call asks for page 2 and stores 2. The refresh indicator is switched off on
     * both success and error.
     */
    private fun loadMoreDraftFiles(teamUserId: String?, refreshState: UltraSwipeRefreshState?) =
        launchSafely(onError = {
            refreshState?.isLoading = false
        }) {
            refreshState?.isLoading = true
            val currentState = uiState.value
            val nextPage = currentState.currentPage + 1
            val resp = filesRepository.searchFileObject(
                tabType = 1,
                key = currentState.keywordTextState.text.toString(),
                page = nextPage,
                teamId = teamId,
                teamUserId = teamUserId
            ) ?: FileObjectSearchResult()

            // A null response appends nothing but still advances currentPage. hasMore comes only
            // from the server flag, and any value other than 1 ends paging.
            val newState = currentState.copy(
                items = currentState.items +
                        (resp.draftFileList?.map { it.copy(listTab = 1) }.orEmpty()),
                hasMore = resp.draftMore == 1,
                currentPage = nextPage
            )
            updateUiState { newState }

            refreshState?.isLoading = false
        }

    /**
     * Works like loadMoreDraftFiles, but for the received list with tab type 3 and listTab 3.
     */
    private fun loadMoreReceiveFiles(teamUserId: String?, refreshState: UltraSwipeRefreshState?) =
        launchSafely(onError = {
            refreshState?.isLoading = false
        }) {
            refreshState?.isLoading = true

            val currentState = uiState.value
            val nextPage = currentState.currentPage + 1
            val resp = filesRepository.searchFileObject(
                tabType = 3,
                key = currentState.keywordTextState.text.toString(),
                page = nextPage,
                teamId = teamId,
                teamUserId = teamUserId
            ) ?: FileObjectSearchResult()

            val newState = currentState.copy(
                items = currentState.items +
                        (resp.receiveFileList?.map { it.copy(listTab = 3) }.orEmpty()),
                hasMore = resp.receiveMore == 1,
                currentPage = nextPage
            )
            updateUiState { newState }

            refreshState?.isLoading = false
        }

    /**
     * Works the same way for the sent list, with tab type 2 and listTab 2.
     */
    private fun loadMoreSendFiles(teamUserId: String?, refreshState: UltraSwipeRefreshState?) =
        launchSafely(onError = {
            refreshState?.isLoading = false
        }) {
            refreshState?.isLoading = true
            val currentState = uiState.value
            val nextPage = currentState.currentPage + 1
            val resp = filesRepository.searchFileObject(
                tabType = 2,
                key = currentState.keywordTextState.text.toString(),
                page = nextPage,
                teamId = teamId,
                teamUserId = teamUserId
            ) ?: FileObjectSearchResult()

            val newState = currentState.copy(
                items = currentState.items +
                        (resp.sendFileList?.map { it.copy(listTab = 2) }.orEmpty()),
                hasMore = resp.sendMore == 1,
                currentPage = nextPage
            )
            updateUiState { newState }

            refreshState?.isLoading = false
        }

    /**
     * Works the same way for the completed list, with tab type 4 and listTab 4.
     */
    private fun loadMoreFinishedFiles(teamUserId: String?, refreshState: UltraSwipeRefreshState?) =
        launchSafely(onError = {
            refreshState?.isLoading = false
        }) {
            refreshState?.isLoading = true
            val currentState = uiState.value
            val nextPage = currentState.currentPage + 1
            val resp = filesRepository.searchFileObject(
                tabType = 4,
                key = currentState.keywordTextState.text.toString(),
                page = nextPage,
                teamId = teamId,
                teamUserId = teamUserId
            ) ?: FileObjectSearchResult()

            val newState = currentState.copy(
                items = currentState.items +
                        (resp.completeFileList?.map { it.copy(listTab = 4) }.orEmpty()),
                hasMore = resp.completeMore == 1,
                currentPage = nextPage
            )
            updateUiState { newState }

            refreshState?.isLoading = false
        }

    private fun openFile(teamUserId: String?, file: ResultObject) =
        launchSafely(onError = {
            updateUiState { copy(loadingState = null) }
        }) {
            // A null objectId throws here, and launchSafely's onError then clears the loading
            // state.
            val fileId = requireNotNull(file.objectId)
            // Passed to each document helper so it can show or hide the loading overlay with an
            // optional message.
            val updateLoading: (Boolean, String?) -> Unit = { isShow, msg ->
                updateUiState {
                    copy(
                        loadingState = LoadingState(
                            isLoading = isShow, message = msg
                        )
                    )
                }
            }
            // listTab is set by onSearch and searchByType. Any value outside 1 to 4 opens nothing.
            when (file.listTab) {
                1 -> DraftBoxDocuments.process(
                    objectIdList = listOf(fileId),
                    openDocument = true,
                    showLoading = updateLoading
                )

                2 -> OthersSignDocuments.open(
                    objectId = fileId,
                    showLoading = updateLoading
                )

                3 -> SelfSignDocuments.open(
                    objectId = fileId,
                    showLoading = updateLoading
                )

                // Without a team member id, the plain path is used. With one, the team identity is
                // passed and TeamMemberFileReaderActivity starts once processing succeeds.
                4 -> if (teamUserId.isNullOrEmpty()) {
                    FinishedDocuments.process(
                        objectId = fileId, showLoading = updateLoading
                    )
                } else FinishedDocuments.process(
                    fileId,
                    false,
                    identity = IdentityManager.getTeamIdentityOrNull(),
                    showLoading = updateLoading,
                    successBlock = { info ->
                        TeamMemberFileReaderActivity.start(fileObjectId = fileId)
                    }
                )
            }
        }

    /**
     * Loads page 1 of one list and replaces items, which resets the paging that loadMore continues
     * from. It shows no loading state.
     */
    private fun searchByType(teamUserId: String?, type: FileType) = launchSafely {
        val currentState = uiState.value
        // Uses the same tab numbers and listTab values as onSearch and the loadMore handlers.
        val fileListTab = when (type) {
            FileType.DraftBox -> 1
            FileType.OthersSign -> 2
            FileType.SelfSign -> 3
            FileType.Finished -> 4
            else -> return@launchSafely
        }
        val resp = filesRepository.searchFileObject(
            tabType = fileListTab,
            key = currentState.keywordTextState.text.toString(),
            page = 1,
            teamId = teamId,
            teamUserId = teamUserId
        ) ?: FileObjectSearchResult()

        // A null list in the response becomes an empty items list.
        val files = when (fileListTab) {
            1 -> resp.draftFileList
            2 -> resp.sendFileList
            3 -> resp.receiveFileList
            4 -> resp.completeFileList
            else -> emptyList()
        }?.map { it.copy(listTab = fileListTab) }.orEmpty()

        // A missing flag, or any value other than 1, gives hasMore false.
        val hasMore = when (fileListTab) {
            1 -> resp.draftMore
            2 -> resp.sendMore
            3 -> resp.receiveMore
            4 -> resp.completeMore
            else -> 0
        } == 1

        val newState = currentState.copy(
            items = files, hasMore = hasMore, currentPage = 1
        )
        // isEmpty is set only here; an empty first page of a single list shows the empty state.
        updateUiState { newState.copy(isEmpty = newState.items.isEmpty()) }
    }
}
