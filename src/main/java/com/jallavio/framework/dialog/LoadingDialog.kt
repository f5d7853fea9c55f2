/*
 * Non-cancellable modal spinner: the rotation is built once at construction, started on every
 * show() and cleared after every dismiss(), with an optional message line under the spinner.
 */
package com.jallavio.framework.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import com.jallavio.framework.R
import com.jallavio.framework.databinding.LayoutLoadingDialogBinding
import com.jallavio.framework.ktx.radius

class LoadingDialog(context: Context) : Dialog(context, R.style.loading_dialog) {

    private val mBinding = LayoutLoadingDialogBinding.inflate(LayoutInflater.from(context))

    private var animation: Animation? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCanceledOnTouchOutside(false)
        // Back key and outside touches are ignored, so only dismiss() closes it.
        setCancelable(false)
        setContentView(mBinding.root.radius(8))
        setAnimation()
    }

    private fun setAnimation() {
        // Pivot at the view's centre (0.5 of its own size); one turn per 1440 ms is 250 degrees
        // per second, repeating until cleared.
        animation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 1440
            interpolator = LinearInterpolator()
            repeatCount = Animation.INFINITE
            fillAfter = false
        }
    }

    override fun dismiss() {
        super.dismiss()
        mBinding.ivLoading.clearAnimation()
    }

    /**
     * Null or empty hides the message line; any other text is set and shown, returning early to
     * skip the hide.
     */
    fun setLoadingMessage(message: String?) {
        message?.let {
            if (it.isNotEmpty()) {
                mBinding.tvLoadingMessage.text = it
                mBinding.tvLoadingMessage.visibility = View.VISIBLE
                return
            }
        }

        mBinding.tvLoadingMessage.visibility = View.GONE
    }

    override fun show() {
        super.show()
        mBinding.ivLoading.startAnimation(animation)
    }
}
