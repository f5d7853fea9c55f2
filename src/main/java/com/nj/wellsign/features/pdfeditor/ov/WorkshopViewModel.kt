/*
 * Compresses a stored PDF attachment and, when the result is smaller, does one of two things. It
 * either keeps the original as a renamed backup and imports the compressed copy as a new document,
 * or it puts the compressed file into the same server record. handleFileCompression loads the
 * record into parseObject, builds a PdfCompressionContext, runs WellSign.compressPdf on the IO
 * dispatcher and then branches on backupOriginal. Failures, including a result that is not
 * smaller, are thrown as Throwable and end in the coroutine exception handler.
 */
package com.nj.wellsign.features.pdfeditor.ov

import androidx.lifecycle.viewModelScope
import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.ktx.e
import com.jallavio.framework.ktx.fileSize
import com.jallavio.framework.ktx.i
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.core.document.DocumentDispatchers
import com.nj.wellsign.core.network.viewmodel.BaseViewModel
import com.nj.wellsign.features.pdfeditor.PdfCompressionContext
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.thirdparty.parse.getParseRepository
import com.nj.wellsign.thirdparty.parse.setAdditionalProperty
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.parse.ParseObject
import com.parse.coroutines.suspendSave
import java.io.File
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WorkshopViewModel : BaseViewModel() {

    /**
     * Set by handleFileCompression before any other use; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var parseObject: ParseObject

    fun handleFileCompression(
        attachment: Attachment,
        backupOriginal: Boolean,
        showLoading: (Boolean, String?) -> Unit
    ) {
        // Any throw in the block below lands here: loading is hidden, the message is logged and
        // toasted, and the result screen opens without a context.
        viewModelScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, throwable ->
            showLoading.invoke(false, null)

            e(this@WorkshopViewModel, "文件压缩，${throwable.message}")

            TipsToast.infos.show(throwable.message)

            CompressResultActivity.start()
        }) {
            showLoading.invoke(true, "正在压缩")

            // A missing record aborts the whole run through the exception handler.
            parseObject = getParseRepository().getByIdWithSessionToken(
                attachment.className,
                attachment.objectId
            ) ?: throw Throwable("No object found in Parse!")

            i(this@WorkshopViewModel, "压缩文件，文件路径：${attachment.renderingUrl}")

            // A null password becomes an empty string for the compressor.
            val compressionContext = PdfCompressionContext(
                parseObject.objectId,
                attachment.pwd ?: "",
                backupOriginal,
                attachment.renderingUrl
            )

            val file =
                compressionContext.originPath?.let { File(it) } ?: throw Throwable("Invalid file path!")
            if (!file.exists()) throw Throwable("Origin file does not exist!")

            // The target path is stored in the context so the compressor, the size check and the
            // result screen all read the same file.
            val compressedFile = compressionContext.createCompressFile(attachment.fileName)

            compressionContext.compressedPath = compressedFile.absolutePath

            withContext(Dispatchers.IO) {
                WellSign.compressPdf(
                    compressionContext.originPath,
                    compressionContext.password,
                    compressionContext.compressedPath
                )
            }

            val originFile = compressionContext.originPath?.let { File(it) }
            val resultFile = compressionContext.compressedPath?.let { File(it) }
            // Only keep the compressed result when it is actually smaller than the original
            if (originFile != null && resultFile != null &&
                resultFile.length() < originFile.length() &&
                originFile.fileSize != resultFile.fileSize
            ) {
                // Backup mode: the original record keeps its file, but its fileName gets a
                // bracketed prefix and is saved. The compressed file is then imported as a
                // separate document, and that document's id replaces objectId in the context copy
                // shown on the result screen. The loading callback is handed to the import rather
                // than closed here.
                if (compressionContext.backupOriginal) {
                    val fileName = parseObject.getString("fileName")
                    parseObject.put("fileName", "[备份]${fileName}")
                    parseObject.suspendSave()

                    DocumentDispatchers.PDF.import(
                        compressionContext.compressedPath,
                        isCompressedFileCopy = true,
                        showLoading = showLoading
                    ) {
                        CompressResultActivity.start(compressionContext.copy(objectId = it?.objectId!!))
                    }

                    return@launch
                }

                // In-place mode: the compressed path is attached to the record as importingUrl and
                // uploaded, and ossUrl is set to the raw upload result before induceEditFile runs.
                parseObject.setAdditionalProperty(
                    "importingUrl",
                    compressionContext.compressedPath
                )
                val ossUrl = DocumentDispatchers.PDF.uploadToAliyunOss(parseObject)
                i(this@WorkshopViewModel, "压缩文件，ossUrl: $ossUrl")

                ossUrl?.let { parseObject.put("ossUrl", it) }

                DocumentDispatchers.PDF.induceEditFile(parseObject)

                i(this@WorkshopViewModel, "压缩文件，更新Parse")
                // After the edit step, both ossUrl and originUrl are overwritten with the absolute
                // form of the same upload URL, then saved once.
                ossUrl?.let { DocumentDispatchers.PDF.ensureOssUrlAbsolute(it) }?.let {
                    parseObject.put("ossUrl", it)
                }
                ossUrl?.let { DocumentDispatchers.PDF.ensureOssUrlAbsolute(it) }?.let {
                    parseObject.put("originUrl", it)
                }
                parseObject.suspendSave()

                // Listeners on this key receive the updated record's id.
                LiveDataBus
                    .with("refresh_specified_draft_files", String::class.java)
                    .postValue(parseObject.objectId)

                CompressResultActivity.start(compressionContext)

                showLoading.invoke(false, null)

                return@launch
            } else {
                // A result that is not smaller is deleted so no stray output remains, and the
                // throw routes to the failure handling above.
                compressedFile.exists().let {
                    if (it) compressedFile.delete()
                }

                throw Throwable("No space for compressing")
            }
        }
    }

}
