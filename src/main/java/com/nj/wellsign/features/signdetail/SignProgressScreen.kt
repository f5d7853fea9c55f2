/*
 * Shows a signing flow's progress as two swipeable tabs, one listing users who have signed and one
 * listing users who have not, under a top bar with a back action. The tab row and the
 * HorizontalPager share pagerState, and both write the selected index into currentPager, which
 * decides whether the bottom "urge all" action is shown. All data comes from SignDetailUiState;
 * the view model is only called for urging and sharing the signing link.
 */
package com.nj.wellsign.features.signdetail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.ui.unit.dp
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.core.component.SlideTabRow
import com.nj.wellsign.core.component.paging.CompactEmptyPagination
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.ui.theme.Theme
import kotlinx.coroutines.launch

@Composable
fun SignProgressScreen(
    uiState: SignDetailUiState,
    viewModel: SignDetailViewModel,
    onBackNavigation: () -> Unit
) {
    // Selected tab index, set from the tab row callback and synced when the pager's current page
    // changes; the bottom bar reads this value, not pagerState.
    val currentPager = remember { mutableIntStateOf(0) }
    // The list's size sets the pager's page count, and its order must match the page indices in
    // the HorizontalPager's when block, with 0 for signed users and 1 for unsigned users.
    val tabs = remember { listOf("已签人员", "未签人员") }
    val pagerState = rememberPagerState(pageCount = { tabs.size }, initialPage = currentPager.intValue)
    // Restarts each time the current page changes, so a swipe also updates currentPager; swiping
    // to page 1 sets it to 1 and the bottom action can then appear.
    LaunchedEffect(pagerState.currentPage) {
        currentPager.intValue = pagerState.currentPage
    }
    val coroutineScope = rememberCoroutineScope()
    // A null start time enables urging; otherwise the start must be earlier than now, so a start
    // time of 1000 with a clock of 2000 enables it and any future start disables it. The check is
    // only re-run when the screen recomposes.
    val urgeEnable = uiState.flowStartTimeMills == null || uiState.flowStartTimeMills < System.currentTimeMillis()
    ScaffoldScreen(
        topBar =
        ScaffoldDefaults.TopBar.scaffoldTopBar(
            onBackNavigation,
            "签署进度"
        ),
        // Urging is only offered on the unsigned users tab
        bottomBar = if (currentPager.intValue == 1 && uiState.isSignFlowUrgeSupported) {
            // The button is shown but disabled when urgeEnable is false.
            ScaffoldDefaults.BottomBar.singleAction("全部催签", urgeEnable) { viewModel.signFlowUrge() }
        } else {
            ScaffoldDefaults.BottomBar.none()
        },
    ) {
        // The highlighted tab follows pagerState.currentPage rather than currentPager.
        SlideTabRow(
            modifier = Modifier
                .fillMaxWidth()
                .height(78.dp)
                .background(Color.White)
                .padding(horizontal = 24.dp, vertical = 12.dp)
                .clip(RoundedCornerShape(8.dp)),
            tabs = tabs,
            selectedTabIndex = pagerState.currentPage,
        ) {
            // Setting currentPager before the animation lets the bottom bar switch at once;
            // animateScrollToPage suspends, so it runs in the remembered coroutine scope.
            currentPager.intValue = it
            coroutineScope.launch {
                pagerState.animateScrollToPage(it)
            }
        }
        HorizontalPager(state = pagerState) {
            // Any index outside 0 and 1 renders nothing.
            when (it) {
                0 -> SignedUsersContent(uiState)
                1 -> UnsignedUsersContent(uiState, viewModel)
            }
        }
    }
}

@Composable
private fun SignedUsersContent(uiState: SignDetailUiState) {
    if (uiState.signDetail.signedUserList.isNotEmpty()) {
        LazyColumn(modifier = Modifier.fillMaxSize().background(Color.White)) {
            uiState.signDetail.signedUserList.forEachIndexed { index, signedUser ->
                item {
                    // Positions shown are 1-based; the sender's user id is passed along with each
                    // signed user.
                    SignedUserItem(signedUser, index + 1, uiState.signDetail.sendUser.userId)
                    // Divider between items, none after the last one
                    if (index < uiState.signDetail.signedUserList.size - 1) {
                        HorizontalDivider(thickness = 0.5.dp, color = Theme.color.line)
                    }
                }
            }
        }
    } else {
        // An empty list shows a placeholder limited to half the available height instead of a
        // list.
        CompactEmptyPagination(modifier = Modifier.fillMaxHeight(0.5f), text = "暂无已签人员")
    }
}

@Composable
private fun UnsignedUsersContent(uiState: SignDetailUiState, viewModel: SignDetailViewModel) {
    if (uiState.signDetail.unsignUserList.isNotEmpty()) {
        // Computed once per composition by comparing the sender's id with the current user's id,
        // then passed to every unsigned user row.
        val isCreator = uiState.signDetail.sendUser.userId == UserInfoManager.getUserId()
        LazyColumn(modifier = Modifier.fillMaxSize().background(Color.White)) {
            uiState.signDetail.unsignUserList.forEachIndexed { index, unsignUser ->
                item {
                    // The row receives the flow's signedStep and a callback that asks the view
                    // model to share the signing link.
                    UnsignedUserItem(
                        unsignUser,
                        isCreator,
                        index + 1,
                        uiState.signDetail.signedStep
                    ) { viewModel.onShareWechatSignLink() }
                    // Divider between items, none after the last one
                    if (index < uiState.signDetail.unsignUserList.size - 1) {
                        HorizontalDivider(thickness = 0.5.dp, color = Theme.color.line)
                    }
                }
            }
        }
    } else {
        CompactEmptyPagination(modifier = Modifier.fillMaxHeight(0.5f), text = "暂无未签人员")
    }
}
