package com.nj.wellsign.core.state

/**
 * Common loading state that can be used within UiState classes.
 */
data class LoadingState(
    val isLoading: Boolean = false,
    val loadingMessage: String? = null
) : BaseUiState
