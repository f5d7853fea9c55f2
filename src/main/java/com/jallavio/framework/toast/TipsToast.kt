/*
 * Global toast entry point that keeps the Application context given to init. Four lazily built
 * toasts, reused across calls, back the error, info, success and warning shortcuts. custom instead
 * builds a new TipsToastImpl with its own icons, placement and duration on every call. init must
 * run before any shortcut or custom call, because each of them reads the lateinit context.
 */
package com.jallavio.framework.toast

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.widget.Toast

/**
 * 封装轻提示框
 */
@SuppressLint("StaticFieldLeak")
object TipsToast {

    /**
     * Each toast is built on first access and then reused; touching one before init throws,
     * because mContext is not yet set.
     */
    val success: SuccessImpl by lazy { SuccessImpl(mContext) }
    val errors: ErrorImpl by lazy { ErrorImpl(mContext) }
    val warnings: WarningImpl by lazy { WarningImpl(mContext) }
    val infos: InfoImpl by lazy { InfoImpl(mContext) }
    private lateinit var mContext: Context

    var mCurrentToast: ITipsToastService? = null

    fun init(context: Application) {
        mContext = context
    }

    @JvmStatic
    fun custom(
        message: CharSequence?,
        successIcon: Drawable? = null,
        errorIcon: Drawable? = null,
        warningIcon: Drawable? = null,
        gravity: Int = Gravity.CENTER,
        xOffset: Int = 0,
        yOffset: Int = 0,
        duration: Int = Toast.LENGTH_LONG,
        style: ToastStyle? = null
    ) {
        // A new instance is built per call, so custom settings never carry over into the shared
        // shortcut toasts.
        TipsToastImpl(
            mContext,
            successIcon,
            errorIcon,
            warningIcon,
            gravity,
            xOffset,
            yOffset,
            duration
        ).show(message, style)
    }

    @JvmStatic
    fun error(message: CharSequence?) {
        errors.show(message)
    }

    @JvmStatic
    fun info(message: CharSequence?) {
        infos.show(message)
    }

    @JvmStatic
    fun success(message: CharSequence?) {
        success.show(message)
    }

    @JvmStatic
    fun warning(message: CharSequence?) {
        warnings.show(message)
    }

}
