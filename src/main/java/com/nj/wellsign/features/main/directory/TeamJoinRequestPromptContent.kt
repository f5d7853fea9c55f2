/*
 * Shows the pending team join request prompt with the number of applicants and opens the join
 * request list for this team when tapped.
 */
package com.nj.wellsign.features.main.directory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.nj.wellsign.features.main.directory.team.TeamJoinRequestsActivity

internal class TeamJoinRequestPromptContent(private val teamInfo: TeamInfo) {

    private fun openJoinRequests(info: TeamInfo) {
        TeamJoinRequestsActivity.start(info)
    }

    @Composable
    fun renderItem(item: LazyItemScope) {
        // A null applicant list shows as 0 pending requests.
        val prompt = ContactsPrompt.TeamJoinRequestPending(teamInfo.applyTeamUserList?.size ?: 0)
        ContactsPromptContent(prompt = prompt, onClick = { openJoinRequests(teamInfo) })
    }

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        renderItem(scope)
    }
}
