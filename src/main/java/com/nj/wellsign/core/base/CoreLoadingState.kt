package com.nj.wellsign.core.base

/**
 * 加载状态数据类（无 Compose 依赖）。
 */
data class CoreLoadingState(
    val isLoading: Boolean = false,
    val message: String? = null
)
