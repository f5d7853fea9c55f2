/*
 * Screen state: a countdown starting at 30, and the verification URL, null until loaded.
 */
package com.nj.wellsign.features.kyc

import com.nj.wellsign.core.state.BaseUiState

data class BiometricAuthUiState(
    val countDown: Int = 30,
    val biometricAuthUrl: String? = null
) : BaseUiState
