/*
 * Renders the detail page of an issued invoice as two white groups of label/value rows under a top
 * bar with a back action, ending in a row that opens the list of orders the invoice covers. The
 * public screen supplies the navigation. The orders row pushes an InvoiceOrders key carrying the
 * same invoice onto the back stack, and back pops the last entry. The private content composable
 * only receives plain callbacks with empty defaults, so it keeps no navigation state of its own.
 */
package com.nj.wellsign.features.consume

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.ui.theme.Theme

/**
 * Each row is 56dp high. The label takes its natural width, while the value takes the remaining
 * width through weight and is right-aligned, so the value rather than the label absorbs any
 * shortage of space.
 */
@Composable
private fun InvoiceDetailItem(label: String, value: String) {
  Row(
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.spacedBy(16.dp),
    modifier =
      Modifier.fillMaxWidth()
        .height(56.dp)
        .padding(horizontal = 16.dp)
  ) {
    Text(label,
      color = Theme.color.secondaryText,
      fontWeight = FontWeight.Medium,
      style = Theme.typography.fontSize17)
    Text(value,
      modifier = Modifier.weight(1F),
      color = Theme.color.primaryText,
      textAlign = TextAlign.End,
      style = Theme.typography.fontSize17)
  }
}

@Composable
private fun IssuedInvoiceDetailContent(
  invoice: Invoice = Invoice(),
  onOrdersClick: () -> Unit = {},
  onBack: () -> Unit = {}
) {
  ScaffoldScreen(
    topBar = ScaffoldDefaults.TopBar.scaffoldTopBar(onBack, "发票详情")
  ) {
    Column(
      modifier = Modifier
        .background(Color.White)
    ) {
      // Title type depends only on title: null or empty shows personal ("个人"), and any non-empty
      // title shows organisation ("单位"). The tax number plays no part here.
      InvoiceDetailItem(
        label = "抬头类型",
        value = if (invoice.title.isNullOrEmpty()) "个人" else "单位"
      )
      HorizontalDivider(thickness = 0.5.dp, color = Theme.color.border)
      // The amount is shown through its own toString with the yuan suffix appended, so its decimal
      // formatting follows the amount's type.
      InvoiceDetailItem(
        label = "开票金额",
        value = invoice.amount.toString() + "元"
      )
      HorizontalDivider(thickness = 0.5.dp, color = Theme.color.border)
      // Invoice type and invoice content are fixed strings and are not read from the invoice.
      InvoiceDetailItem(
        label = "发票类型",
        value = "电子普票"
      )
      HorizontalDivider(thickness = 0.5.dp, color = Theme.color.border)
      InvoiceDetailItem(
        label = "开票内容",
        value = "*信息系统服务*技术服务费"
      )
      // The title and tax-number rows each bring their own leading divider, so a divider appears
      // only with its row. The two checks are independent, so a tax number can show without a
      // title.
      if (!invoice.title.isNullOrEmpty()) {
        HorizontalDivider(thickness = 0.5.dp, color = Theme.color.border)
        InvoiceDetailItem(
          label = "发票抬头",
          value = invoice.title ?: ""
        )
      }
      if (!invoice.taxNumber.isNullOrEmpty()) {
        HorizontalDivider(thickness = 0.5.dp, color = Theme.color.border)
        InvoiceDetailItem(
          label = "税号",
          value = invoice.taxNumber ?: ""
        )
      }
    }
    // Top padding comes before background, so the 16dp gap above this group stays uncoloured
    // rather than white.
    Column(modifier = Modifier
      .padding(top = 16.dp)
      .background(Color.White)) {
      // A null email still shows the row, with an empty value.
      InvoiceDetailItem(
        label = "接收邮箱",
        value = invoice.notifyEmail ?: ""
      )
      HorizontalDivider(thickness = 0.5.dp, color = Theme.color.border)
      // The creation time string is shown whole, including any "hh:mm:ss" time part.
      InvoiceDetailItem(
        label = "申请时间",
        value = invoice.createDateTimeStr
      )
      HorizontalDivider(thickness = 0.5.dp, color = Theme.color.border)
      // ofButton is given the orders callback and applied before the horizontal padding, so it
      // covers the whole row width, including the padded edges.
      Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier =
          Modifier.fillMaxWidth()
            .height(56.dp)
            .ofButton { onOrdersClick() }
            .padding(horizontal = 16.dp)
      ) {
        Text(text = "所含订单",
          modifier = Modifier.padding(end = 16.dp),
          color = Theme.color.secondaryText,
          fontWeight = FontWeight.Medium,
          style = Theme.typography.fontSize17)
        // The count is the size of orderInvoiceJsonList; for example, three entries show "3个订单".
        // An empty list still shows the row with 0.
        Text(
          text = invoice.orderInvoiceJsonList.size.toString() + "个订单",
          modifier = Modifier.weight(1F),
          color = Theme.color.primaryText,
          textAlign = TextAlign.End,
          style = Theme.typography.fontSize17)
        Icon(
          painter = painterResource(R.drawable.ic_arrow_v4),
          contentDescription = null,
          tint = Theme.color.secondaryText,
          modifier = Modifier.size(20.dp))
      }
    }
  }
}

@Composable
fun IssuedInvoiceDetailScreen(
  invoice: Invoice,
  backStack: NavBackStack<NavKey>
) {
  // removeLastOrNull returns null instead of throwing when the back stack is already empty.
  IssuedInvoiceDetailContent(
    invoice = invoice,
    onOrdersClick = { backStack.add(ConsumeNavKey.InvoiceOrders(invoice)) },
    onBack = { backStack.removeLastOrNull() }
  )
}
