/*
 * Animates a lazy list by a pixel delta, but only for positive deltas, so zero and negative values
 * never scroll.
 */
package com.nj.wellsign.features.main.files

import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState

class ScrollDeltaCollector(private val listState: LazyListState) {
    suspend fun emitDelta(delta: Float) {
        if (delta > 0f)
            listState.animateScrollBy(delta)
    }
}
