@file:JvmName("ExternalPwdVerifyDialogKt")

package com.nj.wellsign.features.pdfeditor.ov

import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.nj.wellsign.thirdparty.parse.getAdditionalProperty
import com.parse.ParseObject

/**
 * Probes first with an empty password. If that is accepted, correctBlock receives "" at once and
 * no dialog is shown.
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
            // With no top activity, or one that is not a FragmentActivity, correctBlock is never
            // called. A missing localUrl throws at the !!.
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
