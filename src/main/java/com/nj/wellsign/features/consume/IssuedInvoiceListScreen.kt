/*
 * Shows a paged list of issued invoices for one id, with tappable invoice cards mixed with header
 * rows. The public screen reads state from a Hilt-provided view model, sends one Refresh intent on
 * first composition, and passes callbacks into a stateless content composable. That content gives
 * the state to PaginationColumn, which decides whether each element is drawn as a header row or an
 * invoice card. Tapping a card pushes a detail key onto the shared back stack, and back pops it.
 */
package com.nj.wellsign.features.consume

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
import com.nj.wellsign.features.ui.theme.Theme
import com.king.ultraswiperefresh.UltraSwipeRefreshState

/**
 * The id may be null and is passed unchanged in every Refresh and LoadMore intent, so all pages
 * are requested for the same id.
 */
@Composable
fun IssuedInvoiceListScreen(
    id: String?,
    viewModel: IssuedInvoicesViewModel = hiltViewModel(),
    backStack: NavBackStack<NavKey>
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // The Unit key makes this run once when the screen enters composition, not on recomposition;
    // this first Refresh has no swipe state, while later ones pass the UltraSwipeRefreshState from
    // the list.
    LaunchedEffect(Unit) {
        viewModel.sendIntent(IssuedInvoicesIntent.Refresh(id))
    }
    // Popping the back stack with removeLastOrNull does nothing when the stack is empty, rather
    // than throwing.
    IssuedInvoiceListContent(
        state = state,
        onRefresh = { viewModel.sendIntent(IssuedInvoicesIntent.Refresh(id, it)) },
        onLoadMore = { viewModel.sendIntent(IssuedInvoicesIntent.LoadMore(id, it)) },
        onInvoiceClick = { backStack.add(ConsumeNavKey.IssuedInvoiceDetail(it)) },
        onBack = { backStack.removeLastOrNull() },
    )
}

/**
 * Every parameter has a default, so this can render with an empty state and no-op callbacks.
 */
@Composable
private fun IssuedInvoiceListContent(
    state: IssuedInvoicesUiState = IssuedInvoicesUiState(),
    onRefresh: (UltraSwipeRefreshState) -> Unit = {},
    onLoadMore: (UltraSwipeRefreshState) -> Unit = {},
    onInvoiceClick: (Invoice) -> Unit = {},
    onBack: () -> Unit = {}
) {
    ScaffoldScreen(
        topBar = ScaffoldDefaults.TopBar.scaffoldTopBar(onBack, "已开发票")
    ) {
        // The ui state itself is the paging state; the item index is ignored, and an empty result
        // draws the empty-state lambda instead of items.
        PaginationColumn(
            modifier = Modifier
                .padding(horizontal = 12.dp),
            onRefresh = onRefresh,
            onLoadMore = onLoadMore,
            pagingState = state,
            emptyContent = { with(IssuedInvoiceListEmptyLambda) { renderEmptyState() } },
            itemContent = { _, item ->
                when (item) {
                    is InvoiceDisplayElement.Header -> {
                        InvoiceDisplayHeaderItem(item)
                    }

                    is InvoiceDisplayElement.IssuedInvoice -> {
                        // The whole Invoice is handed on, and it becomes the argument of the
                        // detail navigation key.
                        IssuedInvoicesItem(item.value) {
                            onInvoiceClick(item.value)
                        }
                    }
                }
            }
        )
    }
}

@Composable
private fun IssuedInvoicesItem(invoice: Invoice, onClick: () -> Unit = {}) {
    // Modifier order matters: the bottom padding sits outside the white background and acts as the
    // gap between cards, while the click area and background cover the card, and the inner 16dp
    // padding sits inside them.
    Column(
        modifier = Modifier
            .padding(bottom = 16.dp)
            .background(Color.White, RoundedCornerShape(8.dp))
            .ofButton(onClick = onClick)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // A null title shows as an empty string, cut to one line with an ellipsis.
        IssuedInvoicesOption(label = "抬头") {
            Text(
                text = invoice.title.orEmpty(),
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.fontSize17
            )
        }
        IssuedInvoicesOption(label = "金额") {
            Text(
                text = buildAnnotatedString {
                    // The currency sign is drawn smaller and lighter than the number, which keeps
                    // the medium weight and fontSize17 style.
                    withStyle(SpanStyle(fontSize = 12.sp, fontWeight = FontWeight.Normal)) {
                        append("¥")
                    }
                    // The amount is shown through toString with no rounding or formatting added
                    // here.
                    append(invoice.amount.toString())
                },
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Medium,
                style = Theme.typography.fontSize17
            )
        }
        IssuedInvoicesOption(label = "日期") {
            // status 4 means the invoice has been issued
            val state = if (invoice.status == 4) "（已开票）" else "（开票中）"
            // Any status other than 4 gets the second suffix. Using weight with fill false lets
            // long text shrink and ellipsize, so the 20dp arrow stays visible.
            Text(
                text = invoice.createDateTimeStr + state,
                modifier = Modifier.weight(1f, fill = false),
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.fontSize17
            )
            Icon(
                painter = painterResource(id = R.drawable.ic_arrow_v4),
                contentDescription = "arrow right",
                modifier = Modifier.size(20.dp),
                tint = Theme.color.secondaryText
            )
        }
    }
}

/**
 * Each option is a fixed 40dp row: the label keeps its natural width on the left, and the content
 * takes the rest of the width in a weighted inner row aligned to the end.
 */
@Composable
private fun IssuedInvoicesOption(
    label: String,
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(40.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IssuedInvoicesLabel(label)
        // Because this inner Row is a RowScope, content can use weight, as the date text does.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            content()
        }
    }
}

/**
 * Labels use the secondary text color to set them apart from values in the primary color.
 */
@Composable
private fun IssuedInvoicesLabel(label: String) {
    Text(
        text = label,
        color = Theme.color.secondaryText,
        fontWeight = FontWeight.Normal,
        style = Theme.typography.fontSize17
    )
}

@Composable
private fun InvoiceDisplayHeaderItem(header: InvoiceDisplayElement.Header) {
    // Header rows have no background or click handler, and their text is vertically centered at
    // the start of a 40dp box.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        Text(
            text = header.text,
            color = Theme.color.primaryText,
            fontWeight = FontWeight.Normal,
            style = Theme.typography.fontSize15
        )
    }
}
