/*
 * Click action, usable as a plain () -> Unit, that opens the contact page for one department
 * member. It passes the member's userId together with the teamId from the state it was built with.
 */
package com.nj.wellsign.features.main.directory.team

import com.nj.wellsign.features.main.directory.contact.ContactInfoActivity
import com.nj.wellsign.features.main.directory.contact.ContactInfoScenario

class MemberContactAction(
    private val state: DepartmentUiState,
    private val member: DepartmentMember
) : () -> Unit {
    override fun invoke() {
        openMemberContact()
    }

    private fun openMemberContact() {
        val teamId = state.teamInfo.teamId
        ContactInfoActivity.start(
            ContactInfoScenario.TeamMember(
                userId = member.userId,
                teamId = teamId
            )
        )
    }
}
