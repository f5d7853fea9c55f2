/*
 * Shows a paginated list of purchase orders, lets the user tick orders whose invoiceType is 0, and
 * starts an invoice request for the ticked ones. OrderListScreen collects the view model's uiState
 * and sends a Refresh intent on first composition. It turns swipe refresh, load-more, row taps,
 * the select-all toggle and the apply button into intents, view-model calls or back-stack changes.
 * OrderListContent places a PaginationColumn of OrderItem cards in a scaffold whose bottom bar is
 * OrderListBottomBar. Selection is stored only in each Order's isSelected flag inside the view
 * model's state, so rows and the bottom bar read it and every change must go through selectOrder
 * or selectAll.
 */
package com.nj.wellsign.features.consume

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.component.paging.PaginationColumn
import com.nj.wellsign.core.utils.DateFormat
import com.nj.wellsign.core.utils.DateUtils.format
import com.king.ultraswiperefresh.UltraSwipeRefreshState
import com.nj.wellsign.features.ui.theme.Theme
import java.text.DecimalFormat

/**
 * Draws one order card with three 40dp rows: number and pay time, then checkbox, name and amount,
 * then quantity, payment method and invoice status. The whole card is clickable, and its
 * background switches to the theme's secondary colour while the order is selected.
 */
@Composable
private fun OrderItem(
    modifier: Modifier,
    order: Order,
    onClick: () -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                if (order.isSelected) Theme.color.secondary else Color.White,
                shape = RoundedCornerShape(8.dp)
            )
            .ofButton(onClick = onClick)
            .padding(end = 16.dp)
            .padding(vertical = 4.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 42.dp)
                .height(40.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "编号：${order.orderNumber}",
                modifier = Modifier.weight(1f),
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                style = Theme.typography.fontSize14,
            )
            Text(
                text = order.payDateTimeStamp.toLong().format(DateFormat.ShortDateTime),
                modifier = Modifier.padding(start = 16.dp),
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize14,
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 8.dp)
                .height(40.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {

            /**
             * 0:未开票
             * 1:开票中
             * 2:已开票
             */
            val isShow = order.invoiceType == 0

            // Orders with any other invoiceType get a 24dp spacer of the same width as the
            // checkbox, so names and amounts stay lined up. Tapping the card still calls onClick
            // for these orders, so whether they can become selected is up to selectOrder.
            if (isShow) {
                Image(
                    painter = painterResource(
                        if (order.isSelected) R.drawable.ic_check_box_on_v4 else R.mipmap.ic_check_box_off_1
                    ),
                    contentDescription = "",
                    modifier = Modifier
                        .size(24.dp)
                )
            } else {
                Spacer(
                    modifier = Modifier
                        .width(24.dp)
                )
            }


            // Only the text before the first "/" is shown, so "A/B" shows "A". A name with no
            // slash is shown whole, and first() cannot throw because split always returns at least
            // one element.
            Text(
                text = order.showName.split("/").first(),
                modifier = Modifier.weight(1f),
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Medium,
                style = Theme.typography.fontSize17,
            )
            Text(
                text = buildAnnotatedString {
                    // smaller currency sign in front of the amount
                    withStyle(SpanStyle(fontSize = 12.sp, fontWeight = FontWeight.Normal)) {
                        append("¥")
                    }
                    // The amount is shown with its plain toString, not with the two-decimal
                    // DecimalFormat the bottom bar uses for the total.
                    append(order.payAmount.toString())
                },
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Medium,
                style = Theme.typography.fontSize17,
            )
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 42.dp)
                .height(40.dp),
        ) {
            Text(
                text = "数量：${order.number}",
                modifier = Modifier.align(Alignment.CenterStart),
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize14,
            )
            // Any channelType outside 1 to 4, including 0, falls back to the last label.
            Text(
                text = "支付方式：${
                    when (order.channelType) {
                        1 -> "苹果内购"
                        2 -> "微信"
                        3 -> "支付宝"
                        4 -> "代下单"
                        else -> "未知"
                    }
                }",
                modifier = Modifier.align(Alignment.Center),
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize14,
            )

            // Any invoiceType other than 1 or 2 shows the first status label in primary text
            // colour. Only exactly 0 gets a checkbox above, so an unexpected value such as 5 shows
            // that label with no checkbox.
            val (invoiceText, invoiceColor) = when (order.invoiceType) {
                1 -> "开票中" to Color(0xFF007AFF)
                2 -> "已开票" to Color(0xFF07C160)
                else -> "未开票" to Theme.color.primaryText
            }
            Text(
                text = invoiceText,
                modifier = Modifier.align(Alignment.CenterEnd),
                color = invoiceColor,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize14,
            )
        }
    }
}

/**
 * Recomputes the selectable orders, the select-all state, the selection and the total from
 * state.items on every recomposition; nothing is stored here. It draws nothing at all while no
 * items are loaded.
 */
@Composable
private fun OrderListBottomBar(
    state: OrderPaginationUiState,
    onCheckedChange: (Boolean) -> Unit,
    onApply: (List<Order>) -> Unit
) {
    if (state.items.isEmpty()) return


    /**
     * 0:未开票
     * 1:开票中
     * 2:已开票
     */
    val list: List<Order> = state.items
        .filter { it.invoiceType == 0 }

    // This is true when no selectable order exists, so the box shows ticked even though the row is
    // then dimmed and disabled. With three uninvoiced orders and two ticked, it is false, and a
    // tap sends true.
    val isSelectAll: Boolean = list.isEmpty() || list.all { it.isSelected }

    // 选择的订单
    val selectedOrders: List<Order> = list
        .filter { it.isSelected }

    // "#.##" keeps at most two decimals and drops trailing zeros, so totals of 15.5 and 30.0 show
    // as "15.5" and "30". DecimalFormat rounds half-even by default, so 0.125 shows as "0.12".
    val displayPrice = DecimalFormat("#.##")
        .format(selectedOrders.sumOf { it.payAmount })

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp)
            .padding(vertical = 8.dp)
            .height(56.dp),
        horizontalArrangement = Arrangement.spacedBy(24.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The alpha and the enabled flag both depend on there being at least one uninvoiced order,
        // so the control looks dimmed exactly when taps are ignored.
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .alpha(if (list.isNotEmpty()) 1f else 0.3f)
                .ofButton(
                    enabled = list.isNotEmpty(),
                    onClick = {
                        onCheckedChange(!isSelectAll)
                    }
                ),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(
                    if (isSelectAll) R.drawable.ic_check_box_on_v3 else R.drawable.ic_check_box_off_v3
                ),
                contentDescription = "",
                modifier = Modifier
                    .size(24.dp)
            )
            Text(
                "全选",
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize17,
            )
        }
        // The apply button is enabled only when at least one order is selected, and only then does
        // its label include the total.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .ofButton(
                    variant = Theme.button.primary,
                    enabled = selectedOrders.isNotEmpty(),
                    onClick = {
                        onApply(selectedOrders)
                    }
                ),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                if (selectedOrders.isNotEmpty()) {
                    "申请开票(${displayPrice})"
                } else {
                    "申请开票"
                },
                color = Color.White,
                fontWeight = FontWeight.SemiBold,
                style = Theme.typography.fontSize20
            )
        }
    }
}

/**
 * Holds no state of its own; every parameter has a default, so it can be composed with an empty
 * OrderPaginationUiState and no-op callbacks.
 */
@Composable
private fun OrderListContent(
    state: OrderPaginationUiState = OrderPaginationUiState(),
    onRefresh: (UltraSwipeRefreshState) -> Unit = {},
    onLoadMore: (UltraSwipeRefreshState) -> Unit = {},
    onOrderClick: (Order) -> Unit = {},
    onCheckedChange: (Boolean) -> Unit = {},
    onApply: (List<Order>) -> Unit = {},
    onSelectAllTap: () -> Unit = {},
) {
    ScaffoldScreen(
        topBar = ScaffoldDefaults.TopBar.scaffoldTopBar(onSelectAllTap, "我的订单"),
        bottomBar = ScaffoldDefaults.BottomBar.custom {
            OrderListBottomBar(
                state = state,
                onCheckedChange = onCheckedChange,
                onApply = onApply
            )
        }
    ) {
        // spacedBy only adds 16dp between items, so the first card gets its own 16dp top padding
        // in the item lambda.
        PaginationColumn<Order>(
            modifier = Modifier.padding(horizontal = 12.dp),
            onRefresh = onRefresh,
            onLoadMore = onLoadMore,
            pagingState = state,
            verticalArrangement = Arrangement.spacedBy(16.dp),
            keyProvider = { _, item -> item.orderNumber },
            emptyContent = { with(OrderListEmptyLambda) { renderEmptyState() } },
        ) { index, item ->
            OrderItem(
                modifier = Modifier.padding(top = if (index == 0) 16.dp else 0.dp),
                order = item,
                onClick = { onOrderClick(item) },
            )
        }
    }
}

/**
 * accountId may be null and is passed unchanged into every intent and into the ApplyInvoice key.
 */
@Composable
internal fun OrderListScreen(
    accountId: String?,
    model: OrderListViewModel = hiltViewModel(),
    backStack: NavBackStack<NavKey>,
) {
    val state by model.uiState.collectAsStateWithLifecycle()
    // Keyed on Unit, this runs once each time the screen enters composition, not on recomposition
    // and not when accountId changes. This first Refresh carries no swipe state.
    LaunchedEffect(Unit) {
        model.sendIntent(OrderListIntent.Refresh(accountId))
    }
    // Refresh and load-more triggered by the user pass along the UltraSwipeRefreshState from the
    // gesture. Row taps and select-all go straight to view-model methods rather than intents.
    OrderListContent(
        state = state,
        onRefresh = {
            model.sendIntent(
                OrderListIntent.Refresh(
                    accountId,
                    it
                )
            )
        },
        onLoadMore = {
            model.sendIntent(
                OrderListIntent.LoadMore(
                    accountId,
                    it
                )
            )
        },
        onOrderClick = {
            model.selectOrder(it)
        },
        onCheckedChange = {
            model.selectAll(it)
        },
        onApply = {
            backStack.add(ConsumeNavKey.ApplyInvoice(it, accountId))
        },
        onSelectAllTap = {
            backStack.removeLastOrNull()
        }
    )
}
