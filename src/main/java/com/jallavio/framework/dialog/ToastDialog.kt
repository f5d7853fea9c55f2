/*
 * Non-cancellable dialog with an optional spinner, a message and an operation button:
 * builder-style setters return the dialog for chaining, clicking the button runs the stored
 * operation and then dismisses, and the spinner animation starts on show() and is cleared after
 * dismiss().
 */
package com.jallavio.framework.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.Window
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.annotation.StringRes
import com.jallavio.framework.R
import com.jallavio.framework.databinding.LayoutToastDialogBinding
import com.jallavio.framework.ktx.getResourcesString
import com.jallavio.framework.ktx.onClick
import com.jallavio.framework.ktx.radius
import com.jallavio.framework.ktx.setVisible

class ToastDialog(context: Context) : Dialog(context, R.style.toast_dialog) {

    private var mBinding = LayoutToastDialogBinding.inflate(LayoutInflater.from(context))

    private var animation: Animation? = null

    /**
     * Null means the button just dismisses.
     */
    private var mOperation: (() -> Unit)? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        mBinding.root.radius(8)
        // Operation runs before dismiss; with back and outside-touch cancelling disabled, this
        // button and explicit dismiss() calls are what close it.
        mBinding.tvOperation.onClick {
            mOperation?.invoke()
            dismiss()
        }
        setContentView(mBinding.root)
        initAnimation()
    }

    private fun initAnimation() {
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

    fun setMessage(@StringRes message:Int):ToastDialog{
        return setMessage(getResourcesString(message))
    }

    /**
     * The let block yields Unit, never null, so the default loadingMessage string applies only to
     * a null argument; an empty string is kept as given.
     */
    fun setMessage(message: CharSequence?):ToastDialog {
        message?.let {
            mBinding.tvMessage.text = it
        }?: run {
            mBinding.tvMessage.text = getResourcesString(R.string.loadingMessage)
        }
        return this
    }

    fun setOperationText(@StringRes text:Int):ToastDialog {
        return setOperationText(getResourcesString(text))
    }

    /**
     * Same null rule as setMessage: null falls back to the loading_cancel string.
     */
    fun setOperationText(text: CharSequence?):ToastDialog {
        text?.let {
            mBinding.tvOperation.text = it
        }?: run {
            mBinding.tvOperation.text = getResourcesString(R.string.loading_cancel)
        }
        return this
    }

    /**
     * Passing null clears a previous operation.
     */
    fun setOperation(operation: (() -> Unit)?): ToastDialog {
        this.mOperation = operation
        return this
    }

    /**
     * Visibility only; show() starts the animation either way.
     */
    fun setShowLoading(show:Boolean):ToastDialog {
        mBinding.ivLoading.setVisible(show)
        return this
    }

    fun setShowOperation(show:Boolean):ToastDialog {
        mBinding.tvOperation.setVisible(show)
        return this
    }

    override fun show() {
        super.show()
        mBinding.ivLoading.startAnimation(animation)
    }
}
