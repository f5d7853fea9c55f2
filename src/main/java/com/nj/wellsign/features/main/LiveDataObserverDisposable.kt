/*
 * Ties one LiveData observer's lifetime to a Compose disposable effect.
 */
package com.nj.wellsign.features.main

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * LiveData 观察资源的销毁句柄。
 */
class LiveDataObserverDisposable(
    private val liveData: LiveData<Any?>,
    private val observer: Observer<Any?>
) : DisposableEffectResult {
    override fun dispose() {
        // Runs when the effect leaves composition, so this observer stops receiving updates.
        liveData.removeObserver(observer)
    }
}
