/*
 * Error toast that passes the error icon, resolved against the context's theme, to TipsToastImpl
 * and shows each message in the ERROR style.
 */
package com.jallavio.framework.toast

import android.content.Context
import com.jallavio.framework.R
import androidx.core.content.res.ResourcesCompat

/**
 * 错误提示框
 */
class ErrorImpl(context: Context) : TipsToastImpl(
    context,
    mErrorIcon = ResourcesCompat.getDrawable(
        context.resources,
        R.drawable.ic_toast_error,
        context.theme
    )
) {

    fun show(message: CharSequence?) {
        show(message, ToastStyle.ERROR)
    }

}
