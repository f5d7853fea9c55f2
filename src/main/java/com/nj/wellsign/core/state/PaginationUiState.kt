package com.nj.wellsign.core.state

/**
 * A specialized UiState for paginated list screens.
 * Provides common pagination state management.
 *
 * @param T The type of items in the list
 */
abstract class PaginationUiState<out T>(
    open val items: List<T> = emptyList(),
    open val isLoadingMore: Boolean = false,
    open val isRefreshing: Boolean = false,
    open val hasMore: Boolean = true,
    open val error: String? = null,
    open val currentPage: Int = 1,
    open val pageSize: Int = 10,
    open val isEmpty: Boolean = false,
    open val autoScrollToTop: Boolean = true
) : BaseUiState {
    /**
     * Returns true while refreshing or loading more items
     */
    val isLoading: Boolean
        get() = isRefreshing || isLoadingMore

    /**
     * Returns true if error state exists
     */
    val hasError: Boolean
        get() = !error.isNullOrBlank()

    /**
     * Returns true if we can load more items
     */
    val canLoadMore: Boolean
        get() = hasMore && !isLoadingMore && !isRefreshing && !hasError

    /**
     * Whole pages covering the items already shown, at least one: what a refresh reloads
     */
    val loadedPages: Int
        get() = ((items.size + pageSize - 1) / pageSize).coerceAtLeast(1)
}
