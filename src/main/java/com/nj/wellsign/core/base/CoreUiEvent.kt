package com.nj.wellsign.core.base

/**
 * 用户事件接口（无 Compose 依赖）。
 */
interface CoreUiEvent
