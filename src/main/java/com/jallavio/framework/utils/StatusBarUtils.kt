package com.jallavio.framework.utils

import android.app.Activity
import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.core.view.WindowCompat

/**
 * 状态栏设置
 */
object StatusBarUtils {

    /**
     * @param darkContent dark icons and text, for a light bar color
     * @param color the bar color; ignored when [translucent]
     * @param translucent the content is laid out behind a transparent status bar
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun setStatusBar(activity: Activity, darkContent: Boolean, @ColorInt color: Int, translucent: Boolean) {
        val window = activity.window
        WindowCompat.setDecorFitsSystemWindows(window, !translucent)
        window.statusBarColor = if (translucent) Color.TRANSPARENT else color
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = darkContent
    }
}
