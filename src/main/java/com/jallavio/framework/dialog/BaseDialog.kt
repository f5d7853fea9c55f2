package com.jallavio.framework.dialog

import android.content.Context
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatDialog
import com.jallavio.framework.R

/**
 * 对话框：透明窗口背景、无标题、背景变暗，内容由 BaseDialogFragment.Builder 设置
 */
open class BaseDialog @JvmOverloads constructor(
    context: Context,
    @StyleRes themeResId: Int = R.style.BaseDialogStyle,
) : AppCompatDialog(context, themeResId) {

    /**
     * Window animation styles for BaseDialogFragment.Builder.setAnimStyle.
     */
    object AnimStyle {
        /** Scales in from 110 % while fading in, fades out. */
        @JvmField
        @StyleRes
        val IOS: Int = R.style.IOSAnimStyle
    }
}
