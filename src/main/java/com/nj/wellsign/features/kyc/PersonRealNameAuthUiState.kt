/*
 * UI state that offers every authentication method by default, in enum declaration order.
 */
package com.nj.wellsign.features.kyc

data class PersonRealNameAuthUiState(
    val availableMethods: List<PersonRealNameAuthMethod> = PersonRealNameAuthMethod.entries,
)
