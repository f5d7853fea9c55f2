/*
 * Holds the return-flow screen state: link identifiers, loaded detail, return workflows grouped by
 * level, the current level, and the chosen return level and signers.
 */
package com.nj.wellsign.features.signflow

import com.nj.wellsign.core.state.BaseUiState

data class SignFlowReturnUiState(
    // 属性（数据）
    val signLinkId: String? = null,
    val linkKey: String? = null,
    val signDetail: com.nj.wellsign.features.signdetail.SignDetail? = null,
    val backWorkflows: List<List<BackWorkflow>> = emptyList(),
    val currentLevel: Int = 0,
    val returnLevel: Int = 0,
    val returnSigners: List<BackWorkflow> = emptyList()
): BaseUiState
