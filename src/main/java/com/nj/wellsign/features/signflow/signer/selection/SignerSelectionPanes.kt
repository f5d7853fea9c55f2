/*
 * Builds the Compose panes for picking signers: a contacts pane that stacks a WeChat-share entry
 * and the recent, team and friend sections, and a selected pane that lists what has already been
 * picked. Both panes read a SignerSelectionUiState and send taps to SignerSelectionViewModel,
 * which changes the selection and decides from selectionConfig which sections appear. Each contact
 * section trims the keyword from keywordTextState, filters its list with matchesKeyword, and then
 * adds LazyColumn items, or adds nothing when the filtered result is empty. Both panes reuse the
 * WeChat section, and its operation argument switches it between select and remove behaviour.
 */
@file:JvmName("SignerSelectionPanesKt")

package com.nj.wellsign.features.signflow.signer.selection

import android.text.TextUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.main.directory.TeamMemberItem
import com.nj.wellsign.features.signflow.signer.settings.WechatSignerCounter
import com.nj.wellsign.features.ui.theme.Theme

/**
 * The search bar and the LazyColumn are emitted as siblings with no wrapping layout, so the
 * caller's parent decides how they stack. Sections come in a fixed order: WeChat entry, recent
 * contacts, team members, friends. The view model gates the WeChat, recent and friend sections
 * against selectionConfig.
 */
@Composable
fun ContactsPane(
    uiState: SignerSelectionUiState,
    viewModel: SignerSelectionViewModel,
) {
    SignerSelectionSearchBar(state = uiState.keywordTextState)

    LazyColumn(modifier = Modifier.fillMaxSize()) {
        if (viewModel.shouldShowWechatContacts(uiState.selectionConfig)) {
            item(key = "WechatSignerCountSection") {
                WechatSignerCountSection(uiState = uiState, viewModel = viewModel)
            }
        }

        // The emptiness check here looks at the unfiltered recent list. When a keyword filters out
        // every entry, recentContactItems still returns without adding anything.
        if (uiState.recentContactList.isNotEmpty() && viewModel.shouldShowRecentContacts(uiState.selectionConfig)) {
            recentContactItems(uiState = uiState, model = viewModel)
        }

        // No config check gates the team section, so it is always asked for items. It adds none
        // when no team yields a header, department or member.
        teamMemberItems(uiState = uiState, model = viewModel)
        if (viewModel.shouldShowFriendContacts(uiState.selectionConfig)) {
            friendContactItems(uiState = uiState, model = viewModel)
        }
    }
}

/**
 * Lists the current picks on a white background. The WeChat row appears first, in Remove mode,
 * only while isWechatSignerSelected is true.
 */
@Composable
fun SelectedPane(
    uiState: SignerSelectionUiState,
    viewModel: SignerSelectionViewModel,
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color.White),
    ) {
        if (uiState.isWechatSignerSelected) {
            item(key = "WechatSignerCountSection_Selected") {
                WechatSignerCountSection(
                    uiState = uiState,
                    viewModel = viewModel,
                    operation = WechatSignerOperation.Remove,
                )
            }
        }

        // The 4dp line-coloured spacer appears whenever any signer is selected, even when no
        // WeChat row sits above it.
        if (uiState.selectedSigners.isNotEmpty()) {
            item(key = "Divider_Selected") {
                Spacer(modifier = Modifier.height(height = 4.dp).background(color = Theme.color.line))
            }
        }

        // These items have no key, so LazyColumn tracks rows by position. Deleting a signer shifts
        // every later row up. Each row's delete action goes through viewModel.onSignerDelete for
        // that signer.
        items(count = uiState.selectedSigners.size) { index ->
            val signer = uiState.selectedSigners[index]
            SelectedSignerItem(
                signer = signer,
                onDelete = {
                    viewModel.onSignerDelete(signer)
                },
            )
            // A divider follows every row except the last. With three selected signers, rows 0 and
            // 1 get a divider and row 2 does not.
            if (index < uiState.selectedSigners.size - 1) {
                HorizontalDivider(
                    modifier = Modifier.padding(start = 64.dp, end = 16.dp),
                    thickness = 0.5.dp,
                    color = Theme.color.line,
                )
            }
        }
    }
}

/**
 * With a null operation, the section is neither Select nor Remove. The row is then not clickable,
 * the background stays white and the trailing box shows no icon.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun WechatSignerCountSection(
    uiState: SignerSelectionUiState,
    viewModel: SignerSelectionViewModel,
    operation: WechatSignerOperation? = WechatSignerOperation.Select,
) {
    // This is the capacity left for WeChat signers after the explicitly chosen ones. For example,
    // maxSelectCount 10 with 3 selected signers gives 7. The value reaches zero or below once
    // selections meet the limit, and it is passed to the counter as is.
    val maxWechatSignersCount = uiState.selectionConfig.maxSelectCount - uiState.selectedSigners.size
    val focusManager = LocalFocusManager.current
    val isImeVisible = WindowInsets.isImeVisible

    // Once the keyboard is hidden, drop focus and reset an empty or non-numeric count to 1
    LaunchedEffect(key1 = isImeVisible) {
        // The effect restarts on every change of keyboard visibility. It also runs on first
        // composition, so a hidden keyboard at that point triggers the reset check right away.
        if (!isImeVisible) {
            focusManager.clearFocus(force = true)
            // The length test catches empty text on its own. Text made only of digits is kept even
            // when it is above maxWechatSignersCount, because nothing here clamps it.
            if (uiState.wechatSignerCountState.text.length == 0 ||
                !TextUtils.isDigitsOnly(uiState.wechatSignerCountState.text)
            ) {
                uiState.wechatSignerCountState.setTextAndPlaceCursorAtEnd(1.toString())
            }
        }
    }

    val isSelectOperation = operation is WechatSignerOperation.Select
    val isRemoveOperation = operation is WechatSignerOperation.Remove
    // isClickable is true only in Select mode while the WeChat entry is selected. It drives both
    // the highlight background and the check icon.
    val isClickable = isSelectOperation && uiState.isWechatSignerSelected
    Column(
        modifier = Modifier
            .background(
                color = if (isClickable) {
                    Theme.color.secondary
                } else {
                    Color.White
                },
            ),
    ) {
        // The whole 56dp row toggles WeChat selection through onWechatSignerSelectStatusChange,
        // but only in Select mode. In Remove mode the row ignores taps.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(height = 56.dp)
                .ofButton(
                    enabled = isSelectOperation,
                    onClick = {
                        viewModel.onWechatSignerSelectStatusChange()
                    },
                )
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_sign_flow_wechat_avatar),
                contentDescription = "微信头像",
                modifier = Modifier
                    .size(size = 40.dp)
                    .clip(shape = CircleShape),
            )
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .padding(vertical = 4.dp),
                verticalArrangement = Arrangement.SpaceBetween,
            ) {
                Text(
                    text = "微信好友",
                    color = Color.Black,
                    fontWeight = FontWeight.Medium,
                    style = Theme.typography.fontSize17,
                )
                Text(
                    text = "分享签字链接签字码给微信好友签字",
                    color = Theme.color.secondaryText,
                    fontWeight = FontWeight.Normal,
                    style = Theme.typography.fontSize14,
                )
            }
            // In Remove mode, tapping this 36dp box clears isWechatSignerSelected directly through
            // updateUiState instead of calling the view model's toggle. In Select mode the box is
            // not tappable and shows a check only while selected.
            Box(
                modifier = Modifier
                    .size(size = 36.dp)
                    .ofButton(
                        enabled = isRemoveOperation,
                        onClick = {
                            viewModel.updateUiState {
                                copy(
                                    isWechatSignerSelected = false,
                                )
                            }
                        },
                    ),
                contentAlignment = Alignment.Center,
            ) {
                if (isClickable) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_check_box_on_v4),
                        contentDescription = "选择微信好友",
                        modifier = Modifier
                            .size(size = 28.dp),
                    )
                } else if (isRemoveOperation) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_delete_v1),
                        contentDescription = "删除微信好友",
                        modifier = Modifier
                            .size(size = 28.dp),
                    )
                }
            }
        }
        // The count row is shown only for flow-signer selections. The counter accepts input only
        // while WeChat is selected, with a range from 1 up to the remaining capacity computed
        // above.
        if (uiState.selectionConfig.selection.isFlowSigner) {
            HorizontalDivider(
                modifier = Modifier
                    .padding(start = 60.dp, end = 16.dp),
                thickness = 0.5.dp,
                color = Theme.color.line,
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(height = 48.dp)
                    .padding(horizontal = 60.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "人数：",
                    color = Theme.color.primaryText,
                    fontWeight = FontWeight.Normal,
                    style = Theme.typography.fontSize16,
                )
                WechatSignerCounter(
                    enabled = uiState.isWechatSignerSelected,
                    textFieldState = uiState.wechatSignerCountState,
                    minValue = 1,
                    maxValue = maxWechatSignersCount,
                    width = 64.dp,
                )
            }
        }
    }
}

/**
 * The keyword is trimmed before use, so input made only of spaces shows the full friend list.
 */
private fun LazyListScope.friendContactItems(
    uiState: SignerSelectionUiState,
    model: SignerSelectionViewModel,
) {
    val searchKeyword = uiState.keywordTextState.text.toString().trim()
    val filteredContacts = when {
        searchKeyword.isEmpty() -> uiState.friendContactList
        else -> uiState.friendContactList.filter { contact -> contact.matchesKeyword(keyword = searchKeyword) }
    }

    if (filteredContacts.isEmpty()) {
        return
    }

    item(key = "FriendContactSection_Label") {
        SignerSelectionLabel("好友")
    }
    // Keys use the friend_ prefix with teamId then userId. A person who also appears in the recent
    // list therefore gets a different key there. Two friend entries with the same team and user
    // would produce the same key.
    items(
        count = filteredContacts.size,
        key = { index -> "friend_${filteredContacts[index].teamId}_${filteredContacts[index].userId}" },
    ) { index ->
        val contact = filteredContacts[index]
        Column(
            modifier = Modifier
                .background(color = Color.White),
        ) {
            RecentContactItem(
                item = contact,
                onClick = {
                    model.onSignerSelectStatusChange(contact)
                },
            )
            // Dividers go between rows only. A lone contact gets none, and in a list of four, rows
            // 0 to 2 get one.
            if (filteredContacts.size > 1 && index < filteredContacts.size - 1) {
                HorizontalDivider(
                    modifier = Modifier
                        .padding(start = 64.dp, end = 16.dp),
                    thickness = 0.5.dp,
                    color = Theme.color.line,
                )
            }
        }
    }
}

/**
 * Works like the friend section but reads recentContactList and uses its own label. Its keys use
 * the recent_ prefix with userId before teamId.
 */
private fun LazyListScope.recentContactItems(
    uiState: SignerSelectionUiState,
    model: SignerSelectionViewModel,
) {
    val searchKeyword = uiState.keywordTextState.text.toString().trim()
    val filteredContacts = when {
        searchKeyword.isEmpty() -> uiState.recentContactList
        else -> uiState.recentContactList.filter { contact -> contact.matchesKeyword(keyword = searchKeyword) }
    }

    if (filteredContacts.isEmpty()) {
        return
    }

    item(key = "RecentContactSection_Label") {
        SignerSelectionLabel("最近联系人")
    }
    items(
        count = filteredContacts.size,
        key = { index -> "recent_${filteredContacts[index].userId}_${filteredContacts[index].teamId}" },
    ) { index ->
        val contact = filteredContacts[index]
        Column(
            modifier = Modifier
                .background(color = Color.White),
        ) {
            RecentContactItem(
                item = contact,
                onClick = {
                    model.onSignerSelectStatusChange(contact)
                },
            )
            if (filteredContacts.size > 1 && index < filteredContacts.size - 1) {
                HorizontalDivider(
                    modifier = Modifier
                        .padding(start = 64.dp, end = 16.dp),
                    thickness = 0.5.dp,
                    color = Theme.color.line,
                )
            }
        }
    }
}

/**
 * Flattens teams into one list of Header, Department and TeamMember elements, so a single items
 * call can render mixed row types.
 */
private fun LazyListScope.teamMemberItems(
    uiState: SignerSelectionUiState,
    model: SignerSelectionViewModel,
) {
    val searchKeyword = uiState.keywordTextState.text.toString().trim()
    val allTeamContacts = when {
        searchKeyword.isEmpty() -> uiState.teamContactList
        else -> buildList {
            uiState.teamContactList.forEach { team ->
                val matchedMembers = team.addressUserJsonList
                    ?.filter { member -> member.matchesKeyword(keyword = searchKeyword) }
                    .orEmpty()
                if (matchedMembers.isNotEmpty()) {
                    // While searching, only matching members are listed and departments are hidden
                    add(team.copy(addressUserJsonList = matchedMembers, departmentList = emptyList()))
                }
            }
        }
    }
    // Each team contributes its header, then its departments, then its members. A team with 2
    // departments and 3 members adds 6 elements.
    val teamContactItems = buildList {
        allTeamContacts.forEach { team ->
            add(SignerSelectionElement.Header(label = team.teamName))
            team.departmentList.forEach { department ->
                add(SignerSelectionElement.Department(department = department))
            }
            team.addressUserJsonList?.forEach { member ->
                add(SignerSelectionElement.TeamMember(teamMember = member))
            }
        }
    }
    if (teamContactItems.isEmpty()) {
        return
    }

    // Header keys include the index so that two teams with the same name still get distinct keys.
    // Department keys rely on departmentId alone, and any other element type falls back to its
    // index.
    items(
        count = teamContactItems.size,
        key = { index ->
            val itemKey = when (val item = teamContactItems[index]) {
                is SignerSelectionElement.Header -> "header_${index}_${item.label}"
                is SignerSelectionElement.Department -> "dept_${item.department.departmentId}"
                is SignerSelectionElement.TeamMember -> "member_${item.teamMember.teamId}_${item.teamMember.userId}"
                else -> index.toString()
            }
            "team_$itemKey"
        },
    ) { index ->
        val listElement = teamContactItems[index]

        Column(
            modifier = Modifier
                .background(color = Color.White),
        ) {
            when (listElement) {
                is SignerSelectionElement.Header -> SignerSelectionLabel(listElement.label)
                is SignerSelectionElement.Department -> {
                    // DepartmentItem reports the tapped contact through its callback, and that
                    // contact goes through the same onSignerSelectStatusChange as direct member
                    // taps.
                    DepartmentItem(
                        department = listElement,
                        onClick = { contact -> model.onSignerSelectStatusChange(contact) },
                    )
                }

                is SignerSelectionElement.TeamMember -> {
                    TeamMemberItem(
                        teamMember = listElement.teamMember,
                        onClick = {
                            model.onSignerSelectStatusChange(listElement.teamMember)
                        },
                    )
                }

                else -> Unit
            }

            val isHeader = listElement is SignerSelectionElement.Header
            val nextIsHeader = index < teamContactItems.size - 1 &&
                teamContactItems[index + 1] is SignerSelectionElement.Header
            // A divider appears only between two consecutive non-header rows. For [Header, Dept,
            // Member, Header, Member], only index 1 gets one: index 2 is followed by a header, and
            // index 4 is last.
            if (index < teamContactItems.size - 1 && !isHeader && !nextIsHeader) {
                HorizontalDivider(
                    modifier = Modifier
                        .padding(start = 64.dp, end = 16.dp),
                    thickness = 0.5.dp,
                    color = Theme.color.line,
                )
            }
        }
    }
}
