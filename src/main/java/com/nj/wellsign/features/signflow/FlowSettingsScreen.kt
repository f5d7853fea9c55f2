/*
 * Draws two parts of a sign-flow settings screen in Compose: a warning bar for an expired
 * scheduled start, and an attachment list card with an add button at the bottom. Both read a
 * FlowSettingsUiState passed in. User actions go back to SignFlowSettingsViewModel, either by
 * copying the tapped attachment into the UI state or by calling onFlowAttachmentSelection. Each
 * list row is drawn by a private item composable, and its trailing ellipsis button fires the row
 * callback.
 */
package com.nj.wellsign.features.signflow

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.ui.theme.Theme

// Warning bar, shown only when the scheduled start time has expired.
@Composable
fun FlowScheduledTimeExpiredSection(
    flowSettingsUiState: FlowSettingsUiState = FlowSettingsUiState(),
) {
    // The check is `!= true`, so a null value hides the bar the same way false does; only an
    // explicit true shows it.
    if (flowSettingsUiState.scheduledTimeExpired != true) {
        return
    }
    // The height is fixed at 48dp. The two 1dp dividers take 2dp, so the row below gets the
    // remaining 46dp through weight(1f).
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(Color(0xFFFFFBE6)),
    ) {
        HorizontalDivider(thickness = 1.dp, color = Color(0xFFFFF1B8))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(R.drawable.ic_warning_v1),
                contentDescription = "警告图标",
                modifier = Modifier
                    .size(24.dp),
            )
            Text(
                text = "定时发起时间已失效请重新设置",
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize17,
            )
        }
        HorizontalDivider(thickness = 1.dp, color = Color(0xFFFFF1B8))
    }
}

/**
 * Shows a label, then a white card with 12dp rounded corners that lists every attachment, with the
 * add button as the card's last entry.
 */
@Composable
internal fun FlowSettingsAttachmentSection(
    flowSettingsUiState: FlowSettingsUiState,
    model: SignFlowSettingsViewModel,
) {
    val flowAttachments = flowSettingsUiState.flowAttachments
    Column {
        // When the list is not empty, its size goes into the label text; for example, 3
        // attachments put 3 inside the parentheses. The emptiness flag is also passed as the
        // second argument.
        FlowSettingsAttachmentLabel(
            if (flowAttachments.isEmpty()) "附件" else "附件( ${flowAttachments.size} ) ",
            flowAttachments.isEmpty(),
        )

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White),
        ) {
            // Each attachment gets its own row followed by a divider, so the last divider sits
            // between the final row and the add button.
            flowAttachments.forEachIndexed { _, attachment ->
                FlowSettingsAttachmentItem(attachment) {
                    // Records the tapped attachment in showFlowAttachmentOperationSheet. The copy
                    // keeps every other state field unchanged.
                    model.updateUiState {
                        copy(
                            showFlowAttachmentOperationSheet = attachment,
                        )
                    }
                }

                // A 46dp start inset lines the divider up with the name text: 12dp row padding
                // plus a 30dp icon plus 4dp text padding.
                HorizontalDivider(
                    modifier = Modifier
                        .padding(start = 46.dp),
                    thickness = 0.5.dp,
                    color = Theme.color.line,
                )
            }

            // The button is shown even when the list is empty, and then it is the only entry in
            // the card.
            FlowSettingsButtonOfAttachmentSelection(
                onClick = {
                    model.onFlowAttachmentSelection()
                }
            )
        }
    }
}

/**
 * Draws one 54dp attachment row with a type icon, the file name and a 32dp ellipsis button. Only
 * that button is clickable, and it calls onClick.
 */
@Composable
private fun FlowSettingsAttachmentItem(
    attachment: SignFlowAttachment,
    onClick: () -> Unit,
) = Row(
    modifier = Modifier
        .fillMaxWidth()
        .height(54.dp)
        .padding(
            start = 12.dp,
            end = 8.dp,
        ),
    verticalAlignment = Alignment.CenterVertically,
) {
    // The icon comes from the attachment's type through getIconResource().
    Image(
        painter = painterResource(attachment.type.getIconResource()),
        contentDescription = null,
        modifier = Modifier
            .size(30.dp),
    )

    // weight(1f) gives the name all leftover width, so a long name is cut to one ellipsized line
    // instead of pushing the button out of the row.
    Text(
        text = attachment.name,
        modifier = Modifier
            .weight(1f)
            .padding(start = 4.dp),
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        color = Theme.color.primaryText,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )

    Box(
        modifier = Modifier
            .padding(start = 12.dp)
            .size(32.dp)
            .ofButton(
                onClick = onClick,
            ),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(R.drawable.iv_ellipsis_v1),
            contentDescription = null,
            modifier = Modifier
                .size(32.dp),
        )
    }
}
