/*
 * Shows one team's join requests: start puts a TeamInfo into the launching Intent, initData reads
 * it back and passes it to the view model, and Content draws the view model's state with
 * TeamJoinRequestsScreen, finishing on back navigation.
 */
package com.nj.wellsign.features.main.directory.team

import android.content.Intent
import android.os.Build
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import com.jallavio.framework.ktx.startActivityCompat
import com.nj.wellsign.core.state.EmptyEvent
import com.nj.wellsign.features.main.directory.TeamInfo
import dagger.hilt.android.AndroidEntryPoint

/**
 * 加入申请列表页.
 *
 */
@AndroidEntryPoint
class TeamJoinRequestsActivity : Hilt_TeamJoinRequestsActivity<TeamJoinRequestsUiState, EmptyEvent, TeamJoinRequestsViewModel>() {

    override val viewModel: TeamJoinRequestsViewModel by viewModels()

    companion object {
        fun start(teamInfo: TeamInfo) {
            startActivityCompat(TeamJoinRequestsActivity::class.java) {
                it.putExtra("com.nj.wellsign.extra.TEAM_INFO", teamInfo)
            }
        }
    }

    override fun initData() {
        // API 33 and later use the typed getParcelableExtra overload, and older versions use the
        // untyped one; both read the key written in start.
        val teamInfo: TeamInfo? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("com.nj.wellsign.extra.TEAM_INFO", TeamInfo::class.java)
        } else {
            intent.getParcelableExtra("com.nj.wellsign.extra.TEAM_INFO")
        }
        // teamInfo is null when the extra is absent, and is passed on as is.
        viewModel.initTeamJoinRequestsUiState(teamInfo)
    }

    @Composable
    override fun Content(uiState: TeamJoinRequestsUiState) {
        TeamJoinRequestsScreen(
            uiState = uiState,
            viewModel = viewModel,
            onBackNavigation = { finish() }
        )
    }
}
