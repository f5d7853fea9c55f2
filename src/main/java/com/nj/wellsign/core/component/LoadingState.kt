/*
 * Immutable loading flag plus optional text; both default to off/empty.
 */
package com.nj.wellsign.core.component

data class LoadingState(
    val isLoading: Boolean = false,
    val message: String? = null // 可选文案
)
