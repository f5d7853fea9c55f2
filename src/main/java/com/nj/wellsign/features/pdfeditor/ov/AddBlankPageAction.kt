/*
 * Appends one blank page to the open PDF and extends the editor's page list to match. It shows a
 * loading indicator and reads the path and password from the view model's live data. It then asks
 * WellSign, on the IO dispatcher, to add the page. Bitmaps are rendered only for pages beyond
 * those already loaded, and a new copy of the editor data, marked as changed, is posted. Any
 * failure propagates as a thrown Throwable, which skips the final loading hide and the toast.
 */
package com.nj.wellsign.features.pdfeditor.ov

import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.ktx.i
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.R
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 添加空白页操作
 *
 * @param model PdfEditorViewModel，通过它访问和修改 PDF 数据
 * @param pageSize PageSize 类型，空白页的页面大小
 * @param showLoading ((Boolean, String?) -> Unit)，显示或隐藏加载中提示
 *
 * */
suspend fun addBlankPageAction(
    model: PdfEditorViewModel,
    pageSize: PageSize,
    showLoading: (Boolean, String?) -> Unit
) {
    /** 显示加载中 */
    showLoading(true, null)
    /** 记录日志-页面大小 */
    model.i("添加空白页，页面大小：pageSize = $pageSize")
    /** 检查并获取 PDF 文件数据 */
    val pdfEditorData = model.pdfEditorLiveData.value ?: throw Throwable("PDF file not found!")
    val pdfFilePath = pdfEditorData.filePath
    /** 记录日志-PDF 文件路径 */
    model.i("添加空白页，PDF文件路径：pdfFilePath = $pdfFilePath")
    val pdfPassword = pdfEditorData.openPassword
    /** 记录日志-PDF 密码（不输出明文）*/
    model.i("添加空白页，PDF文件密码：pdfPassword = ******")
    withContext(Dispatchers.IO) {
        // The returned value is used as the new total page count. The boolean argument is true
        // only for PageSize.Undefined, and the size's rect is passed alongside it.
        val totalCount = WellSign.addBlankPage(
            pdfFilePath,
            pdfPassword,
            pageSize == PageSize.Undefined,
            pageSize.rect
        )
        /** 记录日志-当前页面数量 */
        model.i("添加空白页完成，当前页面数量：$totalCount")

        /** 获取已加载页面数量 */
        val loadedCount = pdfEditorData.pageDataList.size
        /** 加载新增页面的位图并生成页面数据 */
        val newAddedDataList = model.getPDFBitmap(
            loadedCount, totalCount - 1
        ).mapIndexed { index, bitmap ->
            PdfPageData(
                sortIndex = loadedCount + index,
                bitmap = bitmap
            ).also {
                model.i("添加空白页完成：加载第 ${loadedCount + index + 1}页完成")
            }
        }

        // Concatenating builds a new list, so the existing data is not mutated before posting.
        // postValue is used because this runs on an IO thread. For example, with 5 loaded pages
        // and a total of 6, getPDFBitmap(5, 5) yields one new page with sortIndex 5.
        val allPageDataList = (pdfEditorData.pageDataList + newAddedDataList).toMutableList()
        // 更新页面数据
        model.pdfEditorLiveData.postValue(
            pdfEditorData.copy(
                pageDataList = allPageDataList,
                isChanged = true
            )
        )
    }
    /** 隐藏加载中 */
    showLoading(false, null)

    TipsToast.infos.show(AppHelper.application.getString(R.string.blank_page_added))
}
