package com.nj.wellsign.core.state

/**
 * Base interface for all UI states.
 */
interface BaseUiState
