/*
 * Builds a fixed-width dialog with a message and three buttons. Positive and neutral each run
 * their optional callback and then dismiss, while negative only dismisses. All view wiring happens
 * in the builder's init, so setMessage and the listener setters can be called in any order, and
 * each returns the builder for chaining. The callbacks are read when a button is clicked, not when
 * it is wired.
 */
package com.nj.wellsign.features.export.ov

import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import com.jallavio.framework.dialog.BaseDialogFragment
import com.jallavio.framework.ktx.onClick
import com.jallavio.framework.ktx.radius
import com.nj.wellsign.databinding.LayoutAvailableIdentityDialogBinding

/**
 * 导出视频时选择可用身份的弹窗
 */
class AvailableIdentityDialog {
    class Builder(activity: FragmentActivity) : BaseDialogFragment.Builder<Builder>(activity) {
        /**
         * A single binding is inflated when the builder is created, and the setters below write
         * into it.
         */
        private val mBinding: LayoutAvailableIdentityDialogBinding =
            LayoutAvailableIdentityDialogBinding.inflate(LayoutInflater.from(activity))

        private var onPositive: (() -> Unit)? = null
        private var onNeutral: (() -> Unit)? = null

        init {
            mBinding.root.radius(12)
            setContentView(mBinding.root)
            // 350 dp is turned into pixels with the system display metrics, so a density of 3
            // gives 1050 px.
            setWidth(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                350f,
                Resources.getSystem().displayMetrics
            ).toInt())
            setAnimStyle(android.R.style.Animation_Toast)

            // The callback runs before dismiss, and when no listener was set the dialog still
            // closes.
            mBinding.tvPositiveButton.onClick {
                onPositive?.invoke()
                dismiss()
            }
            mBinding.tvNeutralButton.onClick {
                onNeutral?.invoke()
                dismiss()
            }
            mBinding.tvNegativeButton.onClick {
                dismiss()
            }
        }

        fun setMessage(message: String): Builder {
            mBinding.tvMessage.text = message
            return this
        }

        fun setPositiveListener(onPositive: () -> Unit): Builder {
            this.onPositive = onPositive
            return this
        }

        fun setNeutralListener(onNeutral: () -> Unit): Builder {
            this.onNeutral = onNeutral
            return this
        }
    }
}
