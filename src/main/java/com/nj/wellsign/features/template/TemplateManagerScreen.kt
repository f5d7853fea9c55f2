/*
 * Builds the template management screen: a two-page pager with signing-flow templates on page 0
 * and file templates on page 1, switched only by tapping the tab row. Each page also has a
 * personal/team sub-tab, and its current index is held here in saveable state that the panes
 * report into through callbacks. A single bottom button reads the current page and that state to
 * either start a new flow template or, after a quota check, open the upload sheet through the view
 * model. The sheets and dialogs for file template operations are composed after the Scaffold and
 * take the same uiState and viewModel.
 */
package com.nj.wellsign.features.template

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.core.component.SimpleTopbar
import com.nj.wellsign.core.component.SlideTabRow
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.features.ui.theme.Theme
import kotlinx.coroutines.launch

@Composable
fun TemplateManagerScreen(
    uiState: TemplateManagerUiState,
    viewModel: TemplateManagerViewModel,
    onShowFlowTemplateDetail: (FlowTemplate, Boolean) -> Unit,
    onCreateFlowTemplate: (Boolean) -> Unit,
    onPreviewFileTemplate: (FileTemplate) -> Unit,
    onNavigateBack: () -> Unit,
) {
    // The list order fixes the page indices (0 = flow, 1 = file), and its size is the pager's page
    // count, so the when below only ever sees 0 or 1.
    val tabs = listOf("签署流程模版", "文件模版")
    val pagerState = rememberPagerState { tabs.size }
    val scope = rememberCoroutineScope()
    // Sub-tab of the file templates page: 0 = personal, 1 = team
    val selectedTabIndex = rememberSaveable { mutableIntStateOf(1) }
    // Sub-tab of the flow templates page: 0 = personal, 1 = team
    val selectedFlowTabIndex = rememberSaveable { mutableIntStateOf(1) }
    // derivedStateOf makes readers of isFlowPage recompose only when the boolean flips, not on
    // every change of pager state.
    val isFlowPage by remember { derivedStateOf { pagerState.currentPage == 0 } }

    Scaffold(
        topBar = {
            SimpleTopbar("模版管理", onNavigateBack)
        },
        bottomBar = {
            BottomPrimaryAction(
                isFlowPage = isFlowPage,
                onPrimary = {
                    onCreateFlowTemplate(selectedFlowTabIndex.intValue == 1)
                },
                onSecondary = {
                    val canUpload = if (selectedTabIndex.intValue == 0) {
                        // A quota is left only while totalCount is strictly below maxCount, for
                        // example 99 of 100 allows an upload and 100 of 100 does not. A maxCount
                        // of 0 always blocks.
                        uiState.userFileTemplatePaginationState.totalCount <
                            uiState.userFileTemplatePaginationState.maxCount
                    } else {
                        uiState.teamFileTemplatePaginationState.totalCount <
                            uiState.teamFileTemplatePaginationState.maxCount
                    }
                    if (canUpload) {
                        // Opening the sheet only changes uiState; the sheet composed at the end of
                        // this function is what reacts to it.
                        viewModel.updateUiState { showUploadFileTemplateSelectionSheet() }
                    } else {
                        // The team message appends the team's maxCount, while the personal message
                        // is a fixed string.
                        val message = if (selectedTabIndex.intValue == 1) {
                            "团队文件模版数量已达上限" +
                                uiState.teamFileTemplatePaginationState.maxCount + "个"
                        } else {
                            "我的文件模版数量已达上限100个"
                        }
                        TipsToast.errors.show(message)
                    }
                },
            )
        },
        containerColor = Color.White,
        contentColor = Color.White,
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            // Tapping a tab animates the pager to that page. Since swiping is disabled, this is
            // the only way to change pages.
            SlideTabRow(
                Modifier
                    .fillMaxWidth()
                    .height(78.dp)
                    .padding(horizontal = 24.dp, vertical = 12.dp)
                    .clip(RoundedCornerShape(8.dp)),
                tabs,
                pagerState.currentPage,
            ) {
                scope.launch { pagerState.animateScrollToPage(it) }
            }
            // With user scrolling off, pagerState.currentPage changes only through the tab row, so
            // isFlowPage always matches the selected tab.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.Top,
                userScrollEnabled = false,
            ) { page ->
                when (page) {
                    0 -> {
                        // The pane writes the flow sub-tab index back here, and the bottom button
                        // uses it to decide whether the new flow template is a team one (index 1).
                        FlowTemplatesPane(
                            uiState = uiState,
                            viewModel = viewModel,
                            updateTabIndex = {
                                selectedFlowTabIndex.intValue = it
                            },
                            onShowFlowTemplateDetail = onShowFlowTemplateDetail,
                        )
                    }
                    1 -> {
                        // onSelect keeps selectedTabIndex in step with the visible list, which the
                        // quota check and the upload sheet rely on.
                        FileTemplatesPane(
                            state = uiState,
                            model = viewModel,
                            onSelect = {
                                selectedTabIndex.intValue = it
                            },
                            onMore = {
                                viewModel.showFileTemplateOperationSheet(it)
                            },
                            onPreview = onPreviewFileTemplate,
                        )
                    }
                    else -> {}
                }
            }
        }
    }

    val isTeamFileTab = selectedTabIndex.intValue == 1
    // The upload sheet is told whether the file page's team sub-tab is selected. This is read from
    // saved state, so it holds even while the flow page is showing.
    UploadFileTemplateSelectionSheet(uiState, viewModel, isTeamFileTab)
    FileTemplateOperationSheet(uiState, viewModel)
    RenameFileTemplateDialog(uiState, viewModel)
    DeleteFileTemplateDialog(uiState, viewModel)
    ValidateFileTemplateNameDialog(uiState, viewModel)
}

/**
 * Draws one full-width button under a divider. Its label and its action both follow isFlowPage, so
 * one widget serves both pages.
 */
@Composable
private fun BottomPrimaryAction(
    isFlowPage: Boolean,
    onPrimary: () -> Unit,
    onSecondary: () -> Unit,
) {
    Column {
        HorizontalDivider(thickness = 1.dp, color = Theme.color.border)
        val primary = Theme.button.primary.copy(RoundedCornerShape(8.dp))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(72.dp)
                .padding(horizontal = 24.dp, vertical = 8.dp)
                .ofButton(primary) {
                    // isFlowPage is captured at composition, so after a page change the click
                    // handler is rebuilt with the new value on the next recomposition.
                    if (isFlowPage) onPrimary() else onSecondary()
                },
            contentAlignment = Alignment.Center,
        ) {
            val text = if (isFlowPage) "新建流程模版" else "上传模版"
            Text(
                text = text,
                color = Color.White,
                fontWeight = FontWeight.Medium,
                style = Theme.typography.fontSize20,
            )
        }
    }
}

/**
 * Chooses the file template list layout from the navigation key and identity. In the single-list
 * cases, the selected sub-tab index is forced to match the only list shown.
 */
@Composable
private fun FileTemplatesPane(
    state: TemplateManagerUiState,
    model: TemplateManagerViewModel,
    onSelect: (Int) -> Unit,
    onMore: (FileTemplate) -> Unit,
    onPreview: (FileTemplate) -> Unit,
) {
    val navKey = state.initialNavKey
    // For any other navigation key the pane composes nothing.
    if (navKey is TemplateNavKey.TemplateManager) {
        val teamId = navKey.teamId

        when {
            // The teamId check comes first, so a screen opened for a team shows the team list even
            // when the identity is personal.
            !teamId.isNullOrEmpty() -> {
                // LaunchedEffect(Unit) reports the index once when this branch enters composition,
                // not on every recomposition. It re-runs only if the branch leaves and re-enters.
                LaunchedEffect(Unit) {
                    onSelect(1)
                }
                // Only team refresh and load-more functions are wired here. The second argument of
                // each item callback is discarded.
                FileTemplateListContent(
                    false,
                    true,
                    state,
                    model::refreshTeamFileTemplates,
                    model::loadMoreTeamFileTemplates,
                    { t, _ -> onPreview(t) },
                    { t, _ -> onMore(t) },
                )
            }
            // Personal identities with no teamId get only their own list, so the sub-tab index is
            // pinned to 0.
            IdentityManager.isPersonalIdentity() -> {
                LaunchedEffect(Unit) {
                    onSelect(0)
                }
                FileTemplateListContent(
                    false,
                    false,
                    state,
                    model::refreshUserFileTemplates,
                    model::loadMoreUserFileTemplates,
                    { t, _ -> onPreview(t) },
                    { t, _ -> onMore(t) },
                )
            }
            else -> {
                // Both lists get their refresh and load-more pairs here, and the two-tab list
                // screen reports its own selection through onSelect.
                FileTemplateListScreen(
                    state,
                    model::refreshUserFileTemplates,
                    model::loadMoreUserFileTemplates,
                    model::refreshTeamFileTemplates,
                    model::loadMoreTeamFileTemplates,
                    { t, _ -> onPreview(t) },
                    { t, _ -> onMore(t) },
                    onSelect,
                )
            }
        }
    }
}

/**
 * Mirrors FileTemplatesPane for flow templates: same key check, branch order and index forcing.
 * The detail callback forwards both the template and its boolean unchanged.
 */
@Composable
private fun FlowTemplatesPane(
    uiState: TemplateManagerUiState,
    viewModel: TemplateManagerViewModel,
    updateTabIndex: (Int) -> Unit,
    onShowFlowTemplateDetail: (FlowTemplate, Boolean) -> Unit,
) {
    val navKey = uiState.initialNavKey
    if (navKey is TemplateNavKey.TemplateManager) {
        val teamId = navKey.teamId

        when {
            !teamId.isNullOrEmpty() -> {
                LaunchedEffect(Unit) {
                    updateTabIndex(1)
                }
                // The second argument is true here and false in the personal branch, alongside the
                // team or user refresh and load-more pair.
                FlowTemplateListContent(
                    false,
                    true,
                    uiState,
                    viewModel::refreshTeamFlowTemplates,
                    viewModel::loadMoreTeamFlowTemplates,
                    { s, b -> onShowFlowTemplateDetail(s, b) },
                )
            }
            IdentityManager.isPersonalIdentity() -> {
                LaunchedEffect(Unit) {
                    updateTabIndex(0)
                }
                FlowTemplateListContent(
                    false,
                    false,
                    uiState,
                    viewModel::refreshUserFlowTemplates,
                    viewModel::loadMoreUserFlowTemplates,
                    { s, b -> onShowFlowTemplateDetail(s, b) },
                )
            }
            else -> {
                // Unlike the file variant, the tab-index callback comes before the detail callback
                // in this argument list.
                FlowTemplateListScreen(
                    uiState,
                    viewModel::refreshUserFlowTemplates,
                    viewModel::loadMoreUserFlowTemplates,
                    viewModel::refreshTeamFlowTemplates,
                    viewModel::loadMoreTeamFlowTemplates,
                    updateTabIndex,
                    { s, b -> onShowFlowTemplateDetail(s, b) },
                )
            }
        }
    }
}
