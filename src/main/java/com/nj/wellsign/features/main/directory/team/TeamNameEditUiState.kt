/*
 * Holds the team name screen's state: whether it creates or renames a team, plus the editable name
 * text.
 */
package com.nj.wellsign.features.main.directory.team

import androidx.compose.foundation.text.input.TextFieldState
import com.nj.wellsign.core.state.BaseUiState

data class TeamNameEditUiState(
    val editMode: TeamNameEditMode = TeamNameEditMode.CreateTeam,
    val teamNameState: TextFieldState =
        TextFieldState(),
) : BaseUiState
