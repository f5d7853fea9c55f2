/*
 * Hosts the join-team screen. initData reads a UserOrTeamDetail parcel from the launching intent
 * and hands it to JoinTeamViewModel. Content renders JoinTeamScreen with the given state, the view
 * model and finish as its close callback.
 */
package com.nj.wellsign.features.main.directory.team

import android.os.Build
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import com.jallavio.framework.ktx.startActivityCompat
import com.nj.wellsign.core.state.EmptyEvent
import com.nj.wellsign.features.main.directory.contact.UserOrTeamDetail
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class JoinTeamActivity : Hilt_JoinTeamActivity<JoinTeamUiState, EmptyEvent, JoinTeamViewModel>() {
    override val viewModel: JoinTeamViewModel by viewModels()

    @Composable
    override fun Content(uiState: JoinTeamUiState) {
        JoinTeamScreen(
            uiState,
            viewModel,
            ::finish
        )
    }

    override fun initData() {
        // On API 33 and above the typed getParcelableExtra overload is used. Older versions use
        // the deprecated untyped one, whose warning the annotation silences. Either returns null
        // when the extra is missing, and that null reaches initJoinTeamUiState.
        @Suppress("DEPRECATION")
        val userOrTeamDetail = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(EXTRA_TEAM_DETAIL, UserOrTeamDetail::class.java)
        } else intent.getParcelableExtra(EXTRA_TEAM_DETAIL)
        viewModel.initJoinTeamUiState(userOrTeamDetail)
    }

    companion object {
        private const val EXTRA_TEAM_DETAIL = "extra_team_detail"
        /**
         * start stores the detail under EXTRA_TEAM_DETAIL, the same key initData reads back.
         */
        fun start(teamDetail: UserOrTeamDetail) = startActivityCompat(JoinTeamActivity::class.java) {
            it.putExtra(EXTRA_TEAM_DETAIL, teamDetail)
        }
    }
}
