package com.nj.wellsign.features.main.directory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.nj.wellsign.features.main.directory.team.TeamJoinRequestsActivity

private class TeamJoinRequestPromptContent(private val teamInfo: TeamInfo) :
    @Composable
    LazyItemScope.() -> Unit {

    private fun openJoinRequests(info: TeamInfo) {
        TeamJoinRequestsActivity.start(info)
    }

    @Composable
    fun renderItem(item: LazyItemScope) {
        // The count is the size of applyTeamUserList. An empty list still builds the prompt, with
        // zero.
        val prompt = ContactsPrompt.TeamJoinRequestPending(teamInfo.applyTeamUserList.size)
        // The click opens the screen with the teamInfo captured when this item was built.
        ContactsPromptContent(prompt = prompt, onClick = { openJoinRequests(teamInfo) })
    }

    @Composable
    override operator fun invoke(scope: LazyItemScope) {
        renderItem(scope)
    }
}
