package com.nj.wellsign.features.settings

/**
 * Reducer that sends the flow back to its first step and copies every other ui state field
 * unchanged.
 */
internal object ResetVerifyStateUpdater : (SignPasswordSettingsUiState) -> SignPasswordSettingsUiState {

    override fun invoke(state: SignPasswordSettingsUiState): SignPasswordSettingsUiState {
        return state.copy(
            verifyState = SignPasswordVerifyState.VerifyOldPassword
        )
    }
}
