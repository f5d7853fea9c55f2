/*
 * Renders one team list entry, either a member or a department, with a divider under every entry
 * but the last. A click opens the matching screen: the member's contact info, identified by user
 * id and team id, or the department screen with the team info. The index and the full list are
 * used only to decide whether the divider is drawn.
 */
package com.nj.wellsign.features.main.directory

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.nj.wellsign.features.main.directory.contact.ContactInfoActivity
import com.nj.wellsign.features.main.directory.contact.ContactInfoScenario
import com.nj.wellsign.features.main.directory.team.DepartmentActivity
import com.nj.wellsign.features.ui.theme.Theme

internal class TeamElementItemContent(
    private val element: TeamElement,
    private val teamInfo: TeamInfo,
    private val index: Int,
    private val elements: List<TeamElement>
) {

    /**
     * Elements of any other TeamElement type do nothing on click.
     */
    private fun onTeamElementClick(element: TeamElement, info: TeamInfo) {
        if (element is TeamElement.TeamMember) {
            // Members without a team id cannot be opened
            val teamId = element.teamUser.teamId ?: return
            ContactInfoActivity.start(
                ContactInfoScenario.TeamMember(userId = element.teamUser.userId, teamId = teamId)
            )
        }
        if (element is TeamElement.TeamDepartment) {
            DepartmentActivity.start(department = element.department, teamInfo = info)
        }
    }

    @Composable
    fun renderItem(item: LazyItemScope) {
        TeamElementItem(
            element = element,
            onClick = { onTeamElementClick(element, teamInfo) }
        )
        // Skips the divider for the last entry: with 3 elements, indices 0 and 1 get one and index
        // 2 does not.
        if (index < elements.size - 1) {
            HorizontalDivider(modifier = Modifier.padding(start = 64.dp), thickness = 0.5.dp, color = Theme.color.line)
        }
    }

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        renderItem(scope)
    }
}
