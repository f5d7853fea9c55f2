/*
 * Screen for one real-name authentication method: it collects the view model's UI state with
 * lifecycle awareness and passes that state, the method and the back callback to a stateless
 * content composable.
 */
package com.nj.wellsign.features.kyc

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

@Composable
fun PersonRealNameAuthScreen(
    model: PersonRealNameAuthViewModel = viewModel(),
    method: PersonRealNameAuthMethod,
    onBackNavigation: () -> Unit,
) {
    val uiState by model.uiState.collectAsStateWithLifecycle()
    PersonRealNameAuthContent(
        state = uiState,
        method = method,
        onBackNavigation = onBackNavigation
    )
}

/**
 * Every parameter has a default, so this can be called with no arguments.
 */
@Composable
private fun PersonRealNameAuthContent(
    state: PersonRealNameAuthUiState = PersonRealNameAuthUiState(),
    method: PersonRealNameAuthMethod = PersonRealNameAuthMethod.AliPay,
    onBackNavigation: () -> Unit = {},
) {
}
