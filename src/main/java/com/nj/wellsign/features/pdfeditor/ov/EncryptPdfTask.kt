/*
 * Sets an open or edit password on a draft PDF, then uploads the file and saves the draft record
 * with the new password. It follows the same start and finish callback, upload and save sequence
 * as the decrypt task. The file itself is changed by resetPassword.
 */
package com.nj.wellsign.features.pdfeditor.ov

import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.ktx.i
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.core.document.DocumentDispatchers
import com.nj.wellsign.features.main.files.FileType
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.thirdparty.parse.parseRepository
import com.nj.wellsign.thirdparty.parse.setAdditionalProperty
import com.parse.coroutines.suspendSave
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun EncryptPdfTask(callback: (event: Boolean, trice: Any?) -> Unit, attachment: Attachment, model: PdfEditorViewModel, type: Encryption, password: String?) {
    callback(true, null)

    var filePath = attachment.renderingUrl
    model.i("PDF文件加密，filePath: $filePath")
    // Null stored passwords are passed on as empty strings, and the logs show only whether each
    // one is set.
    val oldPwd = attachment.pwd ?: ""
    model.i("PDF文件加密，pwd: ${if (oldPwd.isEmpty()) "" else "******"}")
    val oldEPwd = attachment.ePwd ?: ""
    model.i("PDF文件加密，ePwd: ${if (oldEPwd.isEmpty()) "" else "******"}")

    // 执行加密
    withContext(Dispatchers.IO) {
        resetPassword(filePath, oldPwd, oldEPwd, type, password)
    }

    // 更新 Parse
    val parseObject = (parseRepository.getByIdWithSessionToken(FileType.DraftBox, attachment.objectId ?: "") ?: throw Throwable("No object found!"))
    model.i("PDF文件加密，parseObject: $parseObject")

    // Only the field for the chosen type changes, so setting EDIT to "abc" leaves pwd untouched. A
    // null password leaves the Parse field as it is but sets the attachment's field to null.
    if (type == Encryption.OPEN) {
        password?.let { parseObject.put("pwd", it) }
        attachment.pwd = password
    }
    if (type == Encryption.EDIT) {
        password?.let { parseObject.put("ePwd", it) }
        attachment.ePwd = password
    }

    parseObject.setAdditionalProperty("importingUrl", filePath)
    val ossUrl = DocumentDispatchers.PDF.uploadToAliyunOss(parseObject)
    model.i("PDF文件加密，ossUrl: $ossUrl")
    ossUrl?.let {
        parseObject.put("ossUrl", it)
    }
    // This call receives the new password only for OPEN; setting an edit password passes null.
    DocumentDispatchers.PDF.induceEditFile(parseObject, if (type == Encryption.OPEN) password else null)

    // 更新 Parse
    model.i("PDF文件加密，更新Parse")
    ossUrl?.let { DocumentDispatchers.PDF.ensureOssUrlAbsolute(it) }?.let {
        parseObject.put("ossUrl", it)
    }
    ossUrl?.let { DocumentDispatchers.PDF.ensureOssUrlAbsolute(it) }?.let {
        parseObject.put("originUrl", it)
    }
    parseObject.suspendSave()

    callback(false, null)

    // Any type other than OPEN shows the edit-password message.
    TipsToast.infos.show(if (type == Encryption.OPEN) "文件打开密码已设定" else "文件编辑密码已设定")

    // 发送刷新的通知
    LiveDataBus.with("refresh_specified_draft_files", String::class.java).value = parseObject.objectId
}
