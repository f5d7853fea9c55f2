/*
 * Supplies the background, text colors, divider and icons for a TitleBar. TitleBar reads them in
 * its constructor, where layout attributes can override the colors and the left icon.
 */
package com.jallavio.framework.titlebar

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable

/**
 * TitleBar 样式
 */
interface ITitleBarStyleService {
    fun getTitleBarBackground(context: Context): Drawable
    fun getTitleColor(context: Context): ColorStateList
    fun getLeftTitleColor(context: Context): ColorStateList
    fun getRightTitleColor(context: Context): ColorStateList
    fun getLineDrawable(context: Context): Drawable
    /**
     * Null leaves the left view without an icon.
     */
    fun getBackButtonDrawable(context: Context): Drawable?
    fun getLeftTitleBackground(context: Context): Drawable
    fun getRightTitleBackground(context: Context): Drawable
}
