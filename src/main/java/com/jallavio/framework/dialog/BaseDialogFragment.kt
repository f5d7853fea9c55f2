package com.jallavio.framework.dialog

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/**
 * DialogFragment 基类；对话框本身由 [Builder] 组装
 */
open class BaseDialogFragment : DialogFragment() {

    /**
     * Shows this fragment as a dialog over [activity], tagged with its class name.
     */
    fun show(activity: FragmentActivity) {
        show(activity.supportFragmentManager, javaClass.name)
    }

    /**
     * Collects the content view and window settings; [create] builds the dialog from them. The
     * subclass passes itself as [B] so the setters chain with its own methods.
     */
    @Suppress("UNCHECKED_CAST")
    open class Builder<B : Builder<B>>(protected val activity: FragmentActivity) {

        private var contentView: View? = null

        @StyleRes
        private var animStyle = 0

        private var width = ViewGroup.LayoutParams.WRAP_CONTENT

        private var height = ViewGroup.LayoutParams.WRAP_CONTENT

        private var gravity = Gravity.CENTER

        private var dialog: BaseDialog? = null

        fun setContentView(view: View): B {
            contentView = view
            return this as B
        }

        /**
         * A window animation style, e.g. [BaseDialog.AnimStyle.IOS]; 0 keeps the theme's.
         */
        fun setAnimStyle(@StyleRes id: Int): B {
            animStyle = id
            return this as B
        }

        /** Width in pixels, or a ViewGroup.LayoutParams constant. */
        fun setWidth(width: Int): B {
            this.width = width
            return this as B
        }

        fun setHeight(height: Int): B {
            this.height = height
            return this as B
        }

        fun setGravity(gravity: Int): B {
            this.gravity = gravity
            return this as B
        }

        /**
         * Builds the dialog; it is shown by the caller. Each call builds a new one, and
         * [dismiss] acts on the last.
         */
        open fun create(): BaseDialog {
            val view = checkNotNull(contentView) { "setContentView must be called before create" }
            // A view can have one parent only; a rebuilt dialog takes it over.
            (view.parent as? ViewGroup)?.removeView(view)
            return BaseDialog(activity).also { dialog ->
                dialog.setContentView(view)
                dialog.window?.let { window ->
                    if (animStyle != 0) window.setWindowAnimations(animStyle)
                    window.setLayout(width, height)
                    window.setGravity(gravity)
                }
                this.dialog = dialog
            }
        }

        fun dismiss() {
            dialog?.dismiss()
        }
    }
}
