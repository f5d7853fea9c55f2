/*
 * Inserts page numbers into the file being edited. After checking its inputs, it reads the path
 * and open password from live data and writes the header/footer on the IO dispatcher. It then
 * calls onDone, marks the data as changed and numbered, clears every page's pageNumber and asks
 * the view model to reload all pages.
 */
package com.nj.wellsign.features.pdfeditor.ov

import com.jallavio.framework.ktx.i
import com.jallavio.framework.ktx.toJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/**
 * @param onDone 插入完成后回调
 */
class InsertPagerNumberCoroutine(
    private val number: PageNumber?,
    private val pageRange: IntArray?,
    private val model: PdfEditorViewModel,
    private val onDone: () -> Unit
) {
    suspend operator fun invoke() {
        // 判断页码
        if (number == null) {
            throw CancellationException()
        }
        if (pageRange.isNullOrEmpty()) {
            throw CancellationException()
        }
        i(model, "插入页码，插入的页码：pageNumber = ${number}")
        i(model, "插入页码，插入的页码的页面：range = ${pageRange.toJson()}")

        val pdfEditorData = model.pdfEditorLiveData.value ?: throw Throwable("PDF file not found!")

        // 获取PDF的路径
        val pdfFilePath = pdfEditorData.filePath
        i(model, "插入页码，PDF文件路径：pdfFilePath = $pdfFilePath")
        // 获取PDF密码
        val pdfPassword = pdfEditorData.openPassword
        i(model, "插入页码，PDF文件密码：pdfPassword = ******")

        // 插入页脚到PDF文件
        withContext(Dispatchers.IO) {
            InsertPagerNumberBuildCoroutine(
                pageRange = pageRange,
                filePath = pdfFilePath,
                openPassword = pdfPassword,
                number = number,
                model =  model
            ).invoke() // 插入页脚
        }

        pageRange.forEach { index ->
            pdfEditorData.pageDataList.firstOrNull { it.sortIndex == index }?.apply {
                this.pageNumber = null // 先清除页码
            }
        }

        // onDone runs before isChanged and havePageNumber are set and before the reload starts.
        onDone.invoke()

        pdfEditorData.isChanged = true // 标识文件已修改
        pdfEditorData.havePageNumber = true // 标识文件已插入页码

        // 先清除所有
        pdfEditorData.pageDataList.forEach {
            it.pageNumber = null
        }

        // 重新加载所有PDF页
        model.asyncLoadPdfPage(pdfEditorData.pageDataList.map {
            it.sortIndex
        }.toIntArray())
    }
}
