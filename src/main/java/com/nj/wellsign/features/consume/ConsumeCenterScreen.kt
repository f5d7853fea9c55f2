/*
 * Renders a fee center screen that shows a team entitlement card above a list of navigation rows.
 * ConsumeCenterScreen collects the view model's UI state and sends an Init intent carrying the
 * team id. It also builds three callbacks that push order-list, issued-invoice-list and
 * data-package-detail keys onto the back stack. ConsumeCenterContent draws the scaffold, the card
 * and a white rounded panel of rows built by ConsumeCenterItem. Nothing below the top bar appears
 * until the state holds a team entitlement. The data package row also depends on that
 * entitlement's team id and admin status.
 */
package com.nj.wellsign.features.consume

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey

import com.nj.wellsign.R
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.main.mine.ConsumeCardSection
import com.nj.wellsign.features.ui.theme.Theme

@Composable
private fun ConsumeCenterContent(
    state: ConsumeCenterUiState = ConsumeCenterUiState(),
    onOrderClick: () -> Unit = {},
    onInvoiceClick: () -> Unit = {},
    onDataPackageClick: () -> Unit = {},
    onBackClick: () -> Unit = {}
) {
    ScaffoldScreen(
        topBar = ScaffoldDefaults.TopBar.scaffoldTopBar(onBackClick, "费用中心"),
    ) {
        // Returning from the scaffold lambda while the entitlement is null leaves only the top bar
        // on screen; the body fills in once state delivers one.
        val teamEntitlement = state.teamEntitlement ?: return@ScaffoldScreen
        // This team id comes from the entitlement, not from the screen's teamId parameter, so row
        // visibility follows loaded data.
        val teamId = teamEntitlement.teamId

        ConsumeCardSection(
            modifier = Modifier.fillMaxWidth().padding(16.dp).height(128.dp), teamEntitlement
        )

        // Clipping comes before the background, so the white fill is cut to the 8dp rounded
        // corners.
        Column(
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = 16.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(Color.White),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            ConsumeCenterItem(painterResource(R.drawable.ic_apply_invoice), "我的订单", onOrderClick)
            // The 42dp inset is 10dp row padding plus the 24dp icon plus 8dp spacing, so the
            // divider starts under the title text.
            HorizontalDivider(Modifier.padding(start = 42.dp), 0.5.dp, Theme.color.line)
            ConsumeCenterItem(painterResource(R.drawable.ic_invoice_recode), "已开发票", onInvoiceClick)
            // Data package details: shown without a team, or to team admins
            if (teamId.isNullOrEmpty() || teamEntitlement.adminStatus == true) {
                // The divider sits inside the condition, so no trailing divider is left when the
                // row is hidden.
                HorizontalDivider(Modifier.padding(start = 42.dp), 0.5.dp, Theme.color.line)
                ConsumeCenterItem(
                    painterResource(R.drawable.ic_data_package_detail),
                    "流量包明细",
                    onDataPackageClick
                )
            }
        }
    }
}

@Composable
private fun ConsumeCenterItem(icon: Painter, title: String, onClick: () -> Unit) {
    // ofButton is applied before the horizontal padding, so the 10dp padded edges fall inside what
    // it wraps.
    Row(
        modifier = Modifier.fillMaxWidth().height(60.dp)
            .ofButton(Theme.button.transparent, onClick = onClick)
            .padding(horizontal = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Image(
            painter = icon, modifier = Modifier.size(24.dp),
            contentDescription = title
        )
        // Weight 1 lets the title take all leftover width, pushing the arrow to the row's end.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            fontWeight = FontWeight.Medium,
            style = Theme.typography.fontSize18,
            color = Theme.color.primaryText
        )
        // The arrow is decorative, so it has no content description; the row is already described
        // by the icon's title.
        Icon(
            painterResource(R.drawable.ic_arrow_white_100_20dp),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = Theme.color.secondaryText
        )
    }
}

@Composable
fun ConsumeCenterScreen(
    teamId: String? = null,
    backStack: NavBackStack<NavKey>,
    onBackNavigation: () -> Unit,
    model: ConsumeCenterViewModel = hiltViewModel()
) {
    // Lifecycle-aware collection stops reading the state flow while the screen is below the
    // started state.
    val state by model.uiState.collectAsStateWithLifecycle()
    // Keyed on teamId, Init is sent on first composition and again whenever a different team id
    // arrives.
    LaunchedEffect(teamId) {
        model.sendIntent(ConsumeCenterIntent.Init(teamId))
    }
    // The trailing Unit makes each lambda return Unit rather than the result of add. remember
    // keeps the lambdas stable until backStack or teamId changes.
    val onOrderClick = remember(backStack, teamId) {
        { backStack.add(ConsumeNavKey.OrderList(teamId)); Unit }
    }
    val onInvoiceClick = remember(backStack, teamId) {
        { backStack.add(ConsumeNavKey.IssuedInvoiceList(teamId)); Unit }
    }
    val onDataPackageClick = remember(backStack, teamId) {
        { backStack.add(ConsumeNavKey.DataPackageDetail(teamId)); Unit }
    }
    // The nav keys carry the screen's teamId argument, while row visibility inside uses the
    // entitlement's team id.
    ConsumeCenterContent(
        state, onOrderClick, onInvoiceClick, onDataPackageClick, onBackNavigation
    )
}
