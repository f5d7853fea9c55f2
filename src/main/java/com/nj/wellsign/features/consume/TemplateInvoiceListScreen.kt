/*
 * Shows a paged list of saved invoice templates from ApplyInvoiceViewModel and lets the user pick
 * one to use or delete. TemplateInvoiceListScreen collects the model's uiState and hands it to
 * TemplateInvoiceListContent. That composable renders a PaginationColumn of TemplateInvoiceItem
 * rows plus a bottom bar. Row taps toggle selection through the model, and the bottom bar finds
 * the chosen invoice by reading each item's isSelected flag. Deleting goes through a screen-local
 * deletingInvoice state that opens a confirmation dialog, and a DeleteTemplateInvoice intent is
 * sent only after the user confirms. Using a template sends TemplateInvoiceSelected and then pops
 * the back stack.
 */
package com.nj.wellsign.features.consume

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ConfirmationDialog
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.component.paging.PaginationColumn
import com.nj.wellsign.features.ui.theme.Theme
import com.king.ultraswiperefresh.UltraSwipeRefreshState

@Composable
private fun DeleteTemplateInvoiceDialog(
    invoice: Invoice?,
    onDismiss: () -> Unit,
    onConfirm: (Invoice) -> Unit,
) {
    // Nothing to confirm until an invoice has been picked for deletion
    if (invoice == null) return

    // The positive button calls onDismiss first, which clears the caller's state, and only then
    // calls onConfirm. The invoice was captured as a parameter, so clearing that state does not
    // lose the value passed to onConfirm.
    ConfirmationDialog(
        titleText = "删除发票抬头",
        contentText = "确认删除以下发票抬头吗\n${invoice.title}",
        onNegativeClick = onDismiss,
        onPositiveClick = {
            onDismiss()
            onConfirm(invoice)
        },
    )
}

/**
 * Draws one template as three 40dp rows inside a single clickable column. Selection is shown
 * twice: by the background colour and by the checkbox image.
 */
@Composable
internal fun TemplateInvoiceItem(
    modifier: Modifier,
    invoice: Invoice,
    onClick: () -> Unit
) {
    // The caller's modifier comes first in the chain. The extra 16dp top padding the list gives
    // the first item therefore sits outside both the background and the click area. The background
    // is applied before the end and vertical padding, so the selected colour also fills the padded
    // edges.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(if (invoice.isSelected) Theme.color.secondary else Color.White)
            .ofButton(onClick = onClick)
            .padding(end = 16.dp)
            .padding(vertical = 4.dp)
        ,
    ) {
        // The 42dp start inset lines this label up near the middle row's label. That label starts
        // after 8dp of padding, a 24dp box and an 8dp gap, which is 40dp in total.
        Row(
            modifier = Modifier.fillMaxWidth()
                .padding(start = 42.dp)
                .height(40.dp)
            ,
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "发票抬头",
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize17
            )
            // A null title is shown as an empty string rather than the text "null". The same
            // applies to the tax number and email below.
            Text(
                text = invoice.title ?: "",
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize17
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 8.dp)
                .height(40.dp)
            ,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The checkbox is only an image; clicks are handled by the whole column's ofButton.
            // The on and off pictures come from different resource folders (drawable and mipmap).
            Image(
                painter = painterResource(if (invoice.isSelected) R.drawable.ic_check_box_on_v4 else R.mipmap.ic_check_box_off_1),
                contentDescription = "",
                modifier = Modifier.size(24.dp),
            )
            // The label takes all leftover width, which pushes the tax number to the right edge.
            // This matches the SpaceBetween layout of the other two rows.
            Text(
                text = "税号",
                modifier = Modifier.weight(1f),
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize17
            )
            Text(
                text = invoice.taxNumber ?: "",
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize17
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 42.dp)
                .height(40.dp)
            ,
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "接收邮箱",
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize17
            )
            Text(
                text = invoice.notifyEmail ?: "",
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize17
            )
        }
    }
}

/**
 * Returns nothing when the list is empty, so the bar disappears along with the rows. Otherwise the
 * target is the first item flagged isSelected. If several items are flagged, only that first one
 * is passed to the buttons.
 */
@Composable
private fun TemplateInvoiceListBottomBar(
    state: ApplyInvoiceUiState,
    onDelete: (Invoice) -> Unit,
    onUse: (Invoice) -> Unit
) {
    if (state.items.isEmpty()) return
    val selected = state.items.firstOrNull { it.isSelected }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp)
            .padding(vertical = 8.dp)
            .height(56.dp),
        horizontalArrangement = Arrangement.spacedBy(24.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {

         // With no selection this button is disabled and drawn at half opacity. The null check
         // inside onClick is still needed, because the enabled flag does not narrow selected to a
         // non-null Invoice for onDelete.
         Column(
             modifier = Modifier
                 .widthIn(min = 68.dp)
                 .fillMaxHeight()
                 .alpha(if (selected != null) 1f else 0.5f)
                 .ofButton(
                     variant = Theme.button.transparent,
                     enabled = selected != null,
                     onClick = {
                         if (selected != null) {
                             // On this screen onDelete only records the invoice to open the
                             // confirmation dialog; nothing is removed yet.
                             onDelete(selected)
                         }
                     }
                 )
                 .padding(horizontal = 6.dp, vertical = 4.dp),
             verticalArrangement = Arrangement.SpaceBetween,
             horizontalAlignment = Alignment.CenterHorizontally
         ) {
             Icon(
                 painter = painterResource(R.drawable.ic_delete),
                 contentDescription = "删除抬头",
                 modifier = Modifier.size(24.dp),
                 tint = Theme.color.primaryText
             )
             Text(
                 text = "删除抬头",
                 color = Theme.color.primaryText,
                 fontWeight = FontWeight.Medium,
                 style = Theme.typography.fontSize14
             )
         }

        // weight(1f) gives the use button all width left after the delete button's minimum of 68dp
        // and the 24dp gap.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .ofButton(
                    variant = Theme.button.primary,
                    enabled = selected != null,
                    onClick = {
                        if (selected != null) {
                            onUse(selected)
                        }
                    }
                ),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "使用",
                color = Color.White,
                fontWeight = FontWeight.SemiBold,
                style = Theme.typography.fontSize20
            )
        }
    }
}

/**
 * A stateless layout that receives all state and callbacks from outside. Every parameter has a
 * default, so it can be called with no arguments.
 */
@Composable
private fun TemplateInvoiceListContent(
    state: ApplyInvoiceUiState = ApplyInvoiceUiState(),
    onRefresh: (UltraSwipeRefreshState) -> Unit = {},
    onLoadMore: (UltraSwipeRefreshState) -> Unit = {},
    onItemClick: (Invoice) -> Unit = {},
    onUse: (Invoice) -> Unit = {},
    onDelete: (Invoice) -> Unit = {},
    onBack: () -> Unit = {},
) {
    ScaffoldScreen(
        topBar = ScaffoldDefaults.TopBar.scaffoldTopBar(onBack, "历史发票抬头"),
        bottomBar = ScaffoldDefaults.BottomBar.custom {
            TemplateInvoiceListBottomBar(
                state = state,
                onDelete = onDelete,
                onUse = onUse
            )
        }
    ) {
        // Keying rows by item.id keeps each row's identity across refreshes and appends. The empty
        // emptyContent means an empty list shows nothing at all. spacedBy only adds space between
        // items, which is why index 0 gets its own top padding below.
        PaginationColumn(
            pagingState = state,
            onRefresh = onRefresh,
            onLoadMore = onLoadMore,
            verticalArrangement = Arrangement.spacedBy(16.dp),
            keyProvider = { _, item -> item.id },
            emptyContent = {},
            itemContent = { index, item ->
                TemplateInvoiceItem(
                    modifier = Modifier.padding(top = if (index == 0) 16.dp else 0.dp),
                    invoice = item,
                    onClick = {
                        onItemClick(item)
                    },
                )
            }
        )
    }
}

/**
 * The id is passed unchanged into both the refresh and the load-more intents. The swipe-refresh
 * state from PaginationColumn is handed to the model with it.
 */
@Composable
fun TemplateInvoiceListScreen(
    id: String?,
    model: ApplyInvoiceViewModel = viewModel(),
    backStack: NavBackStack<NavKey>
) {
    val uiState by model.uiState.collectAsStateWithLifecycle()

    // A non-null value here shows the delete dialog. It is kept with remember, so it survives
    // recomposition but not recreation of the activity.
    var deletingInvoice by remember { mutableStateOf<Invoice?>(null) }

    TemplateInvoiceListContent(
        state = uiState,
        onRefresh = { listener ->
            model.sendIntent(ApplyInvoiceIntent.RefreshTemplateInvoices(id, listener))
        },
        onLoadMore = { listener ->
            model.sendIntent(ApplyInvoiceIntent.LoadMoreTemplateInvoices(id, listener))
        },
        onItemClick = { invoice ->
            model.onTemplateInvoiceSelectStateChanged(invoice)
        },
        onUse = { invoice ->
            model.sendIntent(ApplyInvoiceIntent.TemplateInvoiceSelected(invoice))
            backStack.removeLastOrNull()
        },
        onDelete = { invoice ->
            deletingInvoice = invoice
        },
        onBack = { backStack.removeLastOrNull() },
    )

    // Cancelling only clears deletingInvoice. Confirming clears it and then asks the model to
    // delete the invoice.
    DeleteTemplateInvoiceDialog(
        invoice = deletingInvoice,
        onDismiss = { deletingInvoice = null },
        onConfirm = { invoice ->
            model.sendIntent(ApplyInvoiceIntent.DeleteTemplateInvoice(invoice))
        },
    )
}
