// Stands in for UltraSwipeRefresh (com.king.ultraswiperefresh): UltraSwipeRefreshState.
package com.king.ultraswiperefresh

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

/**
 * Controls and tells the state of an [UltraSwipeRefresh]: set [isRefreshing] / [isLoading] to false when
 * the refresh or the next page has finished (or to true to show the indicator without a gesture).
 */
@Stable
class UltraSwipeRefreshState(isRefreshing: Boolean, isLoading: Boolean) {
    var isRefreshing: Boolean by mutableStateOf(isRefreshing)
    var isLoading: Boolean by mutableStateOf(isLoading)

    /** True while the user drags the content beyond its edge. */
    var isSwipeInProgress: Boolean by mutableStateOf(false)
        internal set

    internal val offsetAnimatable = Animatable(0f)

    /** How far the content is pulled: > 0 down (header shown), < 0 up (footer shown), in px. */
    val indicatorOffset: Float get() = offsetAnimatable.value

    internal var headerHeight by mutableFloatStateOf(0f)
    internal var footerHeight by mutableFloatStateOf(0f)

    /** The header is pulled far enough that letting go starts a refresh. */
    val isExceededRefreshTrigger: Boolean get() = headerHeight > 0f && indicatorOffset >= headerHeight

    /** The footer is pulled far enough that letting go starts loading the next page. */
    val isExceededLoadMoreTrigger: Boolean get() = footerHeight > 0f && -indicatorOffset >= footerHeight

    internal suspend fun snapOffsetTo(value: Float) {
        offsetAnimatable.snapTo(value)
    }

    internal suspend fun animateOffsetTo(value: Float) {
        offsetAnimatable.animateTo(value)
    }
}

@Composable
fun rememberUltraSwipeRefreshState(isRefreshing: Boolean = false, isLoading: Boolean = false): UltraSwipeRefreshState {
    return remember { UltraSwipeRefreshState(isRefreshing, isLoading) }
}
