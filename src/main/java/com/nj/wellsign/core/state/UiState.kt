package com.nj.wellsign.core.state

/**
 * Generic UI state wrapper for async operations.
 * Provides a consistent way to handle loading, success, and error states.
 */
sealed interface UiState<out T> {
    /**
     * Idle, Loading and Error use Nothing, so they fit any UiState<T>.
     */
    data object Idle : UiState<Nothing>
    data object Loading : UiState<Nothing>
    data class Success<T>(val data: T) : UiState<T>
    data class Error(val message: String?, val cause: Throwable? = null) : UiState<Nothing>
}
