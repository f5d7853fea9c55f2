/*
 * Bridges the user-info flow into the view model: each emitted UserInfo, null included, replaces
 * the userInfo field of AccountLinkUiState through the model's updateUiState, leaving the
 * countdown fields untouched.
 */
package com.nj.wellsign.features.settings

import kotlinx.coroutines.flow.FlowCollector

/**
 * 收集用户信息的变化，并写入 [AccountLinkViewModel] 的 UI 状态
 */
class UserInfoCollector(private val model: AccountLinkViewModel): FlowCollector<UserInfo?> {

    /**
     * 收到新的用户信息时更新 UI 状态
     */
    override suspend fun emit(value: UserInfo?) {
        onUserInfo(userInfo = value)
    }

    private suspend fun onUserInfo(userInfo: UserInfo?) {
        updateUiState {
            copy(userInfo = userInfo)
        }
    }

    private fun updateUiState(transform: AccountLinkUiState.() -> AccountLinkUiState) {
        model.updateUiState { transform() }
    }
}
