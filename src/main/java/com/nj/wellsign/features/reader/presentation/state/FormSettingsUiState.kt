/*
 * Immutable form settings screen state; by default it starts on a sign grid at page zero of zero,
 * with no specified signers.
 */
package com.nj.wellsign.features.reader.presentation.state

import com.nj.wellsign.core.state.BaseUiState
import com.nj.wellsign.features.main.directory.Contact

data class FormSettingsUiState(
    val formState: FormState = FormState.SignGrid(),
    val formObjectStatus: Int = 0,
    val currentPage: Int = 0,
    val totalPages: Int = 0,
    val specifiedSigners: List<Contact> = emptyList(),
) : BaseUiState
