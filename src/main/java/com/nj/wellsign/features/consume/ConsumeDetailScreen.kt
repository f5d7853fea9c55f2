/*
 * Shows a paged list of traffic-package consumption records for one query value `c`. The stateless
 * content layer draws these rows, and the screen entry point connects that layer to the view
 * model. On first composition the entry point sends an Init intent with `c`. Each load-more
 * request sends a LoadMore intent carrying the same `c` and the swipe-refresh state. Rows are
 * drawn from `CoinConsumeUser` records, and every record field becomes one label–value line.
 */
package com.nj.wellsign.features.consume

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.king.ultraswiperefresh.UltraSwipeRefreshState
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.core.component.paging.PaginationColumn
import com.nj.wellsign.core.component.paging.PagingDefaults
import com.nj.wellsign.core.utils.DateFormat
import com.nj.wellsign.core.utils.DateUtils.format
import com.nj.wellsign.features.ui.theme.Theme

/**
 * 流量包消费记录 - 纯 UI
 */
@Composable
private fun ConsumeDetailContent(
    state: ConsumeDetailSUiState = ConsumeDetailSUiState(),
    onLoadMore: (UltraSwipeRefreshState) -> Unit = {},
    onBack: () -> Unit = {}
) {
    ScaffoldScreen(
        topBar = ScaffoldDefaults.TopBar.scaffoldTopBar(
            onNavigateBack = onBack,
            title = "消费明细"
        )
    ) {
        // Pull-to-refresh is turned off here, so after the Init intent the only further loads come
        // through onLoadMore. The same uiState object also serves as the paging state.
        PaginationColumn(
            modifier = Modifier
                .padding(horizontal = 12.dp),
            onLoadMore = onLoadMore,
            pagingState = state,
            config = PagingDefaults.config.copy(enablePullToRefresh = false),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            emptyContent = { with(ConsumeDetailEmptyLambda) { renderEmptyState() } }
        ) { index, item ->
            with(ConsumeDetailItemLambda) { renderItem(index, item) }
        }
    }
}

/**
 * Draws one white rounded card for a single record: the project name as a header, a thin divider,
 * then label–value rows. The file-name and member rows appear only when their values are
 * non-empty.
 */
@Composable
internal fun ConsumeDetailItem(modifier: Modifier = Modifier, user: CoinConsumeUser = CoinConsumeUser()) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(8.dp))
            .padding(horizontal = 12.dp)
    ) {

        Row(
            modifier = Modifier.height(48.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = user.projectName,
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Medium,
                style = Theme.typography.fontSize18
            )
        }

        HorizontalDivider(
            thickness = 0.5.dp,
            color = Theme.color.border
        )

        // For example, "文件：report.pdf" becomes "report.pdf". `replace` removes every occurrence of
        // the marker, not only the leading one.
        val text =
            if (user.description.startsWith("文件：")) user.description.replace("文件：", "")
            else user.description
        if (text.isNotEmpty()) {
            ConsumeDetailOption("文件名称", text)
        }
        // `isNullOrEmpty` already rules out null here, so the `?: ""` below only satisfies the
        // nullable type.
        if (!user.teamUserName.isNullOrEmpty()) {
            ConsumeDetailOption("成员", user.teamUserName ?: "")
        }

        // Both coin counts are shown as given, with the unit "份" appended, so 3 becomes "3份".
        ConsumeDetailOption("消费流量包", "${user.consumeCoin}份")
        ConsumeDetailOption("流量包剩余", "${user.remainCoin}份")
        // The timestamp is rendered through the shared ShortDateTime pattern rather than a local
        // format.
        ConsumeDetailOption(
            "消费日期",
            user.createDateTimeStamp.format(DateFormat.ShortDateTime)
        )
    }
}

/**
 * Keeps the label on the left and the value on the right. A long value is cut to one line with an
 * ellipsis, and its 16dp start padding keeps it clear of the label.
 */
@Composable
private fun ConsumeDetailOption(label: String, value: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            color = Theme.color.secondaryText,
            fontWeight = FontWeight.Normal,
            style = Theme.typography.fontSize16
        )
        Text(
            text = value,
            color = Theme.color.primaryText,
            fontWeight = FontWeight.Normal,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = Theme.typography.fontSize17,
            modifier = Modifier.padding(start = 16.dp)
        )
    }
}

// ── 便捷入口 ──

@Composable
fun ConsumeDetailScreen(
    c: String? = null,
    backStack: NavBackStack<NavKey>,
    model: ConsumeDetailViewModel = hiltViewModel()
) {
    // The lifecycle-aware collection stops reading state while the screen is below the started
    // state, and recomposes on each new uiState.
    val uiState by model.uiState.collectAsStateWithLifecycle()

    // The `Unit` key makes this run once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        model.sendIntent(ConsumeDetailIntent.Init(c))
    }

    // `removeLastOrNull` returns null on an empty back stack instead of throwing.
    ConsumeDetailContent(
        state = uiState,
        onLoadMore = {
            model.sendIntent(ConsumeDetailIntent.LoadMore(c, it))
        },
        onBack = { backStack.removeLastOrNull() })
}
