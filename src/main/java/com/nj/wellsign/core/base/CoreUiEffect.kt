package com.nj.wellsign.core.base

/**
 * 单次 UI 副作用接口（无 Compose 依赖）。
 */
interface CoreUiEffect
