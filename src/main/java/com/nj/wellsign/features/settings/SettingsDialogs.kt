/*
 * Settings-screen confirmation dialogs and a bottom sheet, each a composable that draws nothing
 * unless its input says to show it, handing user choices back through callbacks. Most dialogs wrap
 * ConfirmationDialog, closing through onDismissRequest before running their action, while one uses
 * ICDialog with a single button. The account dialog at the end reads its text and target identity
 * from one comma-joined string and looks that identity up in IdentityManager. On confirm it posts
 * to two LiveDataBus channels, switching the active identity only when it differs from the current
 * one.
 */
package com.nj.wellsign.features.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jallavio.framework.eventbus.LiveDataBus
import com.nj.wellsign.core.component.ConfirmationDialog
import com.nj.wellsign.core.component.ConfirmationDialogDefaults
import com.nj.wellsign.core.component.ICDialog
import com.nj.wellsign.core.component.RoundedCornersBottomSheet
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.core.utils.LogoutUtil
import com.nj.wellsign.features.ui.theme.Theme
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

/**
 * On confirm, onDismissRequest runs before LogoutUtil.logout(), so the caller hears of the
 * dismissal before logout begins; cancel only dismisses.
 */
@Composable
fun LogoutDialog(visible: Boolean, onDismissRequest: () -> Unit) {
    // Returning early keeps the dialog out of composition entirely, so passing false on the next
    // recomposition removes it.
    if (!visible) return
    ConfirmationDialog(
        titleText = "\u9000\u51fa\u767b\u5f55",
        contentText = "\u9000\u51fa\u597d\u7b7e\u540e\uff0c\u60a8\u5c06\u4e0d\u518d\u63a5\u6536\u5230\u597d\u7b7e\u7684\u6587\u6863\u548c\u4fe1\u606f",
        config = ConfirmationDialogDefaults.config.copy(positiveText = "\u9000\u51fa\u767b\u5f55"),
        onNegativeClick = onDismissRequest,
        onPositiveClick = {
            onDismissRequest()
            LogoutUtil.logout()
        },
    )
}

/**
 * The positive button dismisses first and then calls onConfirm, leaving the caller to decide what
 * confirming does; the negative button only dismisses.
 */
@Composable
fun NotificationEnabledDialog(visible: Boolean, onDismissRequest: () -> Unit, onConfirm: () -> Unit) {
    if (!visible) return
    ConfirmationDialog(
        titleText = "\u6d88\u606f\u63a8\u9001",
        contentText = "\u8bf7\u5f00\u542f\u597d\u7b7eAPP\u901a\u77e5\uff0c\u4ee5\u63a5\u6536\u6587\u4ef6\u7b7e\u7f72\u901a\u77e5",
        config = ConfirmationDialogDefaults.config.copy(positiveText = "\u53bb\u5f00\u542f"),
        onNegativeClick = onDismissRequest,
        onPositiveClick = {
            onDismissRequest()
            onConfirm()
        },
    )
}

/**
 * The defaults let it be called with no arguments and still show. Picking an option calls onSelect
 * only and does not dismiss, so the caller must set visible to false itself; only the cancel row
 * and the sheet's own dismiss path call onDismissRequest.
 */
@Composable
fun SmsReminderSelectionSheet(
    visible: Boolean = true,
    onDismissRequest: () -> Unit = {},
    onSelect: (SmsReminder) -> Unit = {},
) {
    if (!visible) return
    RoundedCornersBottomSheet(
        onDismissRequest = onDismissRequest,
        containerColor = Color.White,
        contentPadding = PaddingValues.Zero,
    ) {
        // Non-clickable 64 dp header on the theme background colour; the rows below are 60 dp
        // each.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp)
                .background(Theme.color.background),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = "\u56e2\u961f\u5185\u7b7e\u7f72\u77ed\u4fe1\u63d0\u9192",
                modifier = Modifier.align(Alignment.Center),
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Medium,
                style = Theme.typography.fontSize17,
            )
        }

        // Each Text inside sets its own position with Modifier.align, so the box's TopStart
        // default does not place them: one label is centred and the note sits at the right edge,
        // 16 dp in.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
                .ofButton(Theme.button.transparent) {
                    onSelect(SmsReminder.RemindBeforeExpired)
                },
            contentAlignment = Alignment.TopStart,
        ) {
            Text(
                text = "\u5230\u671f\u524d1\u5929\u63d0\u9192",
                modifier = Modifier.align(Alignment.Center),
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize18,
            )

            Text(
                text = "\u53ea\u53d1\u9001\u63d0\u91921\u6b21",
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 16.dp),
                color = Theme.color.secondaryText,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize14,
            )
        }

        HorizontalDivider(thickness = 0.5.dp, color = Theme.color.line)

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
                .ofButton(Theme.button.transparent) {
                    onSelect(SmsReminder.NeverRemind)
                },
            contentAlignment = Alignment.TopStart,
        ) {
            Text(
                text = "\u4e0d\u63d0\u9192",
                modifier = Modifier.align(Alignment.Center),
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize18,
            )
        }

        // Drawn in the background colour, this 16 dp divider reads as a gap separating cancel from
        // the choices, unlike the 0.5 dp line-coloured divider above.
        HorizontalDivider(thickness = 16.dp, color = Theme.color.background)

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
                .ofButton(Theme.button.transparent) {
                    onDismissRequest()
                },
            contentAlignment = Alignment.TopStart,
        ) {
            Text(
                text = "\u53d6\u6d88",
                modifier = Modifier.align(Alignment.Center),
                color = Theme.color.primary,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize18,
            )
        }
    }
}

/**
 * Confirms in the same order as the other dialogs, dismiss then onConfirm; with no config passed,
 * button texts come from ConfirmationDialogDefaults.
 */
@Composable
fun UnlinkWechatConfirmDialog(visible: Boolean, onDismissRequest: () -> Unit, onConfirm: () -> Unit) {
    if (!visible) return
    ConfirmationDialog(
        titleText = "\u89e3\u9664\u7ed1\u5b9a",
        contentText = "\u786e\u5b9a\u89e3\u9664\u5fae\u4fe1\u8d26\u53f7\u7ed1\u5b9a\uff1f",
        onNegativeClick = onDismissRequest,
        onPositiveClick = {
            onDismissRequest()
            onConfirm()
        },
    )
}

/**
 * ICDialog gets onDismissRequest for both dismissal and its positive button, so every way out just
 * closes it and no action runs.
 */
@Composable
fun UnlinkWechatDeniedDialog(visible: Boolean, onDismissRequest: () -> Unit) {
    if (!visible) return
    ICDialog(
        titleText = "\u65e0\u6cd5\u89e3\u9664\u7ed1\u5b9a",
        contentText = "\u5fae\u4fe1\u8d26\u53f7\u7ed1\u5b9a\u662f\u552f\u4e00\u767b\u5f55\u65b9\u5f0f",
        onDismissRequest = onDismissRequest,
        onPositiveClick = onDismissRequest,
    )
}

/**
 * A null identityIds hides the dialog, taking the place of a visible flag.
 */
@Composable
fun WriteOffDeniedDialog(identityIds: String?, onDismissRequest: () -> Unit, onConfirm: () -> Unit) {
    if (identityIds == null) return
    // The value carries the message and the identity id, separated by a comma
    val message = identityIds.substringAfter(",") ?: return
    // The id is the text before the first comma and the message everything after it, e.g.
    // "abc,Leave, then retry" gives id "abc" and message "Leave, then retry". With no comma both
    // substring calls return the whole string, which then serves as both id and message.
    val identityId = identityIds.substringBefore(",")
    // A leading comma leaves an empty id, and nothing is shown.
    if (identityId.isEmpty()) return
    // If no identity known to IdentityManager has this id, the dialog is not shown at all.
    val identity = IdentityManager.getAllIdentity().firstOrNull { it.identityId == identityId } ?: return
    // Cancel only dismisses; confirm posts its bus events first and, unlike the other dialogs,
    // dismisses only after them.
    ConfirmationDialog(
        titleText = "\u6ce8\u9500\u8d26\u53f7",
        contentText = message,
        config = ConfirmationDialogDefaults.config.copy(positiveText = "\u524d\u5f80\u56e2\u961f"),
        onNegativeClick = onDismissRequest,
        onPositiveClick = {
            LiveDataBus.with("toggle_home_tab", Int::class.java).setValue(1)
            val currentIdentity = IdentityManager.getIdentity()
            if (currentIdentity?.identityId != identity.identityId) {
                // The tab switch is already posted above; the identity changes and
                // validate_user_identity gets false only when the target differs from the current
                // identity, including when there is none, since a null id compares unequal to the
                // non-empty target id.
                IdentityManager.setIdentity(identity)
                LiveDataBus.with("validate_user_identity", Boolean::class.java).setValue(false)
            }
            onDismissRequest()
            onConfirm()
        },
    )
}
