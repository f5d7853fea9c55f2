/*
 * Chooses the footer shown under a paged list from PaginationUiState and PagingConfig. While
 * refreshing or loading more, it shows a small spinner over the loading text. When no pages remain
 * and the list is not empty, it shows the no-more-data text. In every other case it emits nothing.
 * NoMoreDataFooter is public and can also be used on its own.
 */
package com.nj.wellsign.core.component.paging

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.nj.wellsign.core.state.PaginationUiState

/**
 * 列表刷新的底部 指示器
 */
@Composable
fun PagingListFooter(
    modifier: Modifier = Modifier,
    pagingState: PaginationUiState<*>,
    config: PagingConfig,
) {
    // The loading check comes first, so it wins over the end state. For example, isRefreshing =
    // true with hasMore = false still shows the spinner, not the end text.
    if (pagingState.isLoadingMore || pagingState.isRefreshing) {
        LoadingFooter(config, modifier)
    } else if (!pagingState.hasMore && !pagingState.isEmpty) {
        // The !isEmpty check stops an empty list from showing end-of-list text. With hasMore =
        // false, isEmpty = true and no loading, nothing is drawn.
        NoMoreDataFooter(config = config, modifier)
    }
}

/*
 * 底部 正在加载中
 */
@Composable
private fun LoadingFooter(config: PagingConfig, modifier: Modifier = Modifier) {
    // The caller's modifier is applied first, then full width and 12 dp of vertical padding.
    Box(
        modifier = modifier.fillMaxWidth().padding(vertical = 12.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The spinner is 18 dp with a 2 dp stroke and takes its color from
            // loadingIndicatorColor.
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp), color = config.loadingIndicatorColor, strokeWidth = 2.dp
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(text = config.loadingText, style = config.footerTextStyle)
        }
    }
}

/*
 * 底部 已经没有更多数据
 */
@Composable
fun NoMoreDataFooter(config: PagingConfig, modifier: Modifier = Modifier) {
    // This footer uses 16 dp of vertical padding, compared with 12 dp for the loading footer.
    Box(
        modifier = modifier.fillMaxWidth().padding(vertical = 16.dp), contentAlignment = Alignment.Center
    ) {
        Text(text = config.noMoreText, style = config.footerTextStyle)
    }
}
