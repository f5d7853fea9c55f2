package com.nj.wellsign.features.splash.presentation.state

import com.nj.wellsign.core.state.BaseUiState

/**
 * 启动页 UI 状态
 */
data class SplashUiState(
    val countDown: Int = 3
): BaseUiState
