/*
 * Preset tip toast that loads the warning drawable with the context's theme and shows each message
 * in WARNING style, leaving the other icons null.
 */
package com.jallavio.framework.toast

import android.content.Context
import androidx.core.content.res.ResourcesCompat
import com.jallavio.framework.R

class WarningImpl(context: Context) :
    TipsToastImpl(
        context = context,
        mWarningIcon = ResourcesCompat.getDrawable(
            context.resources,
            R.drawable.ic_toast_warning,
            context.theme
        )
    ) {

    fun show(message: CharSequence?) {

        super.show(message, ToastStyle.WARNING)
    }
}
