/*
 * Places the real-name authentication prompt section in a lazy list, passing the team info and
 * view model straight through; invoke forwards to renderItem.
 */
package com.nj.wellsign.features.main.directory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class RealNameAuthPromptContent(
    private val teamInfo: TeamInfo,
    private val viewModel: DirectoryViewModel
) {

    @Composable
    fun renderItem(item: LazyItemScope) {
        RealNameAuthPromptSection(teamInfo = teamInfo, viewModel = viewModel)
    }

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        renderItem(scope)
    }
}
