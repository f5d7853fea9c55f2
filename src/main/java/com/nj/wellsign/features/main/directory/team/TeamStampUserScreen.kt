/*
 * Lets a team admin choose which team members are stamp users, meaning members whose stampConfirm
 * is true. TeamStampUserScreen reads TeamInfo from the TeamInfoViewModel state, copies
 * address-book nicknames onto the members, and passes the TeamInfo to TeamStampUserContent. That
 * function splits the members into two snapshot lists and lets admins move people between them
 * through moveUser, which keeps the original roster order. On confirm, both ID lists are sent as
 * an UpdateTeamStampUsers intent, and a Back effect from the model pops the back stack. Non-admins
 * see only the stamp-user list, with no edit buttons and no bottom bar.
 */
package com.nj.wellsign.features.main.directory.team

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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import coil.compose.AsyncImage
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.core.manager.AddressBookManger
import com.nj.wellsign.features.main.directory.Contact
import com.nj.wellsign.features.main.directory.TeamInfo
import com.nj.wellsign.features.main.directory.TeamUserInfo
import com.nj.wellsign.features.ui.theme.Theme

/** 用印人员内容 */
@Composable
private fun TeamStampUserContent(
    info: TeamInfo = TeamInfo(),
    onConfirm: (stampUserIds: String, noneStampUserIds: String) -> Unit = { _, _ -> },
    onBack: () -> Unit = {},
) {
    // 记录通讯录原始顺序
    val originalOrderMap = remember(info) {
        // Maps each userId to its position in info.teamUserInfo so moved users can be put back in
        // roster order; if a userId appears twice, toMap keeps the later index.
        info.teamUserInfo.mapIndexed { index, user -> user.userId to index }.toMap()
    }

    // 分成两个列表：用印人员 和 未用印人员(团队成员)
    val stampUsers = remember(info) {
        // This is a snapshot list, so moveUser's add and remove calls trigger recomposition;
        // because it is keyed on info, a new TeamInfo rebuilds it and drops any unconfirmed moves.
        mutableStateListOf<TeamUserInfo>().apply {
            addAll(info.teamUserInfo.filter { it.stampConfirm })
        }
    }
    // Filled only for admins; for other users it stays empty and the team-member section is never
    // built.
    val noneStampUsers = remember(info) {
        mutableStateListOf<TeamUserInfo>().apply {
            if (info.adminStatus) {
                addAll(info.teamUserInfo.filter { !it.stampConfirm })
            }
        }
    }

    // 移动用户（按原顺序插入目标列表）
    fun moveUser(
        user: TeamUserInfo,
        from: MutableList<TeamUserInfo>,
        to: MutableList<TeamUserInfo>,
        isStamp: Boolean,
    ) {
        // remove matches by equality and returns false when the user is no longer in the source
        // list, so a repeated tap cannot insert the same person twice.
        if (from.remove(user)) {
            // 找到原位置并插入
            val updatedUser = user.copy(stampConfirm = isStamp)
            // Users missing from the map get Int.MAX_VALUE, so they sort after every known user.
            val originalIndex = originalOrderMap[user.userId] ?: Int.MAX_VALUE

            // 找到第一个原索引大于当前用户的位置
            val insertIndex = to.indexOfFirst {
                (originalOrderMap[it.userId] ?: Int.MAX_VALUE) > originalIndex
            }

            // Example with roster order A0, B1, C2, D3 and a target list of [A, D]: moving C
            // (index 2) finds D at position 1 as the first larger index, giving [A, C, D]; when no
            // entry is larger, indexOfFirst returns -1 and the user is appended.
            if (insertIndex >= 0) {
                to.add(insertIndex, updatedUser)
            } else {
                to.add(updatedUser)
            }
        }
    }

    // The bottom bar and its confirm action exist only for admins; confirm sends comma-joined IDs
    // such as "u1,u3" and "u2", and an empty list becomes an empty string.
    val topBarState = ScaffoldDefaults.TopBar.scaffoldTopBar(onBack, "用印人员")
    val bottomBarState = if (info.adminStatus) {
        ScaffoldDefaults.BottomBar.singleAction(
            actionText = "完成",
            onClick = {
                onConfirm(
                    stampUsers.joinToString(",") { it.userId },
                    noneStampUsers.joinToString(",") { it.userId },
                )
            }
        )
    } else ScaffoldDefaults.BottomBar.none()
    ScaffoldScreen(
        topBar = topBarState, bottomBar = bottomBarState,
    ) {
        // Each section is two lazy items, a header and a single Column that holds every row, so
        // the rows inside a section are not composed lazily.
        LazyColumn {
            // 用印人员列表
            if (stampUsers.isNotEmpty()) {
                // 分组标题
                item {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(32.dp)
                            .padding(horizontal = 16.dp),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // The count in the header is read from the snapshot list, so it updates as
                        // users move.
                        Text(
                            "用印人员(${stampUsers.size})",
                            color = Theme.color.primaryText,
                            fontWeight = FontWeight.Normal,
                            style = Theme.typography.fontSize14
                        )
                    }
                }

                item {
                    Column(
                        modifier = Modifier.background(Color.White)
                    ) {
                        // The divider is inset 64dp so it lines up with the name text: 16dp
                        // padding plus the 40dp avatar plus 8dp spacing.
                        stampUsers.forEachIndexed { index, user ->
                            if (index > 0) {
                                HorizontalDivider(
                                    modifier = Modifier.padding(start = 64.dp, end = 16.dp),
                                    thickness = 0.5.dp,
                                    color = Theme.color.line
                                )
                            }
                            // Only admins get the remove icon; pressing it moves the user to the
                            // team-member list with stampConfirm set to false.
                            val canEdit = info.adminStatus
                            TeamStampUserItem(
                                user = user,
                                isStampUser = true,
                                canEdit = canEdit,
                                onToggle = { moveUser(user, stampUsers, noneStampUsers, false) }
                            )
                        }
                    }
                }
            } else {
                // When there are no stamp users, an empty item is added in place of the section.
                item { }
            }

            // 未用印人员(团队成员)列表
            if (info.adminStatus) {
                // The team-member section is offered only to admins, who are the only users able
                // to add stamp users.
                if (noneStampUsers.isNotEmpty()) {
                    // 分组标题
                    item {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(32.dp)
                                .padding(horizontal = 16.dp),
                            contentAlignment = Alignment.CenterStart
                        ) {
                            Text(
                                "团队成员(${noneStampUsers.size})",
                                color = Theme.color.primaryText,
                                fontWeight = FontWeight.Normal,
                                style = Theme.typography.fontSize14
                            )
                        }
                    }

                    item {
                        Column(
                            modifier = Modifier.background(Color.White)
                        ) {
                            noneStampUsers.forEachIndexed { index, user ->
                                if (index > 0) {
                                    HorizontalDivider(
                                        modifier = Modifier.padding(start = 64.dp, end = 16.dp),
                                        thickness = 0.5.dp,
                                        color = Theme.color.line
                                    )
                                }
                                // Pressing the add icon moves the user into the stamp list with
                                // stampConfirm set to true, placed at the position given by the
                                // roster order.
                                val canEdit = info.adminStatus
                                TeamStampUserItem(
                                    user = user,
                                    isStampUser = false,
                                    canEdit = canEdit,
                                    onToggle = { moveUser(user, noneStampUsers, stampUsers, true) }
                                )
                            }
                        }
                    }
                } else {
                    // When every member is already a stamp user, an empty item is added in place
                    // of the section.
                    item { }
                }
            }
        }
    }
}

/**
 * 用印人员/团队成员列表项
 * @param user 用户信息
 * @param isStampUser 是否是用印人员（用于确定操作按钮）
 * @param canEdit 是否可编辑（管理员可以移动用户）
 * @param onToggle 切换操作回调
 */
@Composable
private fun TeamStampUserItem(
    user: TeamUserInfo,
    isStampUser: Boolean,
    canEdit: Boolean,
    onToggle: () -> Unit,
) {
    // The row is a fixed 64dp high, containing the avatar, a weighted text column and an optional
    // 36dp action button.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 头像
        AsyncImage(
            model = user.avatarCompat,
            contentDescription = null,
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape),
            fallback = painterResource(R.mipmap.img_avatar_default),
            error = painterResource(R.mipmap.img_avatar_default),
        )

        // 姓名 & 联系方式
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterVertically)
        ) {
            // Shows an empty name when nickNameCompat is null.
            Text(
                user.nickNameCompat ?: "",
                color = Color.Black,
                fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.fontSize17,
            )
            // Shows the phone number first, then the email, and "-" when both are null.
            Text(
                "${user.phone ?: user.email ?: "-"}",
                color = Theme.color.secondaryText,
                fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.fontSize14,
            )
        }

        // 操作图标(跟随可编辑状态)
        if (canEdit) {
            // The toggle button is drawn only when editing is allowed; its icon is the delete icon
            // for stamp users and the add icon for team members.
            Box(
                modifier = Modifier
                    .size(36.dp)
                    .ofButton(onClick = onToggle),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(if (isStampUser) R.drawable.ic_delete_v1 else R.drawable.ic_add_v1),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                )
            }
        }
    }
}

/**
 * Screen entry point that wires the view model's state and effects to TeamStampUserContent and the
 * navigation back stack.
 */
@Composable
fun TeamStampUserScreen(
    backStack: NavBackStack<NavKey>, model: TeamInfoViewModel = hiltViewModel()
) {
    // 加载更新人员的备注名
    val uiState = model.uiState.collectAsStateWithLifecycle()
    // Runs again each time teamInfo changes; for each address-book contact whose userId matches a
    // member, it writes the contact's nickNameCompat into that member's nickName in place, and a
    // null address book skips the loop.
    LaunchedEffect(uiState.value.teamInfo) {
        val addressBookList = AddressBookManger.getAddressBookData()
        addressBookList?.forEach { addressBook: Contact ->
            // 找到对应的成员
            val userInfo =
                uiState.value.teamInfo?.teamUserInfo?.firstOrNull { it.userId == addressBook.userId }
            userInfo?.nickName = addressBook.nickNameCompat
        }
    }

    // 收集side effects
    LaunchedEffect(Unit) {
        // Collects the model's one-off effects for as long as the screen stays in the composition;
        // a Back effect removes the last back-stack entry.
        model.effect.collect { effect ->
            if (effect is TeamInfoEffect.Back) {
                backStack.removeLast()
            }
        }
    }
    // Nothing is drawn until the state holds a TeamInfo.
    val teamInfo = uiState.value.teamInfo ?: return
    TeamStampUserContent(
        info = teamInfo,
        onConfirm = { stampUserIds, noneStampUserIds ->
            // 更新团队印章用印人员
            model.sendIntent(
                TeamInfoIntent.UpdateTeamStampUsers(
                    stampUserIds,
                    noneStampUserIds,
                )
            )
        },
        onBack = { backStack.removeLast() },
    )
}
