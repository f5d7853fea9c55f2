/*
 * Collects a new password twice and hands it to the encrypting callback, together with whether it
 * protects opening or editing. Two radio-style rows set mAction. Both text fields feed
 * notifyInputChanged, which enables the confirm button only when each field holds at least six
 * characters. On confirm, handleEncryption checks the lengths again, checks that both entries
 * match, and lets the optional same-password callback veto the choice before calling
 * performEncrypting and closing. Both callbacks are optional, and without performEncrypting a
 * valid entry just closes the dialog.
 */
package com.nj.wellsign.features.pdfeditor.ov

import android.content.res.Resources
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity

import com.jallavio.framework.dialog.BaseDialogFragment
import com.jallavio.framework.ktx.addFilter
import com.jallavio.framework.ktx.getResourcesColor
import com.jallavio.framework.ktx.getResourcesString
import com.jallavio.framework.ktx.isChineseCharacter
import com.jallavio.framework.ktx.onClick
import com.jallavio.framework.ktx.radius
import com.jallavio.framework.ktx.setClickEnabled
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.R
import com.nj.wellsign.databinding.LayoutFileEncryptionDialogBinding

class FileEncryptionDialog {

    class Builder(activity: FragmentActivity) : BaseDialogFragment.Builder<Builder>(activity) {
        private val mBinding = LayoutFileEncryptionDialogBinding.inflate(LayoutInflater.from(activity))

        /**
         * Current target of the password. It starts as OPEN and changes only through setAction,
         * which keeps the row highlight in step.
         */
        private var mAction = Encryption.OPEN

        /**
         * Returning true rejects the password with the same-password toast. A null callback skips
         * this check.
         */
        private var isOpenPasswordSameAsEditPassword: ((action: Encryption, password: String) -> Boolean)? = null
        private var performEncrypting: ((action: Encryption, password: String) -> Unit)? = null

        init {
            val root = mBinding.root.radius(12)
            setContentView(root)
            setWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 303f, Resources.getSystem().displayMetrics).toInt())
            setAnimStyle(android.R.style.Animation_Toast)

            mBinding.clActionOpen.radius(8).onClick {
                setAction(Encryption.OPEN)
            }
            mBinding.clActionEdit.radius(8).onClick {
                setAction(Encryption.EDIT)
            }
            // Paints the initial selection, because the click handlers above repaint only on a
            // tap.
            setAction(mAction)


            mBinding.iptPassword.radius(8)
            mBinding.iptRePassword.radius(8)

            mBinding.etPassword
                .addFilter{ it.isChineseCharacter() }
                .addTextChangedListener(object: TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        notifyInputChanged(s)
                    }

                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }

                })
            mBinding.etRePassword
                .addFilter{ it.isChineseCharacter() }
                .addTextChangedListener(object: TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        notifyInputChanged(s)
                    }

                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }

                })

            // Called once while both fields are empty so the button starts disabled.
            notifyInputChanged(null)

            mBinding.tvNegativeButton.onClick {
                dismiss()
            }
            mBinding.tvPositiveButton.onClick {
                handleEncryption()
            }
        }

        /**
         * Checks run in order, and the first failure shows its toast and returns with the dialog
         * still open: the length of each entry, then equality, then the caller's veto. A null
         * Editable returns silently with no toast.
         */
        private fun handleEncryption() {
            val password = mBinding.etPassword.text?.toString() ?: return
            if (password.length < 6) {
                TipsToast.infos.show(getResourcesString(R.string.please_enter_a_password_consisting_of_at_least_six_digits_or_letters))
                return
            }
            val rePassword = mBinding.etRePassword.text?.toString() ?: return
            if (rePassword.length < 6) {
                TipsToast.infos.show(getResourcesString(R.string.please_enter_a_password_consisting_of_at_least_six_digits_or_letters))
                return
            }

            if (password != rePassword) {
                TipsToast.infos.show(getResourcesString(R.string.the_passwords_do_not_match))
                return
            }

            // Only an explicit true blocks here. A null callback or a false result lets encryption
            // go ahead.
            if (isOpenPasswordSameAsEditPassword?.invoke(mAction, password) == true) {
                TipsToast.infos.show(getResourcesString(R.string.the_file_open_password_and_the_file_edit_password_cannot_be_the_same))
                return
            }

            performEncrypting?.invoke(mAction, password)

            dismiss()
        }

        /**
         * Sets mAction and swaps the text colour and radio icon of both rows so exactly one row
         * appears selected.
         */
        private fun setAction(action: Encryption) {
            mAction = action
            if (action == Encryption.OPEN) {
                mBinding.tvActionOpen.setTextColor(getResourcesColor(R.color.textColorImportant))
                mBinding.ivActionOpenStatus.setImageResource(R.drawable.ic_encryption_action_radio_on)
                mBinding.tvActionEdit.setTextColor(getResourcesColor(R.color.textColorSecondary))
                mBinding.ivActionEditStatus.setImageResource(R.drawable.ic_encryption_action_radio_off)
            } else {
                mBinding.tvActionOpen.setTextColor(getResourcesColor(R.color.textColorSecondary))
                mBinding.ivActionOpenStatus.setImageResource(R.drawable.ic_encryption_action_radio_off)
                mBinding.tvActionEdit.setTextColor(getResourcesColor(R.color.textColorImportant))
                mBinding.ivActionEditStatus.setImageResource(R.drawable.ic_encryption_action_radio_on)
            }
        }

        /**
         * Ignores its argument and re-reads both fields, so either watcher can call it. Elvis
         * binds tighter than >=, so a null text counts as length 0. With six characters in one
         * field and five in the other, the button stays disabled.
         */
        private fun notifyInputChanged(editable: Editable?): AppCompatTextView {
            return mBinding.tvPositiveButton.setClickEnabled(mBinding.etPassword.text?.length ?: 0 >= 6 && mBinding.etRePassword.text?.length ?: 0 >= 6)
        }

        /**
         * Chainable setter. This check runs after the match check and just before
         * performEncrypting.
         */
        fun setOpenPasswordSameAsEditPassword(isOpenPasswordSameAsEditPassword: (action: Encryption, password: String) -> Boolean): Builder {
            this.isOpenPasswordSameAsEditPassword = isOpenPasswordSameAsEditPassword

            return this
        }

        /**
         * Receives the chosen action and the confirmed password, and only after every check has
         * passed.
         */
        fun setPerformEncrypting(performEncrypting: (action: Encryption, password: String) -> Unit): Builder {
            this.performEncrypting = performEncrypting

            return this
        }
    }
}
