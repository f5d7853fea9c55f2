/*
 * Holds the directory screen's immutable UI state: suggested friends, contacts, team and
 * department data, and dialog flags.
 */
package com.nj.wellsign.features.main.directory

import com.nj.wellsign.core.state.BaseUiState
import com.nj.wellsign.features.main.directory.contact.SuggestedFriend

/**
 * showTeamMemberLimitDialog holds a nullable TeamInfo rather than a Boolean and defaults to null;
 * departmentList defaults to empty, but its type also allows null.
 */
data class DirectoryUiState(
    val suggestedFriends: List<SuggestedFriend> = emptyList(),
    val contactList: List<Contact> = emptyList(),
    val showCreateTeamDeniedDialog: Boolean = false,
    val teamInfo: TeamInfo? = null,
    val showTeamMemberLimitDialog: TeamInfo? = null,
    val isPersonIdentity: Boolean = false,
    val showCreateDepartmentDialog: Boolean = false,
    val departmentList: List<Department>? = emptyList()
) : BaseUiState
