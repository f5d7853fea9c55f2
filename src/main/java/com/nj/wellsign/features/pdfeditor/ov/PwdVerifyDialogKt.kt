package com.nj.wellsign.features.pdfeditor.ov

import androidx.fragment.app.FragmentActivity
import com.jallavio.framework.manager.ActivityManager
import com.nj.wellsign.thirdparty.parse.getAttachments
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.parse.ParseObject

// 校验密码
fun ParseObject.verifyPwd(
    activity: FragmentActivity? = null,
    encryption: Encryption = Encryption.OPEN,
    incorrectBlock: (() -> Unit)? = null,
    correctBlock: () -> Unit
) {
    // With no attachments, or when every attachment passes or is skipped, correctBlock runs
    // straight away without a dialog.
    val attachments = getAttachments()
    if (!attachments.isNullOrEmpty()) {
        var flag = false
        for (attachment in attachments) {
            if (encryption == Encryption.OPEN) {
                if (!WellSign.checkHaveOpenPassword(attachment.renderingUrl)) continue
                attachment.authPasswordResult = WellSign.authPasswordType(attachment.renderingUrl, attachment.pwd ?: "")
                // Only results 1, 2 or 6 count as passing the open check; any other result falls
                // through to the dialog.
                flag = attachment.authPasswordResult == 1 || attachment.authPasswordResult == 2 || attachment.authPasswordResult == 6
                if (flag) continue
            } else {
                if (!WellSign.checkHaveEditPassword(attachment.renderingUrl)) continue
                // A 6 left by an earlier check is kept, so that attachment is not checked again.
                if (attachment.authPasswordResult == 6) continue
                // The stored "ePwd" is tried first; if it fails, "pwd" is tried and only a 6 then
                // passes.
                attachment.authPasswordResult = WellSign.authPasswordType(attachment.renderingUrl, getString("ePwd") ?: "")
                flag = attachment.authPasswordResult == 1 || attachment.authPasswordResult == 4 || attachment.authPasswordResult == 6
                if (flag) continue
                attachment.authPasswordResult = WellSign.authPasswordType(attachment.renderingUrl, getString("pwd") ?: "")
                if (attachment.authPasswordResult == 6) continue
            }

            // The first failing attachment opens one dialog covering all attachments and ends the
            // loop. Without a FragmentActivity, neither callback ever runs.
            val theActivity = activity ?: ActivityManager.top()
            if (theActivity is FragmentActivity) {
                PwdVerifyDialog.Builder(theActivity)
                    .setData(getAttachments())
                    .setEncryption(encryption)
                    .setPositiveListener {
                        // On this path correctBlock runs only after the dialog's positive action.
                        correctBlock()
                    }
                    .setNegativeListener(incorrectBlock).create().show()
            }
            return
        }
    }
    correctBlock()
}
