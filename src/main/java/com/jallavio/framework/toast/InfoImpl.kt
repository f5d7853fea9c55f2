/*
 * Plain info toast that passes no icon and shows messages in the INFO style.
 */
package com.jallavio.framework.toast

import android.content.Context

/**
 * 普通提示框
 */
class InfoImpl(context: Context) : TipsToastImpl(context) {

    fun show(message: CharSequence?) {
        show(message, ToastStyle.INFO)
    }

}
