/*
 * Builds a confirm-style dialog from one inflated layout: each setter writes straight into the
 * bound title, message or button views and returns the builder for chaining, so later calls
 * override earlier ones. Positive and negative callbacks are stored and only read when their
 * button is clicked, after which the dialog dismisses itself; the close icon dismisses without any
 * callback. Content, animation and dismissal go through the inherited BaseDialogFragment.Builder
 * methods.
 */
package com.jallavio.framework.dialog

import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import com.nj.wellsign.databinding.LayoutCommonDialogBinding
import com.jallavio.framework.ktx.radius
import com.jallavio.framework.ktx.setGone

/**
 * 通用对话框，通过 Builder 构建
 */
class CommonDialog {

    class Builder(activity: FragmentActivity) : BaseDialogFragment.Builder<Builder>(activity) {

        /**
         * Null until set; a click with no callback still dismisses the dialog.
         */
        private var onPositive: (() -> Unit)? = null
        private var onNegative: (() -> Unit)? = null
        /**
         * Declared before init so the binding exists when init wires its views, since Kotlin runs
         * property initializers and init blocks in declaration order.
         */
        private val mBinding = LayoutCommonDialogBinding.inflate(LayoutInflater.from(activity))

        init {
            // The layout root, after radius(12), becomes the dialog content once; later setters
            // change these same views in place.
            setContentView(mBinding.root.radius(12))
            setAnimStyle(android.R.style.Animation_Toast)
            mBinding.ivCloseDialog.setOnClickListener { dismiss() }
            // Callback first, then dismiss, so the callback runs before the dialog is asked to
            // close.
            mBinding.tvPositiveButton.setOnClickListener {
                onPositive?.invoke()
                dismiss()
            }
            mBinding.tvNegativeButton.setOnClickListener {
                onNegative?.invoke()
                dismiss()
            }
        }

        fun setTitle(title: String?): Builder {
            // setGone receives true for a null or empty title, and the view it returns is then
            // given the text.
            mBinding.tvTitle.setGone(title.isNullOrEmpty()).text = title
            return this
        }

        /**
         * Sets only the resource text; visibility stays as earlier calls left it.
         */
        fun setTitle(@StringRes id: Int): Builder {
            mBinding.tvTitle.setText(id)
            return this
        }

        fun setTitleGravity(gravity: Int): Builder {
            mBinding.tvTitle.gravity = gravity
            return this
        }

        fun setTitleColor(@ColorInt color: Int): Builder {
            mBinding.tvTitle.setTextColor(color)
            return this
        }

        fun setTitleSize(size: Float): Builder {
            // TextView.textSize takes scaled pixels, so 16f gives 16sp.
            mBinding.tvTitle.textSize = size
            return this
        }

        fun setTitleVisible(visible: Boolean = true): Builder {
            mBinding.tvTitle.visibility = if (visible) View.VISIBLE else View.GONE
            return this
        }


        fun setMessage(message: String): Builder {
            mBinding.tvMessage.text =message
            return this
        }

        fun setMessage(@StringRes id: Int): Builder {
            mBinding.tvMessage.setText(id)
            return this
        }

        fun setMessageGravity(gravity: Int): Builder {
            mBinding.tvMessage.gravity = gravity
            return this
        }

        fun setMessageColor(@ColorInt color: Int): Builder {
            mBinding.tvMessage.setTextColor(color)
            return this
        }

        fun setMessageSize(size: Float): Builder {
            mBinding.tvMessage.textSize = size
            return this
        }

        fun setMessageVisible(visible: Boolean = true): Builder {
            mBinding.tvMessage.visibility = if (visible) View.VISIBLE else View.GONE
            return this
        }


        fun setPositiveButton(text: String): Builder {
            mBinding.tvPositiveButton.text = text
            return this
        }

        fun setPositiveButton(@StringRes id: Int): Builder {
            mBinding.tvPositiveButton.setText(id)
            return this
        }

        fun setPositiveButtonColor(@ColorInt color: Int): Builder {
            mBinding.tvPositiveButton.setTextColor(color)
            return this
        }

        fun setPositiveButtonSize(size: Float): Builder {
            mBinding.tvPositiveButton.textSize = size
            return this
        }


        fun setNegativeButton(text: String): Builder {
            mBinding.tvNegativeButton.text = text
            return this
        }

        fun setNegativeButton(@StringRes id: Int): Builder {
            mBinding.tvNegativeButton.setText(id)
            return this
        }

        fun setNegativeButtonColor(@ColorInt color: Int): Builder {
            mBinding.tvNegativeButton.setTextColor(color)
            return this
        }

        fun setNegativeButtonSize(size: Float): Builder {
            mBinding.tvNegativeButton.textSize = size
            return this
        }

        /**
         * Hides the negative button and its divider together so the positive button stands alone;
         * false restores both.
         */
        fun setSingleButton(singleButton: Boolean = true): Builder {
            mBinding.tvNegativeButton.visibility = if (singleButton) View.GONE else View.VISIBLE
            mBinding.verticalLine.visibility = if (singleButton) View.GONE else View.VISIBLE
            return this
        }

        /**
         * Changes only the icon's visibility; its click handler from init stays in place.
         */
        fun showClosingIcon(show: Boolean): Builder{
            mBinding.ivCloseDialog.visibility = if (show) View.VISIBLE else View.GONE
            return this
        }

        /**
         * Stored, not invoked; read on each positive click, so it may be set any time before that
         * click.
         */
        fun setPositiveListener(onPositive: () -> Unit): Builder {
            this.onPositive = onPositive
            return this
        }

        fun setNegativeListener(onNegative: () -> Unit): Builder {
            this.onNegative = onNegative
            return this
        }
    }
}
