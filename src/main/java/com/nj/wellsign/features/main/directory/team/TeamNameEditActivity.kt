/*
 * Hosts the team name editor as a Compose activity. A caller starts it with a TeamNameEditMode
 * stored as a Parcelable extra. initData reads that mode back, using CreateTeam when it is absent,
 * and hands it to the view model. Content renders a two-route slide navigation graph that leads
 * from the name editor to the trial screen.
 */
package com.nj.wellsign.features.main.directory.team

import android.os.Build
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.jallavio.framework.ktx.startActivityCompat
import com.nj.wellsign.core.basic.BaseComposeActivity
import com.nj.wellsign.core.component.SlideNavHost
import com.nj.wellsign.core.state.EmptyEvent
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class TeamNameEditActivity : Hilt_TeamNameEditActivity<TeamNameEditUiState, EmptyEvent, TeamNameEditViewModel>() {

    companion object {
        private const val EXTRA_TEAM_NAME_EDIT_MODE = "extra_team_name_edit_mode"

        /**
         * Only the mode is passed in; the activity class and the extra key are fixed here.
         */
        fun start(editMode: TeamNameEditMode) {
            startActivityCompat(
                activityClass = TeamNameEditActivity::class.java
            ) {
                it.putExtra(EXTRA_TEAM_NAME_EDIT_MODE, editMode)
            }
        }
    }

    override val viewModel: TeamNameEditViewModel by viewModels()

    override fun initData() {
        // The typed getParcelableExtra overload exists only from API 33 (TIRAMISU), so older
        // devices fall back to the deprecated reified form; either null result becomes CreateTeam.
        val editMode = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(EXTRA_TEAM_NAME_EDIT_MODE, TeamNameEditMode::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<TeamNameEditMode>(EXTRA_TEAM_NAME_EDIT_MODE)
        }) ?: TeamNameEditMode.CreateTeam

        viewModel.initTeamNameEditUiState(editMode)
    }

    @Composable
    override fun Content(uiState: TeamNameEditUiState) {
        // Remembered so the same back stack survives recompositions triggered by new uiState
        // values.
        val navController = rememberNavController()

        SlideNavHost(
            navController = navController,
            startDestination = TeamNameEditNavigation.TeamNameEdit.route
        ) {
            // The editor is the start destination, so its back action finishes the activity
            // instead of popping. The trailing lambda is its forward action.
            composable(TeamNameEditNavigation.TeamNameEdit.route) {
                TeamNameEditScreen(
                    uiState = uiState,
                    viewModel = viewModel,
                    onBackNavigation = {
                        finish()
                    }
                ) {
                    // Pushes the trial route onto this controller's back stack above the editor.
                    navController.navigate(TeamNameEditNavigation.TeamTrial.route)
                }
            }

            composable(TeamNameEditNavigation.TeamTrial.route) {
                TeamTrialScreen()
            }
        }
    }
}
