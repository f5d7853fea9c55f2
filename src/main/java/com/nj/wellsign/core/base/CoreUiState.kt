package com.nj.wellsign.core.base

/**
 * 不可变的 UI 状态接口（无 Compose 依赖）。
 * 通过 data class 实现，配合 copy() 进行响应式更新。
 */
interface CoreUiState
