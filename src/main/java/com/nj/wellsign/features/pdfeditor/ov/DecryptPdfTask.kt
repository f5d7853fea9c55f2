/*
 * Removes the password from a draft PDF, then uploads the file and saves the draft record with its
 * passwords cleared. The callback brackets the work: it gets true first and false after the save.
 * An exception from any step propagates and skips the false call.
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

internal suspend fun DecryptPdfTask(callback: (event: Boolean, trice: Any?) -> Unit, attachment: Attachment, model: PdfEditorViewModel, password: String) {
    callback(true, null)

    var filePath = attachment.renderingUrl
    model.i("PDF文件解密，filePath: $filePath")

    // 执行解密
    withContext(Dispatchers.IO) {
        // The password removal runs on Dispatchers.IO, off the caller's dispatcher.
        RemovePasswordCoroutine(filePath, password)()
    }

    // 更新 Parse
    val parseObject = (parseRepository.getByIdWithSessionToken(FileType.DraftBox, attachment.objectId ?: "") ?: throw Throwable("No object found!"))
    model.i("PDF文件解密，parseObject: $parseObject")
    parseObject.setAdditionalProperty("importingUrl", filePath)
    val ossUrl = DocumentDispatchers.PDF.uploadToAliyunOss(parseObject)
    model.i("PDF文件解密，ossUrl: $ossUrl")
    ossUrl?.let {
        parseObject.put("ossUrl", it)
    }
    DocumentDispatchers.PDF.induceEditFile(parseObject, "-1")

    // 更新 Parse
    model.i("PDF文件解密，更新Parse")
    // When the absolute form exists, it replaces the raw ossUrl stored above and also becomes
    // originUrl.
    ossUrl?.let { DocumentDispatchers.PDF.ensureOssUrlAbsolute(it) }?.let {
        parseObject.put("ossUrl", it)
    }
    ossUrl?.let { DocumentDispatchers.PDF.ensureOssUrlAbsolute(it) }?.let {
        parseObject.put("originUrl", it)
    }
    // Both passwords are cleared on the stored record and on the in-memory attachment.
    parseObject.put("pwd", "")
    parseObject.put("ePwd", "")
    attachment.pwd = ""
    attachment.ePwd = ""
    parseObject.suspendSave()

    callback(false, null)

    TipsToast.infos.show("密码已解除")

    // 发送刷新的通知
    LiveDataBus.with("refresh_specified_draft_files", String::class.java).value = parseObject.objectId
}
