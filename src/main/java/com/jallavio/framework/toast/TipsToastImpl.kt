/*
 * Shows a toast whose custom view comes from one layout binding, with an icon picked by style and
 * fixed gravity, offsets and duration. Each show call runs on the main dispatcher. It cancels
 * whatever TipsToast.mCurrentToast holds, builds a fresh Toast, fills in the icon and text, shows
 * it, and then records this instance as the current one. cancel works only on the latest Toast
 * this instance built.
 */
package com.jallavio.framework.toast

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import com.nj.wellsign.databinding.LayoutTipsToastBinding
import com.jallavio.framework.ktx.e
import com.jallavio.framework.ktx.glide
import com.jallavio.framework.ktx.radius
import com.jallavio.framework.ktx.setGone
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 轻提示·通用 Toast 展示类。
 */
open class TipsToastImpl(
    private val context: Context,
    private val mSuccessIcon: Drawable? = null,
    private val mErrorIcon: Drawable? = null,
    private val mWarningIcon: Drawable? = null,
    private val mGravity: Int = Gravity.CENTER,
    private val mXOffset: Int = 0,
    private val mYOffset: Int = 0,
    private val mDuration: Int = Toast.LENGTH_LONG
) : ITipsToastService {


    /**
     * Inflated on first access and reused as the view of every Toast this instance builds.
     */
    private val mBinding: LayoutTipsToastBinding by lazy {

        LayoutTipsToastBinding.inflate(LayoutInflater.from(context), null, false)

    }

    private var toast: Toast? = null

    override fun show(message: CharSequence?, style: ToastStyle?) {

        // Failures inside the launched block are logged and the latest toast is cancelled instead
        // of propagating.
        val handler = CoroutineExceptionHandler { _, throwable ->

            e("Show toast error: ${throwable.message}")

            toast?.cancel()
        }

        GlobalScope.launch(Dispatchers.Main + handler) {

            TipsToast.mCurrentToast?.cancel()
            TipsToast.mCurrentToast = null

            toast = Toast(context)

            toast?.view = mBinding.root.radius(12)

            toast?.setGravity(mGravity, mXOffset, mYOffset)
            toast?.duration = mDuration

            // INFO or a null style gives a null icon, so setGone receives true.
            val icon = when (style) {
                ToastStyle.SUCCESS -> mSuccessIcon
                ToastStyle.ERROR -> mErrorIcon
                ToastStyle.WARNING -> mWarningIcon
                else -> null
            }

            mBinding.ivImage.setGone(icon == null).glide(icon)

            mBinding.tvMsg.text = message

            toast?.show()

            TipsToast.mCurrentToast = this@TipsToastImpl
        }


    }

    /**
     * Returns Unit whether or not a Toast exists; before the first show there is nothing to
     * cancel.
     */
    override fun cancel() =
        toast?.cancel() ?: Unit

}
