/*
 * Renders a paged list of system notification cards and passes user actions to
 * SystemMessageViewModel as intents. The screen collects the view model's UI state and,
 * separately, a one-off effect stream. A SwitchIdentity effect is held in local state, so a
 * confirmation dialog stays up until it is dismissed or confirmed. Each card formats its timestamp
 * relative to the current date, fades messages whose status is not 1, and shows a clickable detail
 * row only when the message allows it.
 */
package com.nj.wellsign.features.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.jallavio.framework.ktx.within7Days
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ConfirmationDialog
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.component.paging.PaginationColumn
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.core.utils.DateFormat
import com.nj.wellsign.core.utils.DateUtils
import com.nj.wellsign.features.ui.theme.Palette
import com.nj.wellsign.features.ui.theme.Theme
import com.king.ultraswiperefresh.UltraSwipeRefreshState

/**
 * Default for SystemMessageItem's message parameter, so the card can be composed without
 * arguments.
 */
private val SampleSystemMessage = SystemMessage(
    "uhfzyfpvxi_r8b4LE 签署到期关闭",
    listOf(
        "主题：uhfzyfpvxi_r8b4LE",
        "已签：0人",
        "未签：22人",
        "发起日期：2026-06-12",
    ),
    1783851081000L,
    "89012",
    AppMessageLinkParams("A3101", "35668"),
    1,
    "签字链接已关闭",
)

@Composable
fun SystemMessageScreen(
    model: SystemMessageViewModel = viewModel(),
    onBackNavigation: () -> Unit,
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so state
    // updates are not consumed while the screen is in the background.
    val state by model.uiState.collectAsStateWithLifecycle()

    // Holds the pending identity switch. Setting it shows the dialog, and resetting it to null
    // removes the dialog.
    var handleIdentity by remember { mutableStateOf<SystemMessageEffect.SwitchIdentity?>(null) }
    // Keyed on Unit, so the effect collector starts once for this composition and is not restarted
    // on recomposition.
    LaunchedEffect(Unit) {
        model.effect.collect { effect ->
            when (effect) {
                is SystemMessageEffect.SwitchIdentity -> {
                    handleIdentity = effect
                }
            }
        }
    }

    SystemMessageContent(
        state = state,
        onRefresh = { model.sendIntent(SystemMessageIntent.Refresh(it)) },
        onLoadMore = { model.sendIntent(SystemMessageIntent.LoadMore(it)) },
        onItemClick = { model.sendIntent(SystemMessageIntent.HandleMessage(it)) },
        onSetAllRead = { model.sendIntent(SystemMessageIntent.SetAllRead) },
        onBackNavigation = onBackNavigation,
    )

    // run is called on a nullable receiver, so the dialog composable is always invoked. It returns
    // early when no effect is pending. Its dismiss callback clears the state, which removes the
    // dialog on the next recomposition.
    handleIdentity.run { SwitchIdentityDialog(this) { handleIdentity = null } }
}

@Composable
private fun SwitchIdentityDialog(identity: SystemMessageEffect.SwitchIdentity?, onDismiss: () -> Unit) {
    // Returns without drawing anything when there is no pending effect or the effect carries no
    // identity.
    val authority = identity?.identity ?: return
    val msg = "当前操作需要切换到：${authority.identityName}。"
    ConfirmationDialog(
        titleText = "切换团队",
        contentText = msg,
        onNegativeClick = onDismiss,
        onPositiveClick = remember(onDismiss, authority, identity) {
            {
                // The dialog is dismissed first. The global identity is set before the pending
                // action runs, so the action sees the new identity.
                onDismiss()
                IdentityManager.setIdentity(authority)
                identity.action()
            }
        },
    )
}

@Composable
private fun SystemMessageContent(
    state: SystemMessageUiState = SystemMessageUiState(),
    onRefresh: (UltraSwipeRefreshState) -> Unit = {},
    onLoadMore: (UltraSwipeRefreshState) -> Unit = {},
    onItemClick: (SystemMessage) -> Unit = {},
    onSetAllRead: () -> Unit = {},
    onBackNavigation: () -> Unit = {},
) {
    // The mark-all-read button is hidden when the list has no items. It is shown again as soon as
    // a page with items arrives.
    ScaffoldScreen(
        topBar = ScaffoldDefaults.TopBar.scaffoldTopBar(
            onNavigateBack = onBackNavigation,
            title = "系统通知",
        ),
        bottomBar = if (state.items.isEmpty()) ScaffoldDefaults.BottomBar.none()
        else ScaffoldDefaults.BottomBar.singleAction(actionText = "全部标为已读", onClick = onSetAllRead)
    ) {
        // The whole UI state serves as the paging state, and refresh and load-more receive the
        // swipe-refresh state so the view model can end the indicators. Items are keyed by id, so
        // ids should be distinct across all loaded pages. An empty list shows nothing because
        // emptyContent is empty.
        PaginationColumn(
            modifier = Modifier.padding(horizontal = 12.dp),
            pagingState = state,
            onRefresh = onRefresh,
            onLoadMore = onLoadMore,
            verticalArrangement = Arrangement.spacedBy(16.dp),
            keyProvider = { _, item -> item.id },
            emptyContent = {},
        ) { index, item ->
            SystemMessageItem(
                modifier = Modifier.padding(top = if (index == 0) 16.dp else 0.dp),
                message = item,
                onClick = { onItemClick(item) }
            )
        }
    }
}

@Composable
internal fun SystemMessageItem(
    modifier: Modifier = Modifier,
    message: SystemMessage = SampleSystemMessage,
    onClick: () -> Unit = {},
) {
    Column(
        modifier = modifier
            .background(color = Color.White, shape = RoundedCornerShape(8.dp))
            .padding(12.dp)
            .alpha(if (message.status == 1) 1f else 0.3f),
        verticalArrangement = Arrangement.spacedBy(9.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(32.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = message.title,
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Medium,
                style = Theme.typography.fontSize19,
            )
            Text(
                text = message.createDatetime.let { input ->
                    with(DateUtils) {
                        // The branches are checked in order. A timestamp from today shows only the
                        // time. One within the last seven days shows daysOffset() plus a suffix,
                        // so an offset of 3 gives "3天前". A timestamp from earlier this calendar
                        // year shows month and day. Anything older shows only the year number.
                        when {
                            input.isToday() -> input.format(DateFormat.ShortTime)
                            input.within7Days -> "${input.daysOffset()}天前"
                            input.getDateFieldsYear() == currentDateFieldsYear() -> input.format(DateFormat.MonthDayOnly)
                            else -> input.getDateFieldsYear().toString()
                        }
                    }
                },
                color = Theme.color.secondaryText,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize16,
            )
        }
        // The body is clipped to one ellipsized line in a fixed 40dp box, so long bodies never
        // change the card's height.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp),
            contentAlignment = Alignment.CenterStart,
        ) {
            Text(
                text = message.body,
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.fontSize17,
            )
        }
        Column {
            // Each content string gets its own fixed-height, single-line row. An empty list adds
            // no rows, and only the spacing around the inner column remains.
            message.contentList.forEach { content ->
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(40.dp),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    Text(
                        text = content,
                        color = Theme.color.primaryText,
                        fontWeight = FontWeight.Normal,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = Theme.typography.fontSize17,
                    )
                }
            }
        }

        // The click handler is attached only to this row, so a message whose isDetailVisible() is
        // false produces a card that does not react to taps.
        if (message.isDetailVisible()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .ofButton(onClick = onClick)
                    .drawWithContent {
                        // The content is drawn first and the divider after it, so the line lies
                        // over the row's top edge. The 0.5dp width is converted to pixels at draw
                        // time, using the current density.
                        drawContent()
                        drawLine(
                            color = Palette.borderColor,
                            start = Offset(0f, 0f),
                            end = Offset(size.width, 0f),
                            strokeWidth = 0.5.dp.toPx(),
                        )
                    },
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "详情",
                    color = Theme.color.primaryText,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.fontSize17,
                )
                Icon(
                    painter = painterResource(id = R.drawable.ic_arrow_v4),
                    contentDescription = "详情",
                    modifier = Modifier.size(20.dp),
                    tint = Theme.color.secondaryText,
                )
            }
        }
    }
}
