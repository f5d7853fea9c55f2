/*
 * Defines the forward and back slide transitions for animated content, each a 300 ms tween that
 * moves the entering and leaving content together.
 */
package com.nj.wellsign.core.component

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.tween

data object NavigationDefaults {

    /**
     * For forward navigation, both slides head toward the start edge, so new content comes in from
     * the end side while old content exits at the start.
     */
    fun <T> transitionSpec(): AnimatedContentTransitionScope<T>.() -> ContentTransform = {
        ContentTransform(
            slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Start, animationSpec = tween(300)),
            slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Start, animationSpec = tween(300))
        )
    }

    /**
     * Back navigation uses Right, which ignores layout direction, unlike Start; in left-to-right
     * layouts it reverses the forward slide.
     */
    fun <T> popTransitionSpec(): AnimatedContentTransitionScope<T>.() -> ContentTransform = {
        ContentTransform(
            slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Right, animationSpec = tween(300)),
            slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Right, animationSpec = tween(300))
        )
    }
}
