/*
 * Success toast that passes the success icon, resolved against the context's theme, to
 * TipsToastImpl and shows each message in the SUCCESS style.
 */
package com.jallavio.framework.toast

import android.content.Context
import com.jallavio.framework.R
import androidx.core.content.res.ResourcesCompat

/**
 * 成功提示框
 */
class SuccessImpl(context: Context) : TipsToastImpl(
    context,
    mSuccessIcon = ResourcesCompat.getDrawable(
        context.resources,
        R.drawable.ic_toast_success,
        context.theme
    )
) {

    fun show(message: CharSequence?) {
        show(message, ToastStyle.SUCCESS)
    }

}
