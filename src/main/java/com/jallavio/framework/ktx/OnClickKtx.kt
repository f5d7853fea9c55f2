/*
 * Click helpers for views: onClick guards the listener against repeated taps by time, and
 * setClickDisabled/setClickEnabled toggle clickability and dim the alpha; each returns the view
 * for chaining.
 */
package com.jallavio.framework.ktx

import android.os.SystemClock
import android.view.View
import android.widget.CheckBox
import com.jallavio.framework.R

/**
 * 函数式防止重复点击的实现,
 * 对于需要重复点击的点赞等功能，请使用[setOnClickListener]
 *
 */
fun <V : View> V.onClick(wait: Long = 200L, onClickBlock: (View) -> Unit): V {
    setOnClickListener {
        val now = SystemClock.uptimeMillis()
        // The last accepted click time is stored in the view's tag, and a missing tag counts as 0.
        // With wait 200, a tap at 1000 ms is accepted and one at 1150 ms is dropped.
        val lastTime = (getTag(R.id.click_time_stamp) as? Long) ?: 0L
        if (now - lastTime > wait) {
            setTag(R.id.click_time_stamp, now)
            onClickBlock.invoke(this)
        }
    }
    return this
}

/**
 * 禁止点击，注意这个方法和[onClick]会相互影响，对于仅仅需要禁用点击使用该方法更好 onClick会设置防止重复点击
 */
fun <V : View> V.setClickDisabled(disabled: Boolean = true, disabledAlpha: Float = 0.3f): V {
    // A later setOnClickListener, including through onClick, makes the view clickable again and
    // undoes this.
    isClickable = !disabled
    alpha = if (disabled) disabledAlpha else 1f
    (this as? CheckBox)?.let {//兼容CheckBox
        isEnabled = !disabled
    }
    return this
}

/**
 * 和[setClickDisabled]功能类似，只是参数不同
 * 使用者可以自行选择用enabled还是disabled
 */
fun <V : View> V.setClickEnabled(enabled: Boolean = true, disabledAlpha: Float = 0.3f): V {
    isClickable = enabled
    alpha = if (enabled) 1f else disabledAlpha
    (this as? CheckBox)?.let {//兼容CheckBox
        isEnabled = enabled
    }
    return this
}
