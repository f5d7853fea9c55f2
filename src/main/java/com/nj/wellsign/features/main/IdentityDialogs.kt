/*
 * Holds the identity list, its row, and the dialogs around identities on the main screen. The five
 * dialogs hold no state of their own. Each takes a show value, a Boolean or a nullable identity,
 * and returns early when it is false or null. Each reports the user's choice through callbacks, so
 * the caller clears the show value in onDismiss and performs the switch in onSwitchIdentity.
 * IdentityManager is read directly where the full list or the personal identity is needed.
 */
package com.nj.wellsign.features.main

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ConfirmationDialog
import com.nj.wellsign.core.component.ConfirmationDialogDefaults
import com.nj.wellsign.core.component.ICDialog
import com.nj.wellsign.core.component.RoundedCornersBottomSheet
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.features.main.directory.AccountIdentity
import com.nj.wellsign.features.ui.theme.Theme

/**
 * One identity of the identity list: person or team icon, name, and a check on the selected one.
 */
@Composable
internal fun IdentityItem(
    identity: AccountIdentity,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    // The whole row is clickable, not just the label, and the padding sits inside the click area.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // isPersonIdentity picks both the icon and the label. The personal identity always reads
        // 个人, and its identityName is not shown.
        Icon(
            painter = painterResource(if (identity.isPersonIdentity) R.drawable.ic_identity_type_person else R.drawable.ic_identity_type_team),
            contentDescription = null,
            tint = Theme.color.primaryText,
            modifier = Modifier.size(20.dp),
        )
        // Selection is shown in three ways: primary color, semibold weight and the trailing check.
        // weight(1f) with one line and an ellipsis keeps a long team name from pushing the check
        // out of view.
        Text(
            text = if (identity.isPersonIdentity) "个人" else identity.identityName,
            style = Theme.typography.fontSize15,
            color = if (isSelected) Theme.color.primary else Theme.color.primaryText,
            fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f).padding(horizontal = 12.dp),
        )
        if (isSelected) {
            Icon(
                painter = painterResource(R.drawable.ic_check_box_on_1),
                contentDescription = null,
                tint = Theme.color.primary,
                modifier = Modifier.size(18.dp),
            )
        }
    }
}

/**
 * The identity list of the top bar's identity switch: every identity of the account, the current
 * one checked, and a button that creates a team. Choosing an identity switches to it.
 */
@Composable
internal fun IdentitySelectionDialog(
    state: Boolean,
    currentIdentity: AccountIdentity?,
    onDismiss: () -> Unit,
    onCreateTeam: () -> Unit,
    onSwitchIdentity: (AccountIdentity) -> Unit,
) {
    if (!state) return
    // remember has no key, so the list is read once each time the sheet enters composition. While
    // the sheet stays open, later changes in IdentityManager do not appear.
    val identities = remember { IdentityManager.getAllIdentity() }
    RoundedCornersBottomSheet(onDismissRequest = onDismiss) {
        Text(
            text = "切换身份",
            style = Theme.typography.fontSize17,
            color = Theme.color.primaryText,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.padding(vertical = 16.dp),
        )
        // The list is capped at 400dp, so the create-team button below stays reachable; more
        // identities scroll inside the list.
        LazyColumn(modifier = Modifier.fillMaxWidth().heightIn(max = 400.dp)) {
            // Items are keyed by identityId, and LazyColumn throws on duplicate keys, so ids must
            // be unique in the list. The row content also gets its index, the whole list and the
            // line color.
            itemsIndexed(identities, key = { _, identity -> identity.identityId }) { index, identity ->
                IdentityItemContent(identity, currentIdentity, onSwitchIdentity, index, identities, Theme.color.line)
            }
        }
        // onDismiss runs before onCreateTeam, so the sheet's dismissal is requested before
        // whatever the create action opens.
        Text(
            text = "创建团队",
            style = Theme.typography.fontSize16,
            color = Theme.color.primary,
            modifier = Modifier
                .fillMaxWidth()
                .ofButton(onClick = {
                    onDismiss()
                    onCreateTeam()
                })
                .padding(vertical = 16.dp),
        )
        Spacer(Modifier.height(16.dp))
    }
}

/**
 * A team identity that the account did not have before: offers to switch to it.
 */
@Composable
internal fun AvailableIdentityDialog(
    state: AccountIdentity?,
    onDismiss: () -> Unit,
    onSwitchIdentity: (AccountIdentity) -> Unit,
) {
    // The identity shown and switched to is the one passed in state when this dialog was composed.
    val identity = state ?: return
    // Declining only dismisses. Confirming dismisses first and then switches to the identity.
    ConfirmationDialog(
        titleText = "新的身份",
        contentText = "你已加入「${identity.identityName}」，是否切换到该身份？",
        config = ConfirmationDialogDefaults.config.copy(negativeText = "暂不切换", positiveText = "切换"),
        onNegativeClick = onDismiss,
        onPositiveClick = {
            onDismiss()
            onSwitchIdentity(identity)
        },
    )
}

/**
 * The current team identity is gone from the account: tells so and switches to the personal
 * identity.
 */
@Composable
internal fun UnavailableIdentityDialog(
    state: AccountIdentity?,
    onDismiss: () -> Unit,
    onSwitchIdentity: (AccountIdentity) -> Unit,
) {
    val identity = state ?: return
    // Tapping the button and dismissing run the same action, so the user cannot keep the missing
    // team identity. If getPersonalIdentity returns null, the dialog still closes but no switch
    // happens.
    val switchToPersonal: () -> Unit = {
        onDismiss()
        IdentityManager.getPersonalIdentity()?.let(onSwitchIdentity)
    }
    ICDialog(
        titleText = "身份不可用",
        contentText = "你已不在「${identity.identityName}」中，将切换到个人身份",
        onDismissRequest = switchToPersonal,
        onPositiveClick = switchToPersonal,
    )
}

/**
 * The signing engine refused its licence for this account: the signing functions stay closed.
 */
@Composable
internal fun SdkoAuthFailedDialog(
    state: Boolean,
    onDismiss: () -> Unit,
) {
    // Both the button and dismissal only call onDismiss; nothing is retried here.
    if (!state) return
    ICDialog(
        titleText = "授权失败",
        contentText = "签署服务授权失败，请检查网络后重新打开应用",
        onDismissRequest = onDismiss,
        onPositiveClick = onDismiss,
    )
}

/**
 * The account may create no more teams.
 */
@Composable
internal fun CreateTeamDeniedDialog(
    state: Boolean,
    onDismiss: () -> Unit,
) {
    // Same shape as the dialog above: one button, and dismissal also goes to onDismiss.
    if (!state) return
    ICDialog(
        titleText = "无法创建团队",
        contentText = "你创建的团队数量已达上限",
        onDismissRequest = onDismiss,
        onPositiveClick = onDismiss,
    )
}
