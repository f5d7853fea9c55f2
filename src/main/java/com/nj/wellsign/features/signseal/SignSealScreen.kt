/*
 * Builds the signature-and-seal management screen: a top bar, a two-tab switcher over a pager
 * holding the signature list and the seal list, a bottom bar whose buttons depend on the active
 * tab and its delete mode, and two creation sheets. Every screen element reads SignSealUiState,
 * and every change goes through viewModel.updateUiState with a copy that sets one field, so the
 * screen redraws from the new state. The active tab is tracked twice. selectedTab drives the
 * bottom bar, while pagerState drives the tab highlight and the visible page. The tab callback
 * updates both together.
 */
package com.nj.wellsign.features.signseal

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.SimpleTopbar
import com.nj.wellsign.core.component.SlideTabRow
import com.nj.wellsign.features.ui.theme.Palette
import kotlinx.coroutines.launch

/**
 * 签名和印章主页面。
 * 承载「我的签名」与「我的印章」两个 Tab 的切换，以及底部的添加/删除操作栏。
 *
 * @param uiState 页面 UI 状态
 * @param viewModel 签名印章 ViewModel
 * @param onBackNavigation 返回导航回调
 */
@Composable
fun SignSealScreen(
    uiState: SignSealUiState,
    viewModel: SignSealViewModel,
    onBackNavigation: () -> Unit,
) {
    // Tab 配置：签名/印章
    val tabTitles = listOf("我的签名", "我的印章")
    // The page count comes from tabTitles, so there are two pages. Page 0 is signatures and page 1
    // is seals, in the same order as the titles.
    val pagerState = rememberPagerState(pageCount = { tabTitles.size })
    // animateScrollToPage is a suspend function and the tab callback is not a coroutine, so the
    // scroll runs in this composition-bound scope.
    val scope = rememberCoroutineScope()
    // 当前选中的 Tab 索引，用于底部栏在签名/印章 tab 间切换操作
    val selectedTab = rememberSaveable { mutableIntStateOf(0) }

    Scaffold(
        topBar = {
            SimpleTopbar(title = "签名和印章", onBack = onBackNavigation)
        },
        bottomBar = {
            ConfigurationBottomBar(
                isSignTab = selectedTab.intValue == 0,
                state = uiState,
                model = viewModel,
            )
        },
        containerColor = Color.White,
        contentColor = Color.White,
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .background(Palette.backgroundColor),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // 删除模式下隐藏 Tab 切换
            if (uiState.signTemplateDeleteState == null && uiState.sealTemplateDeleteState == null) {
                // The row is only composed when both delete states are null. While either tab is
                // in delete mode there is no way to change page until 完成 clears that state, which
                // keeps the bottom bar and the visible page on the same tab.
                SlideTabRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(78.dp)
                        .padding(horizontal = 24.dp, vertical = 12.dp)
                        .clip(RoundedCornerShape(8.dp)),
                    tabs = tabTitles,
                    selectedTabIndex = pagerState.currentPage,
                    onTabSelection = { index ->
                        selectedTab.intValue = index
                        scope.launch { pagerState.animateScrollToPage(index) }
                    },
                )
            }
            // 页面只能通过 Tab 切换，禁止手势滑动
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.Top,
                userScrollEnabled = false,
            ) { page ->
                when (page) {
                    // Only pages 0 and 1 are handled, matching the two-entry page count.
                    0 -> SignTemplateListScreen(
                        uiState = uiState,
                        viewModel = viewModel,
                    )
                    1 -> SealTemplateListScreen(
                        uiState = uiState,
                        viewModel = viewModel,
                    )
                }
            }
        }
    }

    // 底部 BottomSheet 弹窗
    CreateSignTemplateSheet(uiState = uiState, viewModel = viewModel)
    // Both sheets get the full state and view model. The add button opens them by setting the
    // showCreate flags in the state.
    CreateSealTemplateSheet(uiState = uiState, viewModel = viewModel)
}

/**
 * Picks the delete state of the active tab only. A non-null value gives a single 完成 action that
 * clears it. A null value gives a delete/add pair. For example, on the sign tab with only
 * sealTemplateDeleteState set, the default pair is shown.
 */
@Composable
private fun ConfigurationBottomBar(
    isSignTab: Boolean,
    state: SignSealUiState,
    model: SignSealViewModel,
) {
    val deleteState = if (isSignTab) state.signTemplateDeleteState else state.sealTemplateDeleteState
    val bottomBar = when {
        deleteState != null -> {
            // 删除模式底栏：单个「完成」按钮退出删除模式
            ScaffoldDefaults.BottomBar.singleAction(
                actionText = "完成",
                onClick = {
                    if (isSignTab) {
                        // Clearing the value ends delete mode, and the tab row returns if the
                        // other tab's state is also null.
                        model.updateUiState { it.copy(signTemplateDeleteState = null) }
                    } else {
                        model.updateUiState { it.copy(sealTemplateDeleteState = null) }
                    }
                },
            )
        }
        else -> {
            // 默认底栏：左「删除」按钮 + 右「添加」按钮
            val deleteLabel = if (isSignTab) "删除签名" else "删除印章"
            val onDelete = {
                if (isSignTab) {
                    // Any non-null DeleteState turns delete mode on for this tab. Its contents are
                    // not read here.
                    model.updateUiState { it.copy(signTemplateDeleteState = DeleteState()) }
                } else {
                    model.updateUiState { it.copy(sealTemplateDeleteState = DeleteState()) }
                }
            }
            val addLabel = if (isSignTab) "添加签名" else "添加印章"
            // Adding is capped at 20 entries per list. With 19 entries the button is enabled, and
            // with 20 or more it is disabled.
            val addEnabled = if (isSignTab) {
                state.signTemplateList.size < 20
            } else {
                state.sealTemplateList.size < 20
            }
            val onAdd = {
                if (isSignTab) {
                    model.updateUiState { it.copy(showCreateSignTemplateSheet = true) }
                } else {
                    model.updateUiState { it.copy(showCreateSealTemplateSheet = true) }
                }
            }
            ScaffoldDefaults.BottomBar.splitActions(
                leftText = deleteLabel,
                onLeftClick = onDelete,
                rightText = addLabel,
                rightEnabled = addEnabled,
                onRightClick = onAdd,
            )
        }
    }
    // singleAction and splitActions return an object rather than drawing, and calling BottomBar()
    // on it places it in the Scaffold's bottom slot.
    bottomBar.BottomBar()
}
