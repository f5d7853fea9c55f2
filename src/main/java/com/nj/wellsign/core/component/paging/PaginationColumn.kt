/*
 * Renders the items of a PaginationUiState in a LazyColumn inside an UltraSwipeRefresh container,
 * with pull-to-refresh and load-more sent to the caller's callbacks. Both callbacks receive the
 * same pull state, so the caller can end the indicator once its request finishes. The paging state
 * picks what the list shows: an empty view, or the items plus an end-of-data footer. If
 * keyProvider is given, a new first-item key scrolls the list to the top when autoScrollToTop is
 * set.
 */
package com.nj.wellsign.core.component.paging

import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.nj.wellsign.core.state.PaginationUiState
import com.king.ultraswiperefresh.UltraSwipeRefresh
import com.king.ultraswiperefresh.UltraSwipeRefreshState
import com.king.ultraswiperefresh.rememberUltraSwipeRefreshState

/**
 * 分页列组件
 * - 基于 LazyColumn 实现，支持下拉刷新与上拉加载更多
 * - 所有配置通过参数传入
 */
@Composable
fun <T> PaginationColumn(
    modifier: Modifier = Modifier,
    onRefresh: (UltraSwipeRefreshState) -> Unit = {},
    onLoadMore: (UltraSwipeRefreshState) -> Unit = {},
    listState: LazyListState = rememberLazyListState(),
    pagingState: PaginationUiState<T>,
    config: PagingConfig = PagingDefaults.config,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    keyProvider: ((index: Int, item: T) -> Any)? = null,
    emptyContent: @Composable LazyItemScope.() -> Unit = { EmptyPagination(config.emptyText) },
    itemContent: @Composable LazyItemScope.(index: Int, item: T) -> Unit
) {
    // Remembered once per composition, so refresh and load-more share one indicator state.
    val pullState = rememberUltraSwipeRefreshState()

    // 首个元素的 key，用于检测列表头部是否变化
    val firstItemKey = if (pagingState.items.firstOrNull() != null && keyProvider != null) {
        // Stays null without a keyProvider, so auto-scroll to the top is then off.
        keyProvider(0, pagingState.items.firstOrNull()!!)
    } else {
        null
    }

    // 当首个元素的 key 变化且开启自动滚动时，滚到顶部
    LaunchedEffect(firstItemKey) {
        // Runs again only when the first key changes, such as after a refresh that puts new items
        // at the head.
        if (firstItemKey != null && pagingState.autoScrollToTop) {
            listState.scrollToItem(0)
        }
    }

    val onRefreshAction = { onRefresh(pullState) }
    val onLoadMoreAction = { onLoadMore(pullState) }
    val enablePullToRefresh = config.enablePullToRefresh
    // The load-more footer is turned off once no more pages remain, even if the config enables it.
    val enableLoadMore = config.enableLoadMore && pagingState.hasMore

    UltraSwipeRefresh(
        pullState,
        onRefreshAction,
        onLoadMoreAction,
        modifier,
        refreshEnabled = enablePullToRefresh,
        loadMoreEnabled = enableLoadMore,
        onCollapseScroll = { offset ->
            // 仅向下的偏移量同步滚动列表
            if (offset > 0f) {
                // Negative offsets are ignored, so the list only follows downward offsets.
                listState.animateScrollBy(offset)
            }
        },
        headerIndicator = { PagingRefreshHeader(it) },
        footerIndicator = { PagingLoadMoreFooter(it) }
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(contentPadding),
            state = listState,
            verticalArrangement = verticalArrangement
        ) {
            // While the first load is running, an empty list shows no rows rather than the empty
            // view.
            if (pagingState.isEmpty && !pagingState.isLoading) {
                item { emptyContent() }
            } else {
                val items = pagingState.items
                // A null keyProvider leaves Compose using position keys.
                itemsIndexed(items, key = keyProvider) { index, item ->
                    itemContent(index, item)
                }
                // Shown only below a non-empty list that has no further pages.
                if (!pagingState.hasMore && !pagingState.isEmpty) {
                    item { NoMoreDataFooter(config) }
                }
            }
        }
    }
}
