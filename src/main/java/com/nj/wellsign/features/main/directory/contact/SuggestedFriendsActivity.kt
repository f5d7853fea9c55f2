/*
 * Shows the suggested-friends screen. initData asks the view model to load suggestions. Content
 * draws each new UI state and passes the view model along so the screen can add or hide entries.
 * Back navigation simply finishes the activity.
 */
package com.nj.wellsign.features.main.directory.contact

import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import com.nj.wellsign.core.state.EmptyEvent
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SuggestedFriendsActivity :
    Hilt_SuggestedFriendsActivity<SuggestedFriendsUiState, EmptyEvent, SuggestedFriendsViewModel>() {
    override val viewModel: SuggestedFriendsViewModel by viewModels()

    @Composable
    override fun Content(uiState: SuggestedFriendsUiState) {
        SuggestedFriendsScreen(uiState, viewModel, onBackNavigation = { finish() })
    }

    override fun initData() {
        viewModel.initSuggestedFriendsUiState()
    }
}
