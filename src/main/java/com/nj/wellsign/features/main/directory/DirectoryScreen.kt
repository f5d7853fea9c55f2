/*
 * Builds the contacts tab: a top bar, a two-tab header, and a horizontal pager inside one
 * pull-to-refresh. DirectoryViewModel owns the data; the screen collects its uiState and asks for
 * reloads through refreshContactsUiState. Reloads come from three triggers: an identity or
 * connectivity change, a LiveDataBus event, and a pull. The friends page flattens contactList into
 * header and contact elements. The team page merges departments and members into one list. Each
 * row helper is built with its data and then called with the item scope, (this), inside item. The
 * public composables at the end draw single headers, labels, the team card and its buttons.
 */
package com.nj.wellsign.features.main.directory

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Observer
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.rememberAsyncImagePainter
import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.ktx.startActivityCompat
import com.king.ultraswiperefresh.UltraSwipeRefresh
import com.king.ultraswiperefresh.rememberUltraSwipeRefreshState
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.main.directory.contact.AddContactActivity
import com.nj.wellsign.features.main.directory.contact.SuggestedFriendsActivity
import com.nj.wellsign.features.ui.theme.Theme
import kotlinx.coroutines.launch

/**
 * 通讯录页（首页“联系人”标签）：好友与团队两页。
 * 身份或网络状态变化、以及 "refresh_address_book" 事件时重新加载。
 */
@Composable
fun DirectoryScreen(
    identity: AccountIdentity?,
    isNetworkConnected: Boolean,
    onMenuClick: () -> Unit,
    viewModel: DirectoryViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so state
    // emitted in the background is picked up on return.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Only a pull passes refreshState to the view model; the other reload paths pass nothing.
    val refreshState = rememberUltraSwipeRefreshState()
    // Keyed on identityId and connectivity. Switching identity or coming back online reloads.
    // Going offline restarts the effect but loads nothing. The first composition also loads when
    // online.
    LaunchedEffect(identity?.identityId, isNetworkConnected) {
        if (isNetworkConnected) viewModel.refreshContactsUiState()
    }
    // The Unit key adds the observer once per entry into composition, and onDispose removes it, so
    // it never outlives the screen. observeForever ignores lifecycle, so while composed the screen
    // reloads on the event even in the background.
    DisposableEffect(Unit) {
        val refreshEvent = LiveDataBus.with("refresh_address_book", Any::class.java)
        val observer = Observer<Any> { viewModel.refreshContactsUiState() }
        refreshEvent.observeForever(observer)
        onDispose { refreshEvent.removeObserver(observer) }
    }
    // Called on every composition with the state and view model; any show condition is inside
    // them.
    CreateTeamDeniedDialog(uiState, viewModel)
    TeamMemberLimitDialog(uiState, viewModel)
    CreateDepartmentDialog(uiState, viewModel)

    val tabs = listOf("好友", "团队")
    // pageCount is a lambda, so the pager reads tabs.size, currently 2, whenever it needs the
    // count.
    val pagerState = rememberPagerState(pageCount = { tabs.size })
    val scope = rememberCoroutineScope()
    // Recomputed only when contactList differs by equality from the last key, not on every uiState
    // emission.
    val contactElements = remember(uiState.contactList) { uiState.contactList.toContactElements() }
    Column(modifier = Modifier.fillMaxSize()) {
        DirectoryTopBar(onAddContactClick = { AddContactActivity.start() }, onMenuClick = onMenuClick)
        Row(modifier = Modifier.fillMaxWidth().height(44.dp)) {
            // The selected tab is read from pagerState.currentPage, so swipes and taps keep the
            // header in step with no extra state. A tap launches ScrollToItemEffect with the tab
            // index in the composition's coroutine scope.
            tabs.forEachIndexed { index, title ->
                Text(
                    text = title,
                    color = if (pagerState.currentPage == index) Theme.color.primary else Theme.color.secondaryText,
                    fontWeight = if (pagerState.currentPage == index) FontWeight.SemiBold else FontWeight.Normal,
                    style = Theme.typography.fontSize16,
                    modifier = Modifier
                        .weight(1f)
                        .ofButton { scope.launch(block = ScrollToItemEffect(pagerState, index)) }
                        .padding(vertical = 11.dp),
                    textAlign = androidx.compose.ui.text.style.TextAlign.Center
                )
            }
        }
        // Load more is off (loadMoreEnabled false, empty onLoadMore), so only the pull is used.
        // weight(1f) gives the pager all the height left under the tabs.
        UltraSwipeRefresh(
            state = refreshState,
            onRefresh = { viewModel.refreshContactsUiState(refreshState) },
            onLoadMore = {},
            loadMoreEnabled = false,
            modifier = Modifier.weight(1f)
        ) {
            // Page 0 is friends and every other page is the team page; with two pages that means
            // page 1. Top alignment keeps short pages at the top.
            HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize(), verticalAlignment = Alignment.Top) { page ->
                if (page == 0) {
                    FriendsPage(uiState, contactElements)
                } else {
                    TeamPage(uiState, viewModel)
                }
            }
        }
    }
}

/**
 * One flat LazyColumn: an optional suggested-friends prompt, then either the empty view or a list
 * header followed by one item per element in contactElements order. None of these items has a key,
 * so rows are tracked by position.
 */
@Composable
private fun FriendsPage(uiState: DirectoryUiState, contactElements: List<ContactElement>) {
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // The prompt depends only on suggestedFriends, so it can appear above the empty view when
        // there are no contacts.
        if (uiState.suggestedFriends.isNotEmpty()) {
            item {
                ContactsPromptContent(prompt = ContactsPrompt.SuggestedFriends) {
                    startActivityCompat(SuggestedFriendsActivity::class.java)
                }
            }
        }
        if (contactElements.isEmpty()) {
            item { EmptyContacts() }
        } else {
            // The list header gets the whole element list, not a count.
            item { ContactsListHeaderItemContent(contactElements)(this) }
            contactElements.forEach { element ->
                when (element) {
                    is ContactElement.ElementHeader -> item { ContactLabelItemContent(element)(this) }
                    is ContactElement.ElementContact -> item { ContactUserItemContent(element)(this) }
                }
            }
        }
    }
}

@Composable
private fun TeamPage(uiState: DirectoryUiState, viewModel: DirectoryViewModel) {
    val teamInfo = uiState.teamInfo
    // A personal identity or a missing teamInfo shows only the create-team entry. The return comes
    // before remember, so the merged list below is built only for a team.
    if (uiState.isPersonIdentity || teamInfo == null) {
        Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
            CreateTeamSection(onClick = { viewModel.onCreateNewTeam() })
        }
        return
    }
    // Departments come first, then members. A null departmentList counts as empty. The list is
    // rebuilt when teamInfo or departmentList changes. For example, 2 departments and 5 members
    // give 7 elements, with the first member at index 2.
    val elements = remember(teamInfo, uiState.departmentList) {
        uiState.departmentList.orEmpty().map { TeamElement.TeamDepartment(it) } +
            teamInfo.teamUserInfo.map { TeamElement.TeamMember(it) }
    }
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // For a team, the verification prompt is always the first row. The join request prompt
        // follows only for admins whose applyTeamUserList is neither null nor empty.
        item { RealNameAuthPromptContent(teamInfo, viewModel)(this) }
        if (teamInfo.adminStatus && !teamInfo.applyTeamUserList.isNullOrEmpty()) {
            item { TeamJoinRequestPromptContent(teamInfo)(this) }
        }
        item { TeamOverviewCardContent(teamInfo, viewModel)(this) }
        item { DepartmentSectionHeaderContent(uiState, teamInfo, viewModel)(this) }
        // Each element gets its index, the whole elements list and teamInfo.
        itemsIndexed(elements) { index, element ->
            TeamElementItemContent(element, teamInfo, index, elements)(this)
        }
    }
}

@Composable
private fun DirectoryTopBar(onAddContactClick: () -> Unit, onMenuClick: () -> Unit) {
    // The title takes the spare width through weight(1f), which pushes the two 24dp icons to the
    // right edge with 16dp between them.
    Row(
        modifier = Modifier.fillMaxWidth().height(48.dp).padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(
            text = "联系人",
            color = Theme.color.primaryText,
            fontWeight = FontWeight.SemiBold,
            style = Theme.typography.fontSize20,
            modifier = Modifier.weight(1f)
        )
        Icon(
            painter = painterResource(R.drawable.ic_directory_add_contact),
            contentDescription = "添加联系人",
            tint = Theme.color.primaryText,
            modifier = Modifier.size(24.dp).ofButton(onClick = onAddContactClick)
        )
        // This icon does not scan here; it calls onMenuClick, which the caller of DirectoryScreen
        // supplies.
        Icon(
            painter = painterResource(R.drawable.ic_directory_scan),
            contentDescription = "扫一扫",
            tint = Theme.color.primaryText,
            modifier = Modifier.size(24.dp).ofButton(onClick = onMenuClick)
        )
    }
}

/** 列表标题条目，如“我的好友（5）” */
@Composable
fun ContactHeaderItem(title: String) {
    Text(
        text = title,
        color = Theme.color.primaryText,
        fontWeight = FontWeight.SemiBold,
        style = Theme.typography.fontSize16,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp)
    )
}

/** 字母分组标签 A/B/C.../# */
@Composable
fun ContactLabelItem(label: String) {
    Text(
        text = label,
        color = Theme.color.secondaryText,
        style = Theme.typography.fontSize14,
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFFF5F5F5))
            .padding(horizontal = 16.dp, vertical = 4.dp)
    )
}

/** 部门分组标题；管理员可点“新建部门” */
@Composable
fun DepartmentSectionHeader(departmentCount: Int, adminStatus: Boolean, onHeaderClick: () -> Unit) {
    // departmentCount is printed as passed; for example, 3 gives 部门（3）.
    Row(
        modifier = Modifier.fillMaxWidth().height(44.dp).padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "部门（$departmentCount）",
            color = Theme.color.primaryText,
            fontWeight = FontWeight.SemiBold,
            style = Theme.typography.fontSize16,
            modifier = Modifier.weight(1f)
        )
        if (adminStatus) {
            Text(
                text = "新建部门",
                color = Theme.color.primary,
                style = Theme.typography.fontSize14,
                modifier = Modifier.ofButton(onClick = onHeaderClick)
            )
        }
    }
}

/** 团队概览卡片：头像、名称、人数；管理员可添加、移除成员，点卡片看团队信息 */
@Composable
fun TeamOverviewCard(
    teamInfo: TeamInfo,
    onAddMemberClick: () -> Unit,
    onRemoveMemberClick: () -> Unit,
    onTeamInfoClick: () -> Unit,
) {
    // The modifier order matters. The first padding makes a 16dp side margin outside the rounded
    // clip and background, and the last padding puts 12dp inside the card.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(Theme.color.secondary)
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Only this header row opens team info; the admin buttons below handle their own clicks.
        Row(
            modifier = Modifier.fillMaxWidth().ofButton(onClick = onTeamInfoClick),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The default avatar covers three cases: while loading (placeholder), a failed load
            // (error), and a null URL (fallback).
            Image(
                painter = rememberAsyncImagePainter(
                    model = teamInfo.headImageUrl,
                    error = painterResource(R.mipmap.img_avatar_default),
                    fallback = painterResource(R.mipmap.img_avatar_default),
                    placeholder = painterResource(R.mipmap.img_avatar_default)
                ),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.size(40.dp).clip(CircleShape)
            )
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = teamInfo.teamName,
                    color = Theme.color.primaryText,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = Theme.typography.fontSize17
                )
                // Both numbers are shown as given; for example, 3 and 50 give 成员 3/50. No limit is
                // checked here.
                Text(
                    text = "成员 ${teamInfo.currentMemberNum}/${teamInfo.maxMemberNum}",
                    color = Theme.color.secondaryText,
                    style = Theme.typography.fontSize14
                )
            }
            Icon(
                painter = painterResource(R.drawable.ic_arrow_v4),
                contentDescription = null,
                tint = Theme.color.secondaryText,
                modifier = Modifier.size(20.dp)
            )
        }
        // Non-admins see only the header row.
        if (teamInfo.adminStatus) {
            // Both buttons use weight(1f), so they split the row evenly around the 12dp gap.
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                TeamCardButton("添加成员", Modifier.weight(1f), onAddMemberClick)
                TeamCardButton("移除成员", Modifier.weight(1f), onRemoveMemberClick)
            }
        }
    }
}

/**
 * clip comes before ofButton, so whatever ofButton draws stays inside the 6dp corners. The padding
 * after it adds height inside the clickable shape.
 */
@Composable
private fun TeamCardButton(text: String, modifier: Modifier, onClick: () -> Unit) {
    Text(
        text = text,
        color = Color.White,
        style = Theme.typography.fontSize15,
        textAlign = androidx.compose.ui.text.style.TextAlign.Center,
        modifier = modifier
            .clip(RoundedCornerShape(6.dp))
            .ofButton(Theme.button.primary, onClick = onClick)
            .padding(vertical = 8.dp)
    )
}
