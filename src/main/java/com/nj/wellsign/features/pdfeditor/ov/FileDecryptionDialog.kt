/*
 * Shows a password prompt for an attachment and accepts only passwords that
 * WellSign.authPasswordType checks against the attachment's rendering URL. Typing in the field
 * enables the confirm button. Confirming either passes the password to the positive callback and
 * closes the dialog, or shows an error toast and clears the field, which disables the button
 * again. Call setData before the dialog can be confirmed, because without an attachment the check
 * is given a null URL.
 */
package com.nj.wellsign.features.pdfeditor.ov

import android.content.res.Resources
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater

import androidx.fragment.app.FragmentActivity

import com.jallavio.framework.dialog.BaseDialogFragment
import com.jallavio.framework.ktx.addFilter
import com.jallavio.framework.ktx.getResourcesString
import com.jallavio.framework.ktx.isChineseCharacter
import com.jallavio.framework.ktx.onClick
import com.jallavio.framework.ktx.radius
import com.jallavio.framework.ktx.setClickDisabled
import com.jallavio.framework.ktx.setClickEnabled
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.R
import com.nj.wellsign.databinding.LayoutFileDecryptionDialogBinding
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign

class FileDecryptionDialog {

    class Builder(activity: FragmentActivity) : BaseDialogFragment.Builder<Builder>(activity) {
        private val mBinding = LayoutFileDecryptionDialogBinding.inflate(LayoutInflater.from(activity))

        private var attachment: Attachment? = null

        private var positiveBlock: ((password: String) -> Unit)? = null
        private var negativeBlock: (() -> Unit)? = null

        init {
            val root = mBinding.root.radius(12)
            setContentView(root)
            // Width is 303 dp converted to pixels with the system display metrics, so at density 3
            // it is 909 px.
            setWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 303f, Resources.getSystem().displayMetrics).toInt())
            setAnimStyle(android.R.style.Animation_Toast)

            mBinding.iptPassword.radius(8)
            mBinding.etPassword.addFilter {
                it.isChineseCharacter()
            }.addTextChangedListener(object: TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // The button is enabled only while the field holds text, and a null Editable
                    // counts as empty.
                    mBinding.tvPositiveButton.setClickEnabled(s?.isNotEmpty() == true)
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

            })

            mBinding.tvNegativeButton.onClick {
                dismiss()
            }
            // The button starts disabled so an empty password cannot be submitted before the
            // watcher first runs.
            mBinding.tvPositiveButton.setClickDisabled().onClick {
                val password = mBinding.etPassword.text.toString()

                val result = WellSign.authPasswordType(attachment?.renderingUrl, password)
                // Only result codes 1, 2, 4 and 6 count as accepted. Any other value takes the
                // error branch and leaves the dialog open.
                if (result == 1 || result == 2 || result == 4 || result == 6) {
                    positiveBlock?.invoke(password)

                    dismiss()
                } else {
                    TipsToast.infos.show(getResourcesString(R.string.incorrect_password))

                    mBinding.etPassword.text?.clear()
                }
            }
        }

        fun setData(attachment: Attachment): Builder {
            this.attachment = attachment

            return this
        }

        /**
         * Returns the builder so calls can be chained. Without a callback, an accepted password
         * simply closes the dialog.
         */
        fun setPositiveListener(block: (password: String) -> Unit): Builder {
            this.positiveBlock = block

            return this
        }
    }
}
