/*
 * Builds a password prompt for a PDF, checks the typed text against the file through
 * WellSign.authPasswordType, and hands the accepted password to a caller callback.
 * externalPwdVerify on ParseObject first checks the file with an empty password and opens the
 * dialog only when that check fails. Files that pass with an empty password therefore skip the
 * prompt. The Builder setters should run before create(): filePath stays null until setFilePath is
 * called, and the check uses whatever value it holds when the button is clicked.
 */
package com.nj.wellsign.features.pdfeditor.ov

import android.annotation.SuppressLint
import android.view.LayoutInflater
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.FragmentActivity
import com.jallavio.framework.dialog.BaseDialogFragment
import com.jallavio.framework.ktx.onClick
import com.jallavio.framework.ktx.radius
import com.jallavio.framework.ktx.getResourcesString
import com.jallavio.framework.ktx.setClickDisabled
import com.jallavio.framework.ktx.setClickEnabled
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.R
import com.nj.wellsign.databinding.LayoutPwdVerifyDialogBinding
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.blankj.utilcode.util.ActivityUtils
import com.nj.wellsign.thirdparty.parse.getAdditionalProperty
import com.parse.ParseObject

@SuppressLint("SetTextI18n")
/**
 * <pre>
 *     desc   : pdf编辑器外部编辑密码输入验证
 * </pre>
 */
class ExternalPwdVerifyDialog {
    class Builder(
        activity: FragmentActivity
    ) : BaseDialogFragment.Builder<Builder>(activity) {

        /**
         * The binding is inflated as soon as the Builder is constructed, so the setters below can
         * write into its views before create().
         */
        private val mBinding = LayoutPwdVerifyDialogBinding.inflate(LayoutInflater.from(activity)).apply {
            textInputLayout.radius(8)
        }

        private var onNegative: (() -> Unit)? = null
        private var onPositive: ((password: String) -> Unit)? = null

        private var filePath: String? = null

        /**
         * Reads the edit box, using an empty string if its text is null, and asks
         * WellSign.authPasswordType for a result code. Codes 1, 2, 4 and 6 count as a pass, the
         * same set that externalPwdVerify uses. On a pass the callback gets the typed password and
         * the dialog closes. Otherwise the field is cleared and an incorrect-password toast
         * appears, leaving the dialog open.
         */
        private fun processCurrentPassword() {
            val currentPassword = mBinding.editText.text?.toString() ?: ""
            when (WellSign.authPasswordType(filePath, currentPassword)) {
                1, 2, 4, 6 -> { // 验证通过
                    onPositive?.invoke(currentPassword)
                    dismiss()
                }
                else -> {
                    mBinding.editText.setText("")
                    TipsToast.infos.show(getResourcesString(R.string.incorrect_password))
                }
            }
        }

        init {
            setContentView(mBinding.root.radius(12))
            setAnimStyle(android.R.style.Animation_Toast)

            mBinding.tvPositiveButton.onClick {
                processCurrentPassword()
            }
            mBinding.tvNegativeButton.onClick {
                onNegative?.invoke()
                dismiss()
            }
            // The positive button follows the text length: it is enabled for one or more
            // characters and disabled when the field is empty. Clearing the field after a failed
            // check therefore disables the button again.
            mBinding.editText.doAfterTextChanged { text ->
                // 动态设置可点击状态
                mBinding.tvPositiveButton.setClickEnabled((text?.length ?: 0) > 0)
            }
            // 默认禁用按钮
            mBinding.tvPositiveButton.setClickDisabled()
        }

        /**
         * 设置文件路径
         */
        fun setFilePath(filePath: String): Builder {
            this.filePath = filePath
            // 取路径最后一段作为文件名，并去掉扩展名
            mBinding.tvFileName.text = (
                if (-1 != filePath.lastIndexOf("/") && filePath.lastIndexOf("/") < filePath.length) {
                    // For example, "/a/b/contract.v2.pdf" gives "contract.v2". A path with no "/"
                    // gives an empty label, and so does a last segment with no ".", because
                    // substringBeforeLast falls back to "".
                    filePath.substringAfterLast("/", "")
                } else {
                    ""
                }
            ).substringBeforeLast(".", "")
            return this
        }

        /**
         * 设置点击取消
         */
        fun setNegativeListener(onNegative: (() -> Unit)?): Builder {
            this.onNegative = onNegative
            return this
        }

        /**
         * 设置点击确定
         */
        fun setPositiveListener(onPositive: (password: String) -> Unit): Builder {
            this.onPositive = onPositive
            return this
        }
    }
}

/**
 * Checks the file at the "localUrl" property with an empty password. If the result code passes,
 * correctBlock is called at once with "" and no dialog appears.
 */
fun ParseObject.externalPwdVerify(correctBlock: (correctPassword: String) -> Unit) {
    val localUrl = getAdditionalProperty("localUrl") as String?
    val mode = WellSign.authPasswordType(localUrl, "")
    when (mode) {
        1, 2, 4, 6 -> {
            // 跳过密码弹窗
            correctBlock("")
        }
        else -> { // 密码不匹配，弹出密码输入窗口
            // The dialog is shown only when the top activity is a FragmentActivity. If it is not,
            // or there is no top activity, nothing appears and correctBlock is not called.
            ActivityUtils.getTopActivity()?.run {
                if (this is FragmentActivity) {
                    ExternalPwdVerifyDialog.Builder(this)
                        .setFilePath(localUrl!!)
                        .setPositiveListener(correctBlock)
                        .create().show()
                }
            }
        }
    }
}
