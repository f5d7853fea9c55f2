/*
 * Builds a crop preview without touching the open PDF. It first checks that pages and a crop
 * rectangle were given and that editor data exists. It then copies the PDF to a timestamped file
 * in the cache folder on the IO dispatcher and asks WellSign to clip the chosen pages of that
 * copy. Finally it opens CroppingPreviewActivity with the copy's path. Each failed check or step
 * throws a Throwable with a short message and stops before the preview starts.
 */
package com.nj.wellsign.features.pdfeditor.ov

import android.graphics.RectF
import com.jallavio.framework.ktx.format
import com.jallavio.framework.ktx.copy
import com.jallavio.framework.ktx.i
import com.jallavio.framework.ktx.toJson
import com.jallavio.framework.model.DateFormatPattern
import com.nj.wellsign.core.document.DocumentDispatchers
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import java.io.FileInputStream
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 预览裁剪 PDF 页面
 *
 * @param model PdfEditorViewModel，通过它访问 PDF 数据
 * @param cropPages IntArray?，要裁剪的 PDF 页面，可为空
 * @param cropRatio RectF?，PDF 页面裁剪后被保留的矩形框区域，可为空
 *
 * */
suspend fun cropPagePreviewTask(
    model: PdfEditorViewModel,
    cropPages: IntArray?,
    cropRatio: RectF?
) {
    /** 非空校验 */
    if (cropPages.isNullOrEmpty()) {
        throw Throwable("No  page selected for crop!")
    }
    if (cropRatio == null) {
        throw Throwable("Crop ratio not provided!")
    }
    /** 非空校验 */
    val pdfEditorData = model.pdfEditorLiveData.value ?: throw Throwable("PDF file not found!")
    val pdfFilePath = pdfEditorData.filePath
    /** 记录日志-PDF文件路径 */
    model.i("裁剪PDF页面，PDF文件路径：pdfFilePath = $pdfFilePath")
    val pdfPassword = pdfEditorData.openPassword
    /** 记录日志-PDF文件密码（不输出明文） */
    model.i("裁剪PDF页面，PDF文件密码：pdfPassword = ******")
    /** 复制一份 */
    val tempFile = DocumentDispatchers.PDF.createDocumentFolder("cache") + "/" +
            Date().format(DateFormatPattern.DATE_COMPACT) +
            ".pdf"
    // The copy and the clip both report success as a Boolean, and each false result is turned into
    // a thrown Throwable, giving callers a single failure path.
    val result = withContext(Dispatchers.IO) {
        val input = FileInputStream(pdfFilePath)
        input.copy(tempFile)
    }
    if (!result) {
        throw Throwable("Copy file failed!")
    }
    /** 记录日志-要裁剪的PDF页面*/
    model.i("预览裁剪PDF页面，要裁剪的PDF页面：${cropPages.toJson()}")
    // After the earlier checks, cropPages and cropRatio are smart-cast to non-null, so they are
    // passed directly.
    if (
        !withContext(Dispatchers.IO) {
            WellSign.clipPages(
                tempFile,
                pdfPassword,
                cropPages,
                cropRatio
            )
        }
    ) {
        throw Throwable("Crop page failed!")
    }
    // The preview receives the cropped copy rather than the original path, together with the same
    // password used to clip it.
    CroppingPreviewActivity.start(tempFile, pdfPassword)
}
