/*
 * Returned from a DisposableEffect, so leaving composition triggers the shared FormStateDefaults
 * clear. It keeps no state of its own.
 */
package com.nj.wellsign.features.template

import com.nj.wellsign.features.reader.domain.model.FormStateDefaults
import androidx.compose.runtime.DisposableEffectResult

/**
 * 表单缓存清理器
 * 实现 DisposableEffectResult 接口，在 Composable 销毁时自动清理表单缓存
 */
internal class FormStateCacheCleaner : DisposableEffectResult {
    override fun dispose() {
        // 清理表单缓存
        FormStateDefaults.clearCacheFormState()
    }
}
