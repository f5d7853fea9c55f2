/*
 * Shows the paged flow template lists and reports the template the user picks. The root screen
 * gets its state from a Hilt view model and asks it to initialise once. For a personal identity it
 * shows only the user list; otherwise it shows a two-tab pager with a team tab and a user tab.
 * Both cases render the same private list composable, which chooses its pagination state from the
 * shared UI state by a flag. The last tab chosen is kept in shared preferences and read back as
 * the pager's starting page.
 */
package com.nj.wellsign.features.signflow

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.ktx.writeSharedPreferences
import com.nj.wellsign.core.component.ScaffoldScreenComponent
import com.nj.wellsign.core.component.SlidingSelectorTabComponent
import com.nj.wellsign.core.component.paging.PaginationColumn
import com.nj.wellsign.core.component.paging.PagingDefaults
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.features.template.FlowTemplate
import com.nj.wellsign.features.template.FlowTemplateItem
import com.nj.wellsign.features.template.TabsPagerScaffold
import com.nj.wellsign.features.ui.theme.Theme

/**
 * Renders one paged list of templates, used for both the team tab and the user tab, with refresh
 * and load-more passed through to the paging column.
 */
@Composable
private fun FlowTemplateSelectionList(
    isTeam: Boolean = false,
    state: FlowTemplateSelectionUiState,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit = {},
    onItemClick: (FlowTemplate, Boolean) -> Unit
) {
    // Both pagination states live in one UI state object, so the flag alone decides which list
    // this instance shows.
    val pagination = if (isTeam) state.teamFlowTemplatePaginationState else state.userFlowTemplatePaginationState
    val config = PagingDefaults.config.copy(
        emptyText = "暂无模版", noMoreText = "— 到底了 —"
    )

    // The key joins the item id with its index, so a repeated id still gets a distinct key; id 7
    // at index 3 gives "7|3".
    PaginationColumn(
        modifier = Modifier.fillMaxWidth(),
        onRefresh = { onRefresh() },
        onLoadMore = { onLoadMore() },
        pagingState = pagination,
        config = config,
        keyProvider = { idx, item -> "${item.id}|$idx" }
    ) { _, item ->
        FlowTemplateItem(
            flowTemplate = item,
            highlighted = true,
            showCreateMem = isTeam,
            onClick = onItemClick
        )
        // The divider is drawn inside the item slot, so it follows every row, including the last.
        HorizontalDivider(thickness = 1.dp, color = Theme.color.border)
    }
}

@Composable
fun FlowTemplateSelectionContent(
    state: FlowTemplateSelectionUiState,
    paddingValues: PaddingValues,
    onRefreshTeam: () -> Unit,
    onLoadMoreTeam: () -> Unit = {},
    onRefreshUser: () -> Unit,
    onLoadMoreUser: () -> Unit = {},
    onFlowTemplateClick: (FlowTemplate, Boolean) -> Unit
) {
    val tabTitles = listOf("团队模版", "我的模版")
    // Restore the last selected tab, falling back to the first one
    val preferences = AppHelper.createSharedPreferences()
    // If the key is absent the saved index is null, and the default below applies.
    val savedTabIndex: Int? = if (preferences.contains("flow_template_selection_tab_index")) {
        preferences.all["flow_template_selection_tab_index"] as Int?
    } else {
        null
    }
    // With no saved index the pager starts on page 0, the team tab.
    val tabIndex = savedTabIndex ?: 0

    // The restored index is passed only as the initial page; later tab changes go through the
    // header's onSelect.
    TabsPagerScaffold(
        modifier = Modifier.padding(paddingValues),
        tabs = tabTitles,
        initialPage = tabIndex,
        verticalAlignment = Alignment.Top,
        spacing = 0.dp,
        header = { current, onSelect ->
            Box(modifier = Modifier.padding(12.dp)) {
                SlidingSelectorTabComponent(
                    tabs = tabTitles,
                    selectedIndex = current,
                    onTabSelect = { index ->
                        onSelect(index)
                        writeSharedPreferences {
                            putInt("flow_template_selection_tab_index", index)
                        }
                    }
                )
            }
        },
        page = { page ->
            when (page) {
                // Pages 0 and 1 follow the order of tabTitles (team first, then user); any other
                // page index renders nothing.
                0 -> FlowTemplateSelectionList(
                    isTeam = true,
                    state = state,
                    onRefresh = onRefreshTeam,
                    onLoadMore = onLoadMoreTeam,
                    onItemClick = onFlowTemplateClick
                )

                1 -> FlowTemplateSelectionList(
                    isTeam = false,
                    state = state,
                    onRefresh = onRefreshUser,
                    onLoadMore = onLoadMoreUser,
                    onItemClick = onFlowTemplateClick
                )
            }
        }
    )
}

@Composable
fun FlowTemplateSelectionScreen(
    onBackNavigation: () -> Unit,
    onFlowTemplateSelection: (FlowTemplate) -> Unit
) {
    // The view model is scoped by Hilt, so its state outlives recomposition of this screen.
    val viewModel: FlowTemplateSelectionViewModel = hiltViewModel()
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // A Unit key runs the initialisation once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.initFlowTemplateSelectionState()
    }

    ScaffoldScreenComponent(
        onNavigateBack = onBackNavigation,
        title = "选择流程模版",
        content = { paddingValues ->
            if (IdentityManager.isPersonalIdentity()) {
                // The personal identity gets the user list alone, with no tab header, and the
                // extra top padding takes the header's place.
                Box(modifier = Modifier.padding(paddingValues).padding(top = 12.dp)) {
                    // The Boolean from the item click is dropped, so only the template is passed
                    // to the caller.
                    FlowTemplateSelectionList(
                        isTeam = false,
                        state = uiState,
                        onRefresh = { viewModel.refreshUserFlowTemplates() },
                        onLoadMore = { viewModel.loadMoreUserFlowTemplates() },
                        onItemClick = { flowTemplate, _ ->
                            onFlowTemplateSelection(flowTemplate)
                        }
                    )
                }
            } else {
                // Any identity that is not personal gets the team and user tabs, with the same
                // selection callback.
                FlowTemplateSelectionContent(
                    state = uiState,
                    paddingValues = paddingValues,
                    onRefreshTeam = { viewModel.refreshTeamFlowTemplates() },
                    onLoadMoreTeam = { viewModel.loadMoreTeamFlowTemplates() },
                    onRefreshUser = { viewModel.refreshUserFlowTemplates() },
                    onLoadMoreUser = { viewModel.loadMoreUserFlowTemplates() },
                    onFlowTemplateClick = { flowTemplate, _ ->
                        onFlowTemplateSelection(flowTemplate)
                    }
                )
            }
        }
    )
}
