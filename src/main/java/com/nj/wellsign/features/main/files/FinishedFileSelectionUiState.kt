package com.nj.wellsign.features.main.files

import com.nj.wellsign.core.state.BaseUiState
import com.nj.wellsign.features.main.directory.AccountIdentity

/**
 * 已完成文件选择页的 UI 状态。
 */
data class FinishedFileSelectionUiState(
    val paginationState: FinishedFileSelectionPaginationState = FinishedFileSelectionPaginationState(),
    val migrateTeamId: String? = null,
    val identity: AccountIdentity? = null,
    val finishedTabMode: FinishedTabMode = FinishedTabMode.List,
) : BaseUiState
