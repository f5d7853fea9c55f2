package com.nj.wellsign.features.main

import com.nj.wellsign.features.main.directory.AccountIdentity

/**
 * 主界面 UI 状态，包含对话框和网络状态
 */
data class MainUiState(
    val isNetworkConnected: Boolean = true,
    val availableIdentityDialogState: AccountIdentity? = null,
    val unavailableIdentityDialogState: AccountIdentity? = null,
    val sdkoAuthFailedDialogState: Boolean = false,
    val isImportDocumentObserverEnabled: Boolean = false,
    val identitySelectionDialogState: Boolean = false,
    val userIdentity: AccountIdentity? = null,
    val createTeamDeniedDialogState: Boolean = false
)
