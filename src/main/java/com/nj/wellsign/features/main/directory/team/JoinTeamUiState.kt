/*
 * Immutable screen state holding the optional team detail, null until the view model sets it.
 */
package com.nj.wellsign.features.main.directory.team

import com.nj.wellsign.core.state.BaseUiState
import com.nj.wellsign.features.main.directory.contact.UserOrTeamDetail

data class JoinTeamUiState(
    val teamDetail: UserOrTeamDetail? = null
) : BaseUiState
