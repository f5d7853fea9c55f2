/*
 * Screen state holding the current signature templates, empty until loaded.
 */
package com.nj.wellsign.features.signseal

import com.nj.wellsign.young.wellsignsdk.bean.LocalSignTemplate

data class TemplateSignatureUiState(
    val signatures: List<LocalSignTemplate> = emptyList()
)
