/*
 * Supplies the look of a see-through title bar: a transparent background and divider, white text
 * for all three titles, a white back arrow, and pressed or focused feedback on the side titles.
 * Each getter builds a new object on every call, so callers never share drawable state.
 */
package com.jallavio.framework.titlebar

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import com.jallavio.framework.R
import androidx.core.content.res.ResourcesCompat

/**
 * 透明样式
 */
class StyleTransparent : ITitleBarStyleService {

    override fun getTitleBarBackground(context: Context): Drawable {
        return ColorDrawable(Color.TRANSPARENT)
    }

    override fun getTitleColor(context: Context): ColorStateList {
        return ColorStateList.valueOf(Color.WHITE)
    }

    override fun getLeftTitleColor(context: Context): ColorStateList {
        return ColorStateList.valueOf(Color.WHITE)
    }

    override fun getRightTitleColor(context: Context): ColorStateList {
        return ColorStateList.valueOf(Color.WHITE)
    }

    override fun getLineDrawable(context: Context): Drawable {
        return ColorDrawable(Color.TRANSPARENT)
    }

    /**
     * This is nullable because ResourcesCompat.getDrawable may return null for this resource.
     */
    override fun getBackButtonDrawable(context: Context): Drawable? {
        return ResourcesCompat.getDrawable(context.resources, R.drawable.ic_arrows_left_white, context.theme)
    }

    /**
     * The side title stays transparent at rest and switches to one shared tint when focused or
     * pressed.
     */
    override fun getLeftTitleBackground(context: Context): Drawable {
        return SelectorDrawable.builder()
            .setDefault(ColorDrawable(Color.TRANSPARENT))
            .setFocused(ColorDrawable(0x22000000))
            .setPressed(ColorDrawable(0x22000000))
            .build()
    }

    /**
     * This uses the same state mapping as the left title, so both side buttons react alike.
     */
    override fun getRightTitleBackground(context: Context): Drawable {
        return SelectorDrawable.builder()
            .setDefault(ColorDrawable(Color.TRANSPARENT))
            .setFocused(ColorDrawable(0x22000000))
            .setPressed(ColorDrawable(0x22000000))
            .build()
    }

}
