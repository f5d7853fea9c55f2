/*
 * Holds the screen's data; both fields start null until set.
 */
package com.nj.wellsign.features.kyc

import com.nj.wellsign.core.state.BaseUiState

data class RealNameCertificateUiState(
    val owner: RealNameCertificateOwner? = null,
    val realNameCertificate: RealNameCertificate? = null
): BaseUiState
