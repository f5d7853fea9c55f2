/*
 * Defines the row kinds of the signer selection list: a text header, a team department, a team
 * member, and a friend contact that carries a flag to hide its divider.
 */
package com.nj.wellsign.features.signflow.signer.selection

import com.nj.wellsign.features.main.directory.Contact
import com.nj.wellsign.features.main.directory.TeamDepartment

sealed class SignerSelectionElement {

    data class Header(val label: String) : SignerSelectionElement()

    data class Department(val department: TeamDepartment) : SignerSelectionElement()

    data class TeamMember(val teamMember: Contact) : SignerSelectionElement()

    data class FriendContact(
        val contact: Contact,
        /**
         * Whether to hide the divider.
         */
        val hiddenDivider: Boolean
    ) : SignerSelectionElement()
}
