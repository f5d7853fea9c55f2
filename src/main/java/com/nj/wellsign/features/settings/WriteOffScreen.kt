/*
 * Shows the account write-off (deletion) screen. It lists what the user will lose and requires a
 * ticked acknowledgement box before the bottom button does anything. `WriteOffScreen` owns the
 * dialog flag and the navigation. `WriteOffContent` owns only the checkbox state and reports the
 * button press through `onWriteOff`. On that press, an account whose stored phone passes
 * `isValidPhoneNumber` is sent to the `WriteOffVerify` entry. Any other account gets
 * `WriteOffConfirmDialog`, whose positive button sends `SettingsIntent.WriteOff(null)` to the view
 * model.
 */
package com.nj.wellsign.features.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.FirstBaseline
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.jallavio.framework.ktx.isValidPhoneNumber
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ConfirmationDialog
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.ui.theme.Theme

/**
 * Stateless confirmation dialog: visibility comes entirely from `show`, so the caller must flip
 * its own flag in `onDismiss`. Both callbacks default to no-ops, so a caller that omits them gets
 * a dialog whose buttons change nothing.
 */
@Composable
private fun WriteOffConfirmDialog(
    show: Boolean = true,
    onDismiss: () -> Unit = {},
    onConfirm: () -> Unit = {}
) {
    // Returning early keeps `ConfirmationDialog` out of the composition altogether rather than
    // rendering it hidden.
    if (!show) {
        return
    }
    // The positive click runs `onDismiss` before `onConfirm`. The caller's flag is therefore
    // cleared first and the dialog disappears even if the confirm action navigates or fails. The
    // negative click only dismisses.
    ConfirmationDialog(
        titleText = "注销账号",
        contentText = "确认注销账号，将清空所有数据",
        onNegativeClick = onDismiss,
        onPositiveClick = {
            onDismiss()
            onConfirm()
        }
    )
}

/**
 * Draws the write-off page inside the shared scaffold. `onWriteOff` is reachable only through the
 * bottom button, and `onBack` only through the top bar.
 */
@Composable
private fun WriteOffContent(
    onWriteOff: () -> Unit = {},
    onBack: () -> Unit = {},
) {
    // Held with `remember`, not `rememberSaveable`, so the tick is lost whenever this composition
    // is recreated, for example after a configuration change, and the button is disabled again.
    var checked by remember { mutableStateOf(false) }
    // The top bar's back action is wired straight to `onBack`, with the same title as the dialog.
    val bar = ScaffoldDefaults.TopBar.scaffoldTopBar(onBack, "注销账号")
    // The content lambda lays children out vertically. The `align(Alignment.CenterHorizontally)`
    // calls on the warning image and the button depend on that column scope.
    ScaffoldScreen(
        topBar = bar,
        content = {
            Image(
                painter = painterResource(R.drawable.ic_warning_v2),
                contentDescription = "注销账号",
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 24.dp)
                    .size(64.dp)
            )
            Text(
                text = "账号注销后，将放弃以下资产和权益",
                modifier = Modifier
                    .padding(top = 42.5.dp, start = 12.dp),
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Medium,
                style = Theme.typography.fontSize19
            )
            Row(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(14.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Bullet dot of fixed 16dp. Both it and the text use `alignBy(FirstBaseline)`, so
                // a wrapped item keeps its first line level with the dot instead of centring on
                // the whole paragraph.
                Box(
                    modifier = Modifier
                        .size(16.dp)
                        .alignBy(FirstBaseline)
                        .background(color = Theme.color.annotationText, shape = CircleShape)
                )
                // The explicit 22.sp `lineHeight` overrides whatever line height the `fontSize17`
                // style carries, keeping wrapped bullet lines evenly spaced.
                Text(
                    text = "该账号下的所有文件、审批、模板、团队及联系人等资料将无法找回",
                    modifier = Modifier
                        .alignBy(FirstBaseline),
                    color = Theme.color.primaryText,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 22.sp,
                    style = Theme.typography.fontSize17
                )
            }
            Row(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(14.dp)
            ) {
                // Same dot layout as the first bullet. This row passes no `verticalAlignment`, and
                // only the first row sets `Alignment.Top`.
                Box(
                    modifier = Modifier
                        .size(16.dp)
                        .alignBy(FirstBaseline)
                        .background(color = Theme.color.annotationText, shape = CircleShape)
                )
                Text(
                    text = "您的账号信息、个人签署流量包、个人/团队会员权益将被清空且无法恢复",
                    modifier = Modifier
                        .alignBy(FirstBaseline),
                    color = Theme.color.primaryText,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 22.sp,
                    style = Theme.typography.fontSize17
                )
            }
            Row(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(14.dp)
            ) {
                Box(
                    modifier = Modifier
                        .size(16.dp)
                        .alignBy(FirstBaseline)
                        .background(color = Theme.color.annotationText, shape = CircleShape)
                )
                Text(
                    text = "在好签APP、好签小程序、电脑版中均无法使用该账号",
                    modifier = Modifier
                        .alignBy(FirstBaseline),
                    color = Theme.color.primaryText,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 22.sp,
                    style = Theme.typography.fontSize17
                )
            }
            Row(
                modifier = Modifier
                    .padding(top = 24.dp)
                    .padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A 32dp clickable area around a 24dp icon. Tapping it inverts `checked`, which
                // both swaps the icon and enables or disables the confirm button below.
                Box(
                    modifier = Modifier
                        .size(32.dp)
                        .ofButton(onClick = {
                            checked = !checked
                        }),
                    contentAlignment = Alignment.Center
                ) {
                    // The drawable is chosen from `checked` on every recomposition: ticked shows
                    // the "on" box, otherwise the "off" box.
                    Image(
                        painter = painterResource(
                            id = if (checked) {
                                R.drawable.ic_check_box_on_v3
                            } else {
                                R.drawable.ic_check_box_off_v3
                            }
                        ),
                        contentDescription = "注销账号",
                        modifier = Modifier
                            .size(24.dp)
                    )
                }
                // Plain label; it has no click handler, so tapping the sentence does not toggle
                // the box.
                Text(
                    text = "我已知晓上述影响，并确认注销",
                    color = Theme.color.primaryText,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 24.sp,
                    style = Theme.typography.fontSize17
                )
            }
            // The confirm button is only enabled once the user has ticked the acknowledgement box.
            Box(
                modifier = Modifier
                    .padding(top = 64.dp)
                    .align(Alignment.CenterHorizontally)
                    .size(width = 320.dp, height = 54.dp)
                    .ofButton(
                        enabled = checked,
                        variant = Theme.button.primary,
                        onClick = onWriteOff
                    ),
                contentAlignment = Alignment.Center
            ) {
                // White label drawn on the primary button variant, whether the button is enabled
                // or not.
                Text(
                    text = "确认注销",
                    color = Color.White,
                    fontWeight = FontWeight.SemiBold,
                    style = Theme.typography.fontSize20
                )
            }
        }
    )
}

/**
 * Entry point for the write-off route. It supplies `SettingsViewModel` from Hilt by default and
 * pops the back stack on back via `backStack::removeLast`.
 */
@Composable
fun WriteOffScreen(
    backStack: NavBackStack<NavKey>,
    model: SettingsViewModel = hiltViewModel(),
) {
    // The dialog flag lives here rather than in `WriteOffContent`, because only this level decides
    // between the verification route and the direct dialog.
    var showDialog by remember { mutableStateOf(false) }
    WriteOffContent(
        onWriteOff = {
            // Accounts with a valid phone number go through verification first; others confirm directly.
            if (UserInfoManager.getPhone().orEmpty().isValidPhoneNumber()) {
                // Pushes `WriteOffVerify` as the new top entry. On this path no intent is sent and
                // the dialog is never shown from this screen.
                backStack.add(SettingsNavKey.WriteOffVerify)
            } else {
                showDialog = true
            }
        },
        onBack = backStack::removeLast
    )
    // Composed alongside the content but visible only after the non-phone branch sets
    // `showDialog`. Confirming sends `SettingsIntent.WriteOff` with a null argument, and
    // cancelling just clears the flag.
    WriteOffConfirmDialog(
        show = showDialog,
        onDismiss = {
            showDialog = false
        },
        onConfirm = {
            model.sendIntent(SettingsIntent.WriteOff(null))
        }
    )
}
