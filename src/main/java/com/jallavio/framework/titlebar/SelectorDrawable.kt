/*
 * Builds a StateListDrawable from up to three drawables through its nested Builder. The Builder
 * only stores them, and drawables that were never set are left out.
 */
package com.jallavio.framework.titlebar

import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable

/**
 * 状态选择器 Drawable：按下、获得焦点、默认三种状态
 */
class SelectorDrawable : StateListDrawable() {

    /**
     * Each setter replaces the drawable set before for that state.
     */
    class Builder {
        private var default: Drawable? = null
        private var focused: Drawable? = null
        private var pressed: Drawable? = null

        fun setDefault(drawable: Drawable): Builder = apply { default = drawable }

        fun setFocused(drawable: Drawable): Builder = apply { focused = drawable }

        fun setPressed(drawable: Drawable): Builder = apply { pressed = drawable }

        /**
         * States are matched in order, so pressed wins over focused and the default comes last.
         */
        fun build(): SelectorDrawable = SelectorDrawable().apply {
            pressed?.let { addState(intArrayOf(android.R.attr.state_pressed), it) }
            focused?.let { addState(intArrayOf(android.R.attr.state_focused), it) }
            // An empty state set matches every state, so adding it before the others would hide
            // them.
            default?.let { addState(intArrayOf(), it) }
        }
    }

    /**
     * Lets Java callers write SelectorDrawable.builder().
     */
    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
