/*
 * Holds two main-screen composables. IdentitySelector shows the current account identity in a row:
 * a dot, a person or team icon, a name, and a bordered chip that asks the caller to open the
 * identity selection dialog. ImportFileGuide shows a popup near the bottom end of its parent while
 * visible. When the popup is dismissed, it stores a per-user flag in shared preferences before
 * notifying the caller. Both composables only render and report events; the caller owns the state,
 * such as the identity and visibility.
 */
package com.nj.wellsign.features.main

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.jallavio.framework.ktx.writeSharedPreferences
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.main.directory.AccountIdentity
import com.nj.wellsign.features.ui.theme.Theme

@Composable
fun RowScope.IdentitySelector(
    identity: AccountIdentity?,
    onShowIdentitySelectionDialogRequest: () -> Unit
) {
    // With a null identity the function returns early, so nothing is added to the row.
    if (identity == null) return
    val theme = Theme
    // Weight 1f makes the selector take the space left in the enclosing row.
    Row(
        modifier = Modifier
            .weight(1f)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(
            modifier = Modifier
                .size(10.dp)
                .clip(CircleShape)
                .background(color = theme.color.primary)
        )
        Icon(
            painter = painterResource(id = if (identity.isPersonIdentity) R.drawable.ic_identity_type_person else R.drawable.ic_identity_type_team),
            modifier = Modifier.size(20.dp),
            tint = theme.color.primaryText,
            contentDescription = null
        )
        // Personal identities show a fixed label instead of their name. weight(1f, false) lets
        // long names shrink without claiming extra width, and they are capped at 100dp and two
        // ellipsized lines.
        Text(
            text = if (identity.isPersonIdentity) "\u4e2a\u4eba" else identity.identityName,
            modifier = Modifier
                .weight(1f, false)
                .widthIn(max = 100.dp),
            color = theme.color.primaryText,
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = theme.typography.fontSize13,
        )
        // Background and border are applied before the inner padding, so the padding sits inside
        // the bordered area; a tap on the chip calls onShowIdentitySelectionDialogRequest.
        Row(
            modifier = Modifier
                .padding(start = 2.dp)
                .background(color = Color(0xFFE6F4FF), shape = RoundedCornerShape(4.dp))
                .border(
                    width = 1.dp,
                    color = Color(0xFFBAE0FF),
                    shape = RoundedCornerShape(4.dp)
                )
                .ofButton { onShowIdentitySelectionDialogRequest() }
                .padding(horizontal = 4.dp, vertical = 5.dp),
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_toggle_v1),
                modifier = Modifier.size(16.dp),
                tint = theme.color.basicText,
                contentDescription = null
            )
            Text(
                text = "\u521b\u5efa/\u5207\u6362\u4f01\u4e1a",
                color = Color.Black,
                fontWeight = FontWeight.Normal,
                style = theme.typography.fontSize13
            )
        }
    }
}

@Composable
fun ImportFileGuide(
    visible: Boolean,
    onDismissRequest: () -> Unit
) {
    // The popup is only composed while visible is true, so the caller decides when the guide
    // appears.
    if (!visible) return
    val density = LocalDensity.current
    // Converts a Dp to whole pixels at the current density; at density 2.0, 16.dp becomes 32 px,
    // so xPx is -32 and yPx is -180.
    val toXPx: Dp.() -> Int = {
        density.run { roundToPx() }
    }
    val xPx = -16.dp.toXPx()

    val yPx = -90.dp.toXPx()
    // With BottomEnd alignment, the negative offsets move the popup left and up from the parent's
    // bottom-right corner.
    Popup(
        alignment = Alignment.BottomEnd,
        offset = IntOffset(xPx, yPx),
        onDismissRequest = remember(onDismissRequest) {
            {
                // Only a signed-in user id leads to the preference write and the callback. Without
                // one, a dismissal does nothing and visibility stays as the caller set it.
                UserInfoManager.getUserInfo()?.userId?.let {
                    // Remember per user that the guide has been dismissed
                    writeSharedPreferences {
                        // The key is the user id joined with "main_guide", so each user gets their
                        // own stored flag.
                        putBoolean(it + "main_guide", false)
                    }
                    onDismissRequest()
                }
            }
        },
        properties = PopupProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
        ),
        content = {
            ImportGuideIconLambda.drawImportGuide()
        }
    )
}
