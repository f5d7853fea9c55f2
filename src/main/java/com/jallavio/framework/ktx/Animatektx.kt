/*
 * View extensions that start endless or timed animations and return the same view for chaining;
 * the animator or animation object is not returned to the caller.
 */
package com.jallavio.framework.ktx

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation

inline fun <T : View> T.beating(): T = apply {
    // Moves the view up 100 pixels and back, 800 ms each way, forever.
    ObjectAnimator.ofFloat(this, "translationY", 0f, -100f).apply {
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        duration = 800
        start()
    }
}

inline fun <T : View> T.flickering(): T = apply {
    AlphaAnimation(1f, 0f).apply {
        duration = 500
        interpolator = LinearInterpolator()
        repeatCount = Animation.INFINITE
        repeatMode = Animation.REVERSE
    }.also {
        startAnimation(it)
    }
}

inline fun <T : View> T.shaking(count: Int = 8): T = apply {
    TranslateAnimation(0f, 10f, 0f, 0f).apply {
        duration = 1000
        // CycleInterpolator runs count sine cycles within the 1000 ms, so the view swings between
        // -10 and +10 pixels; the default of 8 gives eight swings.
        interpolator = CycleInterpolator(count.toFloat())
    }.also {
        startAnimation(it)
    }
}
