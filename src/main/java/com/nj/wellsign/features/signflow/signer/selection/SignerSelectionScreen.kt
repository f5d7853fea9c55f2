/*
 * Builds the signer selection screen: a top bar, a three-tab row over a pager that shows the
 * contacts pane or the selected pane, and a bottom bar whose save button hands the result to the
 * view model. The screen keeps only pager state itself. Every selection, count and dialog comes
 * from uiState and the view model. Tab 0 never scrolls the pager. It opens the external contact
 * dialog instead. An effect jumps to the selected pane when a carbon copy or flow signer config
 * already holds selections.
 */
package com.nj.wellsign.features.signflow.signer.selection

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.nj.wellsign.core.component.CoreTabRowDefaults
import com.nj.wellsign.core.component.SimpleTopbar
import com.nj.wellsign.core.component.SlideTabRow
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.ui.theme.Theme
import kotlinx.coroutines.launch

/**
 * 签署方选择页
 */
@Composable
fun SignerSelectionScreen(
    uiState: SignerSelectionUiState,
    viewModel: SignerSelectionViewModel,
    onBackNavigation: () -> Unit,
) {
    // 初始化分页状态
    val pagerTabs = listOf(
        uiState.selectionConfig.selection.operation,
        "通讯录",
        "已选:${uiState.selectedSignerCount}人"
    )

    // The pager starts on page 1 (contacts) and has 3 pages, one per tab label. Page 0 has no
    // content branch below because tab 0 opens a dialog instead.
    val pagerState = rememberPagerState(initialPage = 1, pageCount = { pagerTabs.size }) // 默认从通讯录开始
    val coroutineScope = rememberCoroutineScope()

    // This is recomputed only when selectionConfig changes. It counts
    // selectionConfig.selectedList, not the live selectedSignerCount shown in the third tab label.
    val count = remember(uiState.selectionConfig) { uiState.selectionConfig.selectedList.size }

    // This also runs on the first composition. For example, opening a carbon copy selection with 2
    // entries already in selectedList lands directly on page 2 instead of contacts. A count of 0
    // leaves the default page alone.
    LaunchedEffect(count) {
        // 已选签署人数量变化且为抄送或流程签署方时，切换到已选页
        if (count >0 && (uiState.selectionConfig.selection.isCarbonCopy || uiState.selectionConfig.selection.isFlowSigner)) {
            coroutineScope.launch {
                // This jumps without animation to index 2, the selected pane, unlike the animated
                // scroll used for tab taps.
                pagerState.requestScrollToPage(2)
            }
        }
    }


    Scaffold(
        topBar = {
            SimpleTopbar(
                uiState.selectionConfig.selection.title,
                onBackNavigation
            )
        },
        bottomBar = {
            // 底部操作栏
            SignerSelectionBottomBar(
                state = uiState,
                model = viewModel,
                onBackNavigation = onBackNavigation
            )
        },
        containerColor = Color.White,
        contentColor = Color.Black,
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .background(color = Theme.color.background),
            verticalArrangement = Arrangement.Top
        ) {
            // Flow operators get no tab row. Because user swiping is disabled below, their pager
            // stays on page 1 unless the effect above moves it.
            if (!uiState.selectionConfig.selection.isFlowOperator) {
                SlideTabRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(78.dp)
                        .background(Color.White)
                        .padding(
                            horizontal = 24.dp,
                            vertical = 12.dp
                        )
                        .clip(RoundedCornerShape(8.dp)),
                    tabs = pagerTabs,
                    selectedTabIndex = pagerState.currentPage,
                    params = CoreTabRowDefaults.slideTabRowParams.copy(
                        selectTextStyle = Theme.typography.fontSize16.copy(
                            Theme.color.primaryText,
                            fontWeight = FontWeight.Bold
                        ), unselectTextStyle = Theme.typography.fontSize16.copy(
                            Theme.color.primaryText,
                            fontWeight = FontWeight.Normal
                        )
                    ),
                    onTabSelection = {
                        if (it == 0) {
                            // No scroll happens here. The highlighted tab follows
                            // pagerState.currentPage, so it stays on the current page while the
                            // dialog is open.
                            viewModel.showExternalContactSignerInputDialog()
                        } else {
                            coroutineScope.launch {
                                // This animates to page 1 or 2. These are the only indices that
                                // reach this branch.
                                pagerState.animateScrollToPage(it)
                            }
                        }
                    }
                )
            }
            // Swiping is disabled, so only tab taps and the count effect can change the page. This
            // keeps the user from landing on the empty page 0.
            HorizontalPager(
                state = pagerState,
                userScrollEnabled = false,
            ) { page ->
                when (page) {
                    // Only pages 1 and 2 have content. Page 0 would render nothing.
                    1 -> Column { ContactsPane(uiState, viewModel) } // 通讯录
                    2 -> Column { SelectedPane(uiState, viewModel) } // 已选
                }
            }
        }
    }

    // 外部联系人输入弹窗
    ExternalContactSignerInputDialog(
        uiState = uiState,
        viewModel = viewModel
    )

    // 签署方身份选择弹窗
    SignerIdentitySelectionDialog(
        uiState = uiState,
        viewModel = viewModel
    )
}

/**
 * Shows an optional fixed-width cancel button and a save button that fills the remaining width.
 * The two buttons are 24dp apart.
 */
@Composable
private fun SignerSelectionBottomBar(
    state: SignerSelectionUiState,
    model: SignerSelectionViewModel,
    onBackNavigation: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .drawWithContent {
                // 绘制在内容之上
                drawContent()
                // This is drawn after the content along y = 0, so it is a top divider. It runs
                // before the padding modifier, so it spans the full row width, including the 24dp
                // side padding.
                drawLine(
                    color = Color(0x26000000),
                    start = Offset(0f, 0f),
                    end = Offset(x = size.width, y = 0f),
                    strokeWidth = 1.dp.toPx()
                )
            }
            .padding(horizontal = 24.dp, vertical = 8.dp)
            .height(56.dp),
        horizontalArrangement = Arrangement.spacedBy(24.dp)
    ) {
        // Only form signers get a cancel button. It calls onBackNavigation directly, the same
        // action as the top bar back button, with no view model call.
        if (state.selectionConfig.selection.isFormSigner) {
            Box(
                modifier = Modifier
                    .size(120.dp, 56.dp)
                    .ofButton(
                        Theme.button.secondary,
                        onClick = onBackNavigation
                    ),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "取消",
                    color = Theme.color.primary,
                    fontWeight = FontWeight.Medium,
                    style = Theme.typography.fontSize20
                )
            }
        }

        // The weight(1f) takes whatever width the 120dp cancel box and spacing leave. With no
        // cancel box, the button fills the whole row.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .ofButton(
                    Theme.button.primary,
                    onClick = {
                        model.onSelectionComplete()
                    }
                ),
            contentAlignment = Alignment.Center
        ) {
            // Save only calls model.onSelectionComplete(). Nothing in this composable navigates
            // back afterwards.
            Text(
                text = "保存",
                color = Color.White,
                fontWeight = FontWeight.Medium,
                style = Theme.typography.fontSize20
            )
        }
    }
}
