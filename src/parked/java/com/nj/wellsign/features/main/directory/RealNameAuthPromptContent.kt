package com.nj.wellsign.features.main.directory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class RealNameAuthPromptContent(
    private val teamInfo: TeamInfo,
    private val viewModel: DirectoryViewModel
) : @Composable LazyItemScope.() -> Unit {

    @Composable
    fun renderItem(item: LazyItemScope) {
        // This wrapper only binds teamInfo and viewModel into a lazy item.
        // RealNameAuthPromptSection does all the work.
        RealNameAuthPromptSection(teamInfo = teamInfo, viewModel = viewModel)
    }

    @Composable
    override operator fun invoke(scope: LazyItemScope) {
        renderItem(scope)
    }
}
