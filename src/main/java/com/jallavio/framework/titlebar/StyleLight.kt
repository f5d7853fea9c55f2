/*
 * Fixed light look for the title bar, with ARGB literal colors and a back arrow loaded from a
 * resource. The left and right views share one selector recipe that tints them while pressed or
 * focused.
 */
package com.jallavio.framework.titlebar

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import com.jallavio.framework.R

/**
 * 亮色样式：白底、深色文字、黑色返回箭头
 */
open class StyleLight : ITitleBarStyleService {

    override fun getTitleBarBackground(context: Context): Drawable = ColorDrawable(Color.WHITE)

    /**
     * The literal is a Long because it exceeds Int.MAX_VALUE; toInt keeps the same 32 ARGB bits.
     */
    override fun getTitleColor(context: Context): ColorStateList = ColorStateList.valueOf(0xFF222222.toInt())

    override fun getLeftTitleColor(context: Context): ColorStateList = ColorStateList.valueOf(0xFF666666.toInt())

    override fun getRightTitleColor(context: Context): ColorStateList = ColorStateList.valueOf(0xFF666666.toInt())

    override fun getLineDrawable(context: Context): Drawable = ColorDrawable(0xFFECECEC.toInt())

    /**
     * Nullable to match ResourcesCompat.getDrawable.
     */
    override fun getBackButtonDrawable(context: Context): Drawable? =
        ResourcesCompat.getDrawable(context.resources, R.drawable.ic_arrows_left_black, context.theme)

    /**
     * Builds a new selector on each call, so every view gets its own drawable and its own state.
     */
    override fun getLeftTitleBackground(context: Context): Drawable = SelectorDrawable.builder()
        .setDefault(ColorDrawable(Color.TRANSPARENT))
        .setFocused(ColorDrawable(0x0C000000))
        .setPressed(ColorDrawable(0x0C000000))
        .build()

    /**
     * Calls the left builder, so the right view gets a separate instance with the same look.
     */
    override fun getRightTitleBackground(context: Context): Drawable = getLeftTitleBackground(context)
}
