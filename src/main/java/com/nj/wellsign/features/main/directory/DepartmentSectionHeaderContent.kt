/*
 * Renders the department section header with the department count and the team's admin status, and
 * turns a header click into a view model state update that raises the create-department dialog
 * flag. The state passed in is only read for the count, while the click builds on whatever state
 * updateUiState hands to its lambda.
 */
package com.nj.wellsign.features.main.directory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class DepartmentSectionHeaderContent(
    private val state: DirectoryUiState,
    private val teamInfo: TeamInfo,
    private val viewModel: DirectoryViewModel
) {

    /**
     * Sets showCreateDepartmentDialog to true only. Nothing in this class resets it to false.
     */
    private fun DirectoryUiState.withFlagEnabled(): DirectoryUiState {
        return copy(showCreateDepartmentDialog = true)
    }

    private fun onDepartmentHeaderClick(model: DirectoryViewModel) {
        model.updateUiState { currentState -> currentState.withFlagEnabled() }
    }

    @Composable
    fun renderItem(item: LazyItemScope) {
        // A null department list shows as 0.
        val departmentCount = state.departmentList?.size ?: 0
        DepartmentSectionHeader(
            departmentCount = departmentCount,
            adminStatus = teamInfo.adminStatus,
            onHeaderClick = { onDepartmentHeaderClick(viewModel) }
        )
    }

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        renderItem(scope)
    }
}
