/*
 * Bundles the paged selectable records with an optional migrateTeamId and AccountIdentity, both
 * null until supplied.
 */
package com.nj.wellsign.features.main.files

import com.nj.wellsign.core.state.BaseUiState
import com.nj.wellsign.features.main.directory.AccountIdentity

data class FileSelectionUiState(
    val paginationState: FileSelectionPaginationState = FileSelectionPaginationState(),
    val migrateTeamId: String? = null,
    val identity: AccountIdentity? = null
) : BaseUiState
