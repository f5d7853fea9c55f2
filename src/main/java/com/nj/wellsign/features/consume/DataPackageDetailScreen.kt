/*
 * Shows a paged list of data-package records and lets the user load more pages, open consumption
 * details or go back. DataPackageDetailScreen reads uiState from the view model, sends an Init
 * intent when it first composes, and sends LoadMore intents with the package id and the refresh
 * state. DataPackageDetailContent puts the list inside a scaffold with a back action and one
 * bottom action. Each row is drawn through DataPackageDetailItemLambda, and an empty list through
 * DataPackageDetailEmptyLambda. DataPackageDetailItem builds one card from a CoinCouponVO, and
 * DataPackageDetailOption draws each label-value row in it.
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
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.jallavio.framework.ktx.within7Days
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.core.component.paging.PaginationColumn
import com.nj.wellsign.core.component.paging.PagingDefaults
import com.nj.wellsign.core.utils.DateFormat
import com.nj.wellsign.core.utils.DateUtils.isExpired
import com.nj.wellsign.core.utils.DateUtils.toDate
import com.nj.wellsign.features.ui.theme.Theme
import com.king.ultraswiperefresh.UltraSwipeRefreshState

@Composable
fun DataPackageDetailScreen(
    packageId: String? = null,
    backStack: NavBackStack<NavKey>,
    model: DataPackageDetailViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below started, so state
    // updates pause while the screen is not visible.
    val uiState by model.uiState.collectAsStateWithLifecycle()

    // Keyed on Unit, so Init is sent once when the screen enters composition, not on each
    // recomposition; if packageId changes while the screen stays composed, Init is not sent again.
    LaunchedEffect(Unit) {
        model.sendIntent(DataPackageDetailIntent.Init(packageId))
    }

    // packageId, which may be null, is passed unchanged to both LoadMore and the ConsumeDetail
    // key; onBack pops the top back-stack entry and does nothing when the stack is empty.
    DataPackageDetailContent(
        state = uiState,
        onLoadMore = {
            model.sendIntent(DataPackageDetailIntent.LoadMore(packageId, it))
        },
        onConsume = {
            backStack.add(ConsumeNavKey.ConsumeDetail(packageId))
        },
        onBack = {
            backStack.removeLastOrNull()
        }
    )
}

@Composable
private fun DataPackageDetailContent(
    state: DataPackageDetailUiState = DataPackageDetailUiState(),
    onLoadMore: (UltraSwipeRefreshState) -> Unit = {},
    onConsume: () -> Unit = {},
    onBack: () -> Unit = {}
) {
    ScaffoldScreen(
        topBar = ScaffoldDefaults.TopBar.scaffoldTopBar(onBack, "流量包明细"),
        bottomBar = ScaffoldDefaults.BottomBar.singleAction("消费明细", onClick = { onConsume() })
    ) {
        // Pull-to-refresh is turned off on a copy of the default paging config, so new pages
        // arrive only through onLoadMore, and the ui state itself serves as the paging state.
        PaginationColumn(
            modifier = Modifier.padding(horizontal = 12.dp),
            onLoadMore = onLoadMore,
            pagingState = state,
            config = PagingDefaults.getConfig().copy(enablePullToRefresh = false),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            emptyContent = { with(DataPackageDetailEmptyLambda) { renderEmptyState() } }
        ) { index, vo ->
            with(DataPackageDetailItemLambda) { renderItem(index, vo) }
        }
    }
}

@Composable
internal fun DataPackageDetailItem(
    modifier: Modifier = Modifier,
    vo: CoinCouponVO = CoinCouponVO(),
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(8.dp))
            .padding(horizontal = 12.dp)
    ) {
        // When toDate yields null, neither the expired suffix in the title nor the within-a-week
        // highlight on the expiry row is applied.
        val expDate = vo.expireDateTime.toDate(DateFormat.StandardDate)

        Row(
            modifier = Modifier.height(48.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = buildAnnotatedString {
                    append("流量包套餐")
                    // The expired suffix is drawn in secondary color at normal weight, while the
                    // rest of the title keeps primary color at medium weight.
                    if (expDate != null && expDate.isExpired()) {
                        withStyle(
                            SpanStyle(
                                color = Theme.getColor().secondaryText,
                                fontWeight = FontWeight.Normal
                            )
                        ) {
                            append("（已过期）")
                        }
                    }
                },
                color = Theme.getColor().primaryText,
                fontWeight = FontWeight.Medium,
                style = Theme.getTypography().fontSize18
            )
        }
        Divider(thickness = 0.5.dp, color = Theme.getColor().border)
        // Legacy records show only the remaining count; the date, total count and source rows
        // appear only when isLegacy is false.
        if (!vo.isLegacy) {
            DataPackageDetailOption(label = "获取日期", value = vo.createDateTime)
            DataPackageDetailOption(
                label = "有效期至",
                value = vo.expireDateTime,
                // Highlight packages that expire within a week
                color = if (expDate != null && expDate.within7Days)
                    Color(0xFFFF6500) else Theme.getColor().primaryText
            )
            DataPackageDetailOption(label = "流量包份数", value = "${vo.totalCoins}份")
        }
        DataPackageDetailOption(label = "剩余份数", value = "${vo.validCoins}份")
        if (!vo.isLegacy) {
            DataPackageDetailOption(
                label = "来源",
                value = when (vo.source) {
                    // Codes 3 and 5 map to the same label, and any code not listed here, such as 0
                    // or 1, falls to the default label.
                    2 -> "退还"
                    3 -> "赠送"
                    4 -> "系统充值"
                    5 -> "赠送"
                    else -> "充值"
                }
            )
        }
    }
}

@Composable
private fun DataPackageDetailOption(
    label: String,
    value: String,
    color: Color = Theme.getColor().primaryText
) {
    // SpaceBetween pins the label to the left edge and the value to the right edge of the 40dp
    // row; the value uses primary text color unless a caller passes another color, as the expiry
    // row does.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            color = Theme.getColor().secondaryText,
            fontWeight = FontWeight.Normal,
            style = Theme.getTypography().fontSize16
        )
        Text(
            text = value,
            color = color,
            fontWeight = FontWeight.Normal,
            style = Theme.getTypography().fontSize17
        )
    }
}
