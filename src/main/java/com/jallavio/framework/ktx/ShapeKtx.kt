/*
 * View extensions that round corners by clipping to an outline, and that change a view's height
 * directly or through an animation. topRadius, bottomRadius and radius take the radius in dp and
 * convert it on each getOutline call. A radius of 0 turns clipping off but leaves the earlier
 * outlineProvider in place.
 */
package com.jallavio.framework.ktx

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.res.Resources
import android.graphics.Outline
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider

/**
 * view设置顶部圆角
 * */
fun <T : View> T.topRadius(radius: Int): T {
    if (radius == 0) {
        clipToOutline = false
        return this
    }
    clipToOutline = true
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View?, outline: Outline?) {
            // The outline reaches one radius below the view, so the bottom corners fall outside
            // the bounds and only the top corners show rounded.
            outline?.setRoundRect(
                0, 0, view?.width ?: 0,
                (view?.height ?: 0) + TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, radius.toFloat(), Resources
                        .getSystem().displayMetrics
                ).toInt(), TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, radius
                        .toFloat(), Resources.getSystem().displayMetrics
                )
            )
        }
    }
    return this
}

/**
 * 动画改变view高度
 * */
fun View.animateHeight(
    targetValue: Int,
    duration: Long = 400,
    listener: Animator.AnimatorListener? = null,
    action: ((fraction: Float) -> Unit)? = null
) {
    post {
        // Inside post, height is read after work already queued on the view, not at call time.
        ValueAnimator.ofInt(height, targetValue).apply {
            addUpdateListener {
                // Each frame writes the value through height(), which reassigns layoutParams and
                // so requests a new layout; action gets the animated fraction.
                this@animateHeight.height(it.animatedValue as Int)
                action?.invoke(it.animatedFraction)
            }
            listener?.let(this::addListener)
            this.duration = duration
            start()
        }
    }
}

fun <T : View> T.bottomRadius(radius: Int): T {
    if (radius == 0) {
        clipToOutline = false
        return this
    }
    clipToOutline = true
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View?, outLine: Outline?) {
            // The outline starts one radius above the view, leaving only the bottom corners
            // rounded.
            outLine?.setRoundRect(
                0, (-TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, radius
                        .toFloat(), Resources.getSystem().displayMetrics
                )).toInt(), view?.width ?: 0, view?.height
                    ?: 0, TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, radius.toFloat(),
                    Resources.getSystem().displayMetrics
                )
            )
        }
    }
    return this
}

/**
 * 设置View高度
 * */
fun View.height(height: Int): View {
    (layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)).run {
        // A view without layout params gets MATCH_PARENT width and WRAP_CONTENT height first.
        // Assigning layoutParams back is what makes the new height take effect.
        this.height = height
        layoutParams = this
    }
    return this
}

/*
* view设置圆角
* */
fun <T : View> T.radius(radius: Int): T {
    if (radius == 0) {
        clipToOutline = false
        return this
    }
    clipToOutline = true
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View?, outline: Outline?) {
            outline?.setRoundRect(
                0, 0, view?.width ?: 0, view?.height ?: 0,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    radius.toFloat(),
                    Resources.getSystem().displayMetrics
                )
            )
        }
    }
    return this
}

fun setupViewCorners(radius: Int, vararg view: View) {
    // Every view passed in gets the same radius.
    view.forEach {
        it.radius(radius)
    }
}
