/*
 * Opens the screen for picking finished files, with a tab mode and an optional team id passed as
 * intent extras. The start function writes both extras, initData reads them back and hands them to
 * the view model, and Content draws the screen from the ui state it receives.
 */
package com.nj.wellsign.features.main.files

import android.content.Intent
import android.os.Build
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import com.jallavio.framework.ktx.startActivityCompat
import com.nj.wellsign.core.state.EmptyEvent
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class FinishedFileSelectionActivity :
    Hilt_FinishedFileSelectionActivity<FinishedFileSelectionUiState, EmptyEvent, FinishedFileSelectionViewModel>() {

    override val viewModel: FinishedFileSelectionViewModel by viewModels()

    companion object {
        private const val EXTRA_FINISHED_TAB_MODE = "extra_finished_tab_mode"
        private const val EXTRA_MIGRATE_TEAM_ID = "extra_migrate_team_id"

        // A null migrateTeamId is still stored under its key, so getStringExtra later returns null
        // for it.
        fun start(finishedTabMode: FinishedTabMode, migrateTeamId: String? = null) {
            startActivityCompat(FinishedFileSelectionActivity::class.java) {
                it.putExtra(EXTRA_FINISHED_TAB_MODE, finishedTabMode)
                it.putExtra(EXTRA_MIGRATE_TEAM_ID, migrateTeamId)
            }
        }
    }

    override fun initData() {
        // API 33 and above use the type-checked lookup. Older versions use the deprecated one.
        // Either way, a missing extra falls back to FinishedTabMode.List.
        val modeFromIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(EXTRA_FINISHED_TAB_MODE, FinishedTabMode::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(EXTRA_FINISHED_TAB_MODE)
        } ?: FinishedTabMode.List
        val migrateTeamIdFromIntent = intent.getStringExtra(EXTRA_MIGRATE_TEAM_ID)
        viewModel.initFileSelectionUiState(modeFromIntent, migrateTeamIdFromIntent)
    }

    @Composable
    override fun Content(uiState: FinishedFileSelectionUiState) {
        FinishedFileSelectionScreen(
            uiState = uiState,
            viewModel = viewModel,
            onBack = { finish() },
        )
    }
}
