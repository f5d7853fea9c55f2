/*
 * Shows a draft-file picking screen that can carry an optional team id. start() puts the id into
 * the launch intent, initData() reads it back for the view model, and Content() draws the screen
 * from that state, finishing the activity on back navigation.
 */
package com.nj.wellsign.features.main.files

import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import com.jallavio.framework.ktx.startActivityCompat
import com.nj.wellsign.core.state.EmptyEvent

class DraftFileSelectionActivity :
    Hilt_DraftFileSelectionActivity<FileSelectionUiState, EmptyEvent, DraftFileSelectionViewModel>() {

    companion object {
        private const val EXTRA_MIGRATE_TEAM_ID = "extra_migrate_team_id"

        fun start(migrateTeamId: String? = null) {
            startActivityCompat(DraftFileSelectionActivity::class.java) {
                it.putExtra(EXTRA_MIGRATE_TEAM_ID, migrateTeamId)
            }
        }
    }

    override val viewModel: DraftFileSelectionViewModel by viewModels()

    override fun initData() {
        // When start() was called without an id, getStringExtra returns null, and that null goes
        // straight to the view model.
        val migrateTeamId = intent.getStringExtra(EXTRA_MIGRATE_TEAM_ID)
        viewModel.initFileSelectionUiState(migrateTeamId = migrateTeamId)
    }

    @Composable
    override fun Content(uiState: FileSelectionUiState) {
        DraftFileSelectionScreen(
            uiState = uiState,
            viewModel = viewModel,
            onBackNavigation = {
                finish()
            }
        )
    }
}
