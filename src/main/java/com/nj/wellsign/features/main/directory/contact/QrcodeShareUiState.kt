/*
 * Share screen state holding the QR code scenario, null until one is set.
 */
package com.nj.wellsign.features.main.directory.contact

import androidx.compose.runtime.Stable
import com.nj.wellsign.core.state.BaseUiState

@Stable
data class QrcodeShareUiState(
    val scenario: QrcodeScenario? = null,
) : BaseUiState
