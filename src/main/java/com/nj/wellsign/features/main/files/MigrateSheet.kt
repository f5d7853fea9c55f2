/*
 * Lists every identity from IdentityManager except the current one in a bottom sheet, lets the
 * user mark one, and hands the marked one to onSure. The list lives in remembered state that is
 * built with every isSelected cleared. migrateSheetIdentities and MigrateSheetItemContent both
 * receive that state to produce the rows. The confirm button reads the selection from the current
 * items and calls onDismiss before onSure.
 */
package com.nj.wellsign.features.main.files

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.nj.wellsign.R
import com.nj.wellsign.core.component.RoundedCornersBottomSheet
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.features.main.directory.AccountIdentity
import com.nj.wellsign.features.ui.theme.Theme

/**
 * One identity of the migrate sheet: its name, and a check box showing whether it is the chosen
 * one. A tap chooses it.
 */
@Composable
fun MigrateSheetItem(
    identity: AccountIdentity,
    onClick: () -> Unit,
) {
    // The whole row is the click target. The text's weight of 1f pushes the check box to the row's
    // end.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = identity.identityName,
            style = Theme.typography.fontSize15,
            color = Theme.color.primaryText,
            modifier = Modifier.weight(1f),
        )
        // Only isSelected picks the image. The on and off images come from different resource
        // folders, drawable and mipmap.
        Image(
            painter = painterResource(if (identity.isSelected) R.drawable.ic_check_box_on_1 else R.mipmap.ic_check_box_off_1),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
        )
    }
}

/**
 * Moves a draft to another identity: lists the identities other than the current one, a tap marks
 * one, and the confirm button hands the marked one over.
 */
@Composable
fun MigrateSheet(
    showSheet: Boolean,
    onDismiss: () -> Unit,
    onSure: (AccountIdentity) -> Unit,
) {
    // The early return drops the remembered list from composition, so each new showing rebuilds it
    // from IdentityManager with nothing marked.
    if (!showSheet) return
    // remember has no keys, so identity changes in IdentityManager do not reach the list while the
    // sheet stays shown.
    val identityList = remember {
        // With no current identity this is null, and the filter then keeps every identity whose id
        // is not null.
        val currentIdentityId = IdentityManager.getIdentity()?.identityId
        // Clearing isSelected means no row starts marked, whatever flag the stored identity
        // carries.
        mutableStateOf(
            IdentityManager.getAllIdentity()
                .filter { it.identityId != currentIdentityId }
                .map { it.copy(isSelected = false) }
        )
    }
    val items = migrateSheetIdentities(identityList)
    // If several identities are marked, the first in list order is confirmed. If none is marked,
    // the result is null and the button stays disabled.
    val selected = items.firstOrNull { it.isSelected }
    RoundedCornersBottomSheet(onDismissRequest = onDismiss) {
        Text(
            text = "迁移至",
            style = Theme.typography.fontSize17,
            color = Theme.color.primaryText,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.padding(vertical = 16.dp),
        )
        // Capping the height at 400dp makes long lists scroll inside the sheet.
        LazyColumn(modifier = Modifier.fillMaxWidth().heightIn(max = 400.dp)) {
            // Keys are identityIds, so they must be unique in the list, because LazyColumn rejects
            // duplicate keys.
            itemsIndexed(items, key = { _, identity -> identity.identityId }) { index, _ ->
                MigrateSheetItemContent(items, identityList)(this, index)
            }
        }
        // The button stays disabled and annotation-coloured until an identity is marked.
        Text(
            text = "确定",
            style = Theme.typography.fontSize16,
            color = if (selected != null) Theme.color.primary else Theme.color.annotationText,
            modifier = Modifier
                .fillMaxWidth()
                .ofButton(enabled = selected != null, onClick = {
                    onDismiss()
                    selected?.let(onSure)
                })
                .padding(vertical = 16.dp),
        )
    }
}
