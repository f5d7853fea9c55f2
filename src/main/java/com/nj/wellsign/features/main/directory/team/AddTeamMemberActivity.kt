/*
 * Opens a screen for adding members to a team. `start` puts the team into the intent, and
 * `initData` reads it back and hands it to the view model, which loads that team's external
 * contacts. `Content` renders `AddTeamMemberScreen` from the current ui state. The screen also
 * listens on the "refresh_address_book" bus channel so that it can reload contacts, and the view
 * model posts to that same channel after adding members.
 */
package com.nj.wellsign.features.main.directory.team

import android.os.Build
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.ktx.startActivityCompat
import com.nj.wellsign.core.basic.BaseComposeActivity
import com.nj.wellsign.core.state.EmptyEvent
import com.nj.wellsign.features.main.directory.TeamInfo
import dagger.hilt.android.AndroidEntryPoint

/**
 * @Description：添加团队成员页面
 */
@AndroidEntryPoint
class AddTeamMemberActivity : Hilt_AddTeamMemberActivity<AddTeamMemberUiState, EmptyEvent, AddTeamMemberViewModel>(){
    override val viewModel: AddTeamMemberViewModel by viewModels()

    companion object {
        // The extra key here must match the one read in `initData`, or `teamInfo` arrives as null.
        fun start(teamInfo: TeamInfo) {
            startActivityCompat(AddTeamMemberActivity::class.java) {
                it.putExtra("com.nj.wellsign.extra.TEAM_INFO", teamInfo)
            }
        }
    }

    override fun initData() {
        // On API 33 and above the typed overload is used, and older versions fall back to the
        // deprecated untyped call. The result is null when the extra is absent.
        val teamInfo: TeamInfo? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("com.nj.wellsign.extra.TEAM_INFO", TeamInfo::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra("com.nj.wellsign.extra.TEAM_INFO")
            }
        viewModel.initAddTeamMemberUiState(
            teamInfo = teamInfo
        )

        // The observer is bound to this activity's lifecycle and ignores the payload, so any post
        // on the channel reloads contacts.
        LiveDataBus.with("refresh_address_book", Any::class.java).observe(this) {
            viewModel.refreshExternalContacts()
        }
    }

    @Composable
    override fun Content(uiState: AddTeamMemberUiState) {
        AddTeamMemberScreen(uiState = uiState, viewModel = viewModel, onBack = { finish() })
    }
}
