/*
 * Builds the screen for picking a file template to start a signing. Personal identities see one
 * list of their own templates, and other identities get a two-tab pager of own and team templates.
 * Every list shares the same uiState and hides row operations. A template click, whichever branch
 * it comes from, goes through viewModel.updateUiState with showFileTemplatePreviewDialog.
 * FileTemplatePreviewDialog is then composed after the scaffold and reads that same state.
 */
package com.nj.wellsign.features.template

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.nj.wellsign.core.component.ScaffoldScreenComponent
import com.nj.wellsign.core.component.SlidingSelectorTabComponent
import com.nj.wellsign.core.manager.IdentityManager
import com.king.ultraswiperefresh.UltraSwipeRefreshState

/**
 * Tabbed picker body. The refresh and load-more callbacks are split per tab, so each page reloads
 * only its own list. The load-more callbacks default to no-ops.
 */
@Composable
fun FileTemplateSelectionContent(
    uiState: TemplateManagerUiState,
    paddingValues: PaddingValues,
    onRefreshTeam: (UltraSwipeRefreshState) -> Unit,
    onLoadMoreTeam: (UltraSwipeRefreshState) -> Unit = {},
    onRefreshUser: (UltraSwipeRefreshState) -> Unit,
    onLoadMoreUser: (UltraSwipeRefreshState) -> Unit = {},
    onFileTemplateClick: (FileTemplate, Boolean) -> Unit
) {
    // Tab order is significant: index 0 is the user's own templates and index 1 is the team
    // templates, matching the page numbers handled in page below.
    val tabs = listOf("我的模版", "团队模版")
    // The header lambda gets the current tab index and a select callback from the scaffold. It
    // hands both straight to the selector, so the tab strip and the pager change pages through the
    // same callback.
    TabsPagerScaffold(
        modifier = Modifier.padding(paddingValues),
        tabs = tabs,
        1,
        Alignment.Top,
        0.dp,
        header = { currentTab, onSelect ->
            Box(modifier = Modifier.padding(12.dp), contentAlignment = Alignment.TopStart) {
                // The selector takes the same tabs list as the scaffold, so its labels and indices
                // stay in step with the pages.
                SlidingSelectorTabComponent(
                    tabs = tabs,
                    selectedIndex = currentTab,
                    onTabSelect = onSelect
                )
            }
        },
        page = { page ->
            when (page) {
                // Any index other than 0 or 1 matches no branch and renders an empty page.
                0 -> {
                    // Passes hideOperation = true and a no-op operation callback, so a request for
                    // operations on a row does nothing on this screen.
                    FileTemplateListContent(
                        isTeamFileTemplate = false,
                        hideOperation = true,
                        uiState = uiState,
                        onRefresh = onRefreshUser,
                        onLoadMore = onLoadMoreUser,
                        onFileTemplateClick = onFileTemplateClick,
                        onShowFileTemplateOperation = { _, _ -> },
                    )
                }

                1 -> {
                    // Apart from isTeamFileTemplate = true, only the team refresh and load-more
                    // callbacks differ from page 0. Both pages read the same uiState.
                    FileTemplateListContent(
                        isTeamFileTemplate = true,
                        hideOperation = true,
                        uiState = uiState,
                        onRefresh = onRefreshTeam,
                        onLoadMore = onLoadMoreTeam,
                        onFileTemplateClick = onFileTemplateClick,
                        onShowFileTemplateOperation = { _, _ -> },
                    )
                }
            }
        },
    )
}

/**
 * Picks the layout from IdentityManager.isPersonalIdentity() on each composition.
 */
@Composable
fun FileTemplateSelectionScreen(
    uiState: TemplateManagerUiState,
    viewModel: TemplateManagerViewModel,
    onNavigateBack: () -> Unit
) {
    ScaffoldScreenComponent(
        onNavigateBack = onNavigateBack,
        title = "选择文件模版发起签署",
        content = { paddingValues ->
            // Personal identity: only the user's own templates, without tabs
            if (IdentityManager.isPersonalIdentity()) {
                // The 12.dp top padding stands in for the header Box padding that the tabbed
                // layout gives its content.
                Box(
                    modifier = Modifier.padding(paddingValues)
                        .padding(top = 12.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    FileTemplateListContent(
                        isTeamFileTemplate = false,
                        hideOperation = true,
                        uiState = uiState,
                        onRefresh = viewModel::refreshUserFileTemplates,
                        onLoadMore = viewModel::loadMoreUserFileTemplates,
                        onFileTemplateClick = { template, _ ->
                            viewModel.updateUiState {
                                // The Boolean from the click is ignored, and only the template is
                                // recorded for preview.
                                showFileTemplatePreviewDialog(
                                    template
                                )
                            }
                        },
                        onShowFileTemplateOperation = { _, _ -> },
                    )
                }
            } else {
                // Non-personal identity: the user and team lists each get their own view-model
                // refresh and load-more functions.
                FileTemplateSelectionContent(
                    uiState = uiState,
                    paddingValues = paddingValues,
                    onRefreshTeam = viewModel::refreshTeamFileTemplates,
                    onLoadMoreTeam = viewModel::loadMoreTeamFileTemplates,
                    onRefreshUser = viewModel::refreshUserFileTemplates,
                    onLoadMoreUser = viewModel::loadMoreUserFileTemplates,
                    onFileTemplateClick = { template, _ ->
                        viewModel.updateUiState {
                            showFileTemplatePreviewDialog(
                                template
                            )
                        }
                    },
                )
            }
        },
        bottomBarTonalElevation = 0.dp
    )
    // Composed after the scaffold in both branches, so it shows whichever preview a click has
    // stored in uiState.
    FileTemplatePreviewDialog(uiState, viewModel)
}
