package com.nj.wellsign.features.settings

import com.nj.wellsign.core.manager.UserInfoManager

/**
 * Reducer that sends the flow back to its first step and copies every other ui state field
 * unchanged.
 */
internal object ResetVerifyStateUpdater : (SignPasswordSettingsUiState) -> SignPasswordSettingsUiState {

    override fun invoke(state: SignPasswordSettingsUiState): SignPasswordSettingsUiState {
        // The first step is chosen from the cached user info, as at construction.
        val hasSignPassword = UserInfoManager.getUserInfo()?.setRealNamePassword == true
        return state.copy(
            verifyState = if (hasSignPassword) SignPasswordVerifyState.VerifyOldPassword
            else SignPasswordVerifyState.SetNewPassword
        )
    }
}
