/*
 * Lists the orders inside an invoice as a scrolling column of white cards, one card per order. The
 * public screen takes the invoice and a navigation back stack. It turns popping that stack into a
 * back callback and passes both to the private content. The content wraps the list in a scaffold
 * with a titled top bar. OrderItem draws each card as three fixed-height rows: order number and
 * payment time, then product name and amount, then quantity, payment channel and invoicing state.
 */
package com.nj.wellsign.features.consume

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.core.utils.DateFormat
import com.nj.wellsign.core.utils.DateUtils.format
import com.nj.wellsign.features.ui.theme.Theme

/**
 * The defaults for invoice and onBack let this be called with no arguments. An empty orderList
 * renders only the top bar and an empty list.
 */
@Composable
private fun InvoiceOrdersContent(invoice: Invoice = Invoice(), onBack: () -> Unit = {}) {
    ScaffoldScreen(
        topBar = ScaffoldDefaults.TopBar.scaffoldTopBar(onBack, "所含订单"),
    ) {
        LazyColumn(
            modifier = Modifier.padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Keying by orderNumber ties item state to each order across recompositions, so two
            // orders with the same number would produce duplicate keys, which LazyColumn rejects.
            // Only index 0 gets a 16dp top padding because spacedBy adds space between items but
            // not before the first one.
            itemsIndexed(
                items = invoice.orderList,
                key = { _, it -> it.orderNumber },
            ) { index, item ->
                OrderItem(
                    modifier = Modifier.padding(top = (if (index == 0) 16 else 0).dp), item
                )
            }
        }
    }
}

@Composable
fun InvoiceOrdersScreen(invoice: Invoice, backStack: NavBackStack<NavKey>) {
    // removeLastOrNull pops the current entry and does nothing on an empty stack. The trailing
    // Unit makes the lambda's type () -> Unit instead of returning the removed key.
    val onBack = { backStack.removeLastOrNull(); Unit }
    InvoiceOrdersContent(invoice, onBack)
}

/**
 * The caller's modifier comes first in the chain, so its top padding falls outside the white
 * rounded background and leaves a gap above the first card rather than inside it.
 */
@Composable
private fun OrderItem(modifier: Modifier, order: Order) {
    (modifier
        .fillMaxWidth()
        .background(Color.White, RoundedCornerShape(8.dp))
        .padding(horizontal = 12.dp, vertical = 4.dp)).let {
        Column(
            modifier = it,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Weight 1 gives the number all the width the timestamp leaves free, and a number
                // that is too long is cut to one ellipsized line.
                Text(
                    modifier = Modifier.weight(1f),
                    text = "编号：${order.orderNumber}",
                    color = Theme.color.primaryText,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.fontSize14
                )
                // payDateTimeStamp is converted with toLong and then formatted with the
                // ShortDateTime pattern through the imported DateUtils.format extension.
                Text(
                    modifier = Modifier.padding(start = 16.dp),
                    text = order.payDateTimeStamp.toLong().format(DateFormat.ShortDateTime),
                    color = Theme.color.primaryText,
                    fontWeight = FontWeight.Normal,
                    style = Theme.typography.fontSize14
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Only the text before the first slash in showName is shown. A name with no slash
                // appears whole.
                Text(
                    modifier = Modifier.weight(1f),
                    text = order.showName.substringBefore("/"),
                    color = Theme.color.primaryText,
                    fontWeight = FontWeight.Medium,
                    style = Theme.typography.fontSize17
                )
                // The currency sign sits in its own 12sp, normal-weight span, so it renders
                // smaller than the 17sp medium-weight amount appended after it through payAmount's
                // toString.
                Text(
                    modifier = Modifier.padding(start = 16.dp),
                    text = buildAnnotatedString {
                        withStyle(style = SpanStyle(fontSize = 12.sp, fontWeight = FontWeight.Normal)) {
                            append("¥")
                        }
                        append(order.payAmount.toString())
                    },
                    color = Theme.color.primaryText,
                    fontWeight = FontWeight.Medium,
                    style = Theme.typography.fontSize17
                )
            }
            // A Box is used here instead of a Row so the three labels anchor independently at
            // start, center and end. Long labels can therefore overlap instead of pushing each
            // other aside.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp),
            ) {
                Text(
                    modifier = Modifier.align(Alignment.CenterStart),
                    text = "数量：${order.number}",
                    color = Theme.color.primaryText,
                    fontWeight = FontWeight.Normal,
                    style = Theme.typography.fontSize14
                )
                // channelType codes 1 to 4 map to fixed channel labels. Any other value, including
                // 0 or a negative number, falls through to the unknown label.
                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = "支付方式：${
                        when (order.channelType) {
                            1 -> "苹果内购"
                            2 -> "微信"
                            3 -> "支付宝"
                            4 -> "代下单"
                            else -> "未知"
                        }
                    }",
                    color = Theme.color.primaryText,
                    fontWeight = FontWeight.Normal,
                    style = Theme.typography.fontSize14
                )
                // invoiceType 1 and 2 each choose a fixed label and color. Every other value shows
                // the not-invoiced label in the theme's primary text color.
                val (s, c) = when (order.invoiceType) {
                    1 -> "开票中" to Color(0xFF007AFF)
                    2 -> "已开票" to Color(0xFF07C160)
                    else -> "未开票" to Theme.color.primaryText
                }
                Text(
                    modifier = Modifier.align(Alignment.CenterEnd),
                    text = s, color = c, fontWeight = FontWeight.Normal, style = Theme.typography.fontSize14
                )
            }
        }
    }
}
