/*
 * Holds the state of a PDF editing screen and applies each edit to the file whose path and open
 * password are stored in pdfEditorLiveData. Every public action launches a main-thread coroutine.
 * Its exception handler logs the thrown message and shows it as a toast, so throwing a Throwable
 * with a message is how a validation failure reaches the user. Edits call the WellSign engine or
 * helper tasks, mostly on the IO dispatcher, then set isChanged and re-render the affected pages
 * through asyncLoadPdfPage, which swaps new bitmaps into pageDataList. Pages are rendered in
 * batches by loadMorePages, and saveFileObjectChanges either discards the working file or uploads
 * it and saves parseObject.
 */
package com.nj.wellsign.features.pdfeditor.ov

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.TypedValue
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.ktx.copy
import com.jallavio.framework.ktx.e
import com.jallavio.framework.ktx.getResourcesString
import com.jallavio.framework.ktx.i
import com.jallavio.framework.ktx.toJson
import com.jallavio.framework.manager.ActivityManager
import com.jallavio.framework.manager.DeviceInfoManager
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.R
import com.nj.wellsign.core.document.DocumentDispatchers
import com.nj.wellsign.core.network.viewmodel.BaseViewModel
import com.nj.wellsign.features.main.MainActivity
import com.nj.wellsign.features.reader.presentation.activity.DraftReaderActivity
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.thirdparty.parse.getAdditionalProperty
import com.nj.wellsign.thirdparty.parse.renderingUrl
import com.nj.wellsign.thirdparty.parse.setAdditionalProperty
import com.nj.wellsign.young.wellsignsdk.bean.HeaderFooterInfo
import com.nj.wellsign.young.wellsignsdk.bean.SaveWaterMarkInfo
import com.nj.wellsign.young.wellsignsdk.bridge.PdfBitmapQuality
import com.nj.wellsign.young.wellsignsdk.bridge.PdfPageBitmapProvider
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.parse.ParseObject
import com.parse.coroutines.suspendSave
import com.scwang.smartrefresh.layout.api.RefreshLayout
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Entries in pageDataList are addressed both by list position and by sortIndex. loadMorePages
 * appends entries whose sortIndex equals their page index, and delete and sort renumber sortIndex
 * to 0..n-1, so the two stay equal. asyncLoadPdfPage relies on this when it uses a page index as a
 * list position. Methods running on the main thread assign pdfEditorLiveData.value, while
 * asyncLoadPdfPage runs on IO and posts instead.
 */
class PdfEditorViewModel : BaseViewModel() {

    /**
     * Record of the document being edited. createEditingTempFile reads its sequenceId and
     * rendering file, and saveFileObjectChanges writes fields to it and saves it. It must be
     * assigned before either method runs, or access throws UninitializedPropertyAccessException.
     */
    lateinit var parseObject: ParseObject

    /**
     * PDF Editor相关的数据
     */
    val pdfEditorLiveData = MutableLiveData(PDFEditorData())

    val selectAllPageLiveData = MutableLiveData(false)

    /**
     * 获取PDF页面。
     *
     * 返回PDF的转图片列表（顺序对应start..end）。
     *
     * 注意：该方法内部会切换到IO线程执行耗时操作。
     */
    suspend fun getPDFBitmap(start: Int, end: Int, quality: Int = 3): List<Bitmap> {
        // Rendering runs on the IO dispatcher. The suspendCancellableCoroutine block resumes
        // before it returns, so it behaves like a direct call. If there is no PDFEditorData, the
        // Throwable escapes to the caller's exception handler. The range is inclusive: start=3,
        // end=5 requests three pages, and the bitmaps come back in that order.
        return withContext(Dispatchers.IO) {
            suspendCancellableCoroutine<List<Bitmap>> { continuation ->
                val pdfData = pdfEditorLiveData.value
                    ?: throw Throwable("PDF file not found!")

                // Reads filePath and openPassword at call time, so after an edit has rewritten the
                // file the new content is rendered.
                val pageBitmaps: List<Bitmap>? =
                    PdfPageBitmapProvider.providePageBitmaps(
                        (start..end),
                        PdfBitmapQuality.fromInt(quality),
                        pdfData.filePath,
                        pdfData.openPassword
                    )

                // providePageBitmaps返回null时返回空集合
                continuation.resume((pageBitmaps ?: emptyList()).toMutableList())
            }
        }
    }

    /**
     * Queried from the file on every access rather than cached, so it reflects deletions or added
     * pages at once. Each read opens the PDF again; the two log lines in asyncLoadPdfPage read it
     * twice for every page.
     */
    val totalPageCount: Int
        get() {
            val filePath = pdfEditorLiveData.value?.filePath
            val password = pdfEditorLiveData.value?.openPassword
            return WellSign.getFilePageCount(filePath, password)
        }

    /**
     * Re-renders the given pages one at a time and replaces each entry of pageDataList in place.
     * An updated PDFEditorData is posted after each page, so the UI refreshes progressively. An
     * index past the loaded list is rendered but dropped: with 10 entries loaded, pages=[12]
     * changes nothing. Callers such as saveCroppedPages suspend until every listed page is done.
     */
    suspend fun asyncLoadPdfPage(pages: IntArray) {
        withContext(Dispatchers.IO) {

            // 如果PDF数据为空，抛出异常
            val pdfData = pdfEditorLiveData.value
                ?: throw Throwable("PDF file not found!")

            for (pageIndex in pages) {

                i("按页加载pdf页面，加载第${pageIndex}/${totalPageCount}页")

                // A one-page inclusive range at the default quality; the list holds at most one
                // bitmap.
                val pageBitmapList = getPDFBitmap(pageIndex, pageIndex)

                // 更新PDF编辑数据
                val pageDataList = pdfEditorLiveData.value?.pageDataList ?: mutableListOf()
                // copy keeps every other field of the entry and replaces only bitmap. An empty
                // render result sets bitmap to null instead of leaving the old one.
                pageDataList.getOrNull(pageIndex)?.copy(bitmap = pageBitmapList.firstOrNull())?.also { newPdfPageData ->
                    i("按页加载pdf页面，加载第${pageIndex}/${totalPageCount}页完成")
                    pageDataList[pageIndex] = newPdfPageData
                    // postValue is used because this code runs on the IO dispatcher, where
                    // LiveData.setValue is not allowed.
                    pdfEditorLiveData.postValue(
                        pdfData.copy(
                            pageDataList = pageDataList
                        )
                    )
                }
            }
        }
    }

    /**
     * 加载更多PDF页面
     */
    fun loadMorePages(pdfLoadMoreRefresh: RefreshLayout? = null) {
        // Besides logging and toasting, the handler ends the load-more state of the refresh
        // layout. This covers the message-less Throwable thrown when nothing is left to load: it
        // logs an empty line, shows no toast and only stops the spinner.
        viewModelScope.launch(
            Dispatchers.Main + CoroutineExceptionHandler { _, throwable ->
                e(throwable.message.orEmpty())
                throwable.message?.let { TipsToast.errors.show(it) }
                pdfLoadMoreRefresh?.finishLoadMore()
            }
        ) {
            val pdfData = pdfEditorLiveData.value
                ?: throw Throwable("PDF file not found!")
            // 已加载PDF页面
            val loadedPageList = pdfData.pageDataList
            // 已加载PDF页面数量
            val loadedPageCount = loadedPageList.size
            i("Load more PDF pages，：已加载 ${loadedPageCount}页")
            // 是否加载完毕
            val isLoadComplete = loadedPageCount >= totalPageCount
            // When every page is already loaded, the message-less Throwable sends control to the
            // handler, which just finishes load-more.
            if (isLoadComplete) throw Throwable()
            // 加载的范围
            val startRange = loadedPageCount
            // Inclusive range of at most ten pages, clamped to the last page. With 0 of 30 loaded,
            // end = min(9, 29) = 9, so pages 0..9 load. With 0 of 5 loaded, end = min(9, 4) = 4,
            // so pages 0..4 load and the size check below reports no more data.
            val endRange = Math.min(loadedPageCount + 8 + 1, totalPageCount - 1)
            i("Load more PDF pages，：range = ($startRange,$endRange)，total = $totalPageCount")
            val newPageList = mutableListOf<PdfPageData>()
            getPDFBitmap(startRange, endRange).forEachIndexed { index, bitmap ->
                val pageIndex = startRange + index
                // The new entry's sortIndex is its page index, so appended entries keep list
                // position equal to sortIndex.
                newPageList.add(PdfPageData(bitmap = bitmap, sortIndex = pageIndex))
                i("Load more PDF pages，：加载第 ${pageIndex + 1}页完成")
            }
            val newLoadedPageList = (loadedPageList + newPageList).toMutableList()
            pdfEditorLiveData.postValue(pdfData.copy(pageDataList = newLoadedPageList))
            // Compares the new list size against the page count of the file, so the refresh layout
            // stops offering more once every page is present.
            if (newLoadedPageList.size >= totalPageCount) {
                pdfLoadMoreRefresh?.finishLoadMoreWithNoMoreData()
            } else {
                pdfLoadMoreRefresh?.finishLoadMore()
            }
        }
    }

    /**
     * Replaces the working PDF with the cropped output, re-renders every loaded page and then
     * closes both cropping screens. The file at the working path is removed first so the copy
     * writes to a free path. If the copy fails, the coroutine stops with a "Copy file failed!"
     * toast before the cropped file is deleted or anything is reloaded.
     */
    fun saveCroppedPages(croppedFilePath: String) {
        viewModelScope.launch(
            Dispatchers.Main + CoroutineExceptionHandler { _, throwable ->
                e(throwable.message.orEmpty())
                throwable.message?.let { TipsToast.errors.show(it) }
            }
        ) {
            // 如果PDF数据为空，抛出异常
            val pdfHistoryParseObject = pdfEditorLiveData.value
                ?: throw Throwable("PDF file not found!")
            val originFilePath = pdfHistoryParseObject.filePath
            i("保存裁剪的PDF页面，PDF文件路径：pdfFilePath = $originFilePath")
            val originFile = File(originFilePath)
            if (originFile.exists()) {
                originFile.delete()
            }
            // 拷贝文件
            val isCopyFileSuccess = withContext(Dispatchers.IO) {
                CopyFileLambda(croppedFilePath, originFilePath)()
            }
            if (!isCopyFileSuccess) {
                throw Throwable("Copy file failed!")
            }

            // 删除裁剪后的临时文件
            val croppedFile = File(croppedFilePath)
            if (croppedFile.exists()) {
                croppedFile.delete()
            }

            TipsToast.infos.show("已裁剪")
            i("裁剪PDF页面，裁剪完成，重新加载裁剪后的页面")
            // Set directly on the current data object without posting, so observers see the flag
            // only with the next posted value, which the reload below provides.
            pdfHistoryParseObject.isChanged = true
            // 重新加载裁剪后的页面
            val updatePageIndexArr =
                pdfHistoryParseObject.pageDataList.map {
                    // Each loaded entry's watermark is reset to null while its sortIndex is
                    // collected, so all loaded pages are re-rendered, not only the cropped ones.
                    it.watermark = null
                    it.sortIndex
                }.toIntArray()
            // Suspends until every page is re-rendered, so the cropping screens close only after
            // the reload has finished.
            asyncLoadPdfPage(updatePageIndexArr)
            // 关闭裁剪相关页面
            ActivityManager.finishActivity(
                CroppingPreviewActivity::class.java,
                PdfPageCroppingActivity::class.java
            )
        }
    }

    /**
     * 裁剪PDF页面预览
     */
    fun cropPage(
        cropPageArray: IntArray?,
        cropRatio: RectF?,
    ) {
        // All preview work happens in cropPagePreviewTask, which gets this view model. A null page
        // array or ratio is passed through unchanged, and any failure surfaces as a toast.
        viewModelScope.launch(
            Dispatchers.Main + CoroutineExceptionHandler { _, throwable ->
                e(throwable.message.orEmpty())
                throwable.message?.let { TipsToast.errors.show(it) }
            }
        ) {
            cropPagePreviewTask(
                this@PdfEditorViewModel,
                cropPageArray,
                cropRatio
            )
        }
    }

    /**
     * 删除PDF页面
     */
    fun deletePdfPages() {
        // Removes the checked pages from the file, then drops them from pageDataList and renumbers
        // the rest from 0, so that sortIndex matches list position again.
        viewModelScope.launch(
            Dispatchers.Main + CoroutineExceptionHandler { _, throwable ->
                e(throwable.message.orEmpty())
                throwable.message?.let { TipsToast.errors.show(it) }
            }
        ) {
            // 如果PDF数据为空，抛出异常
            val pdfData = pdfEditorLiveData.value
                ?: throw Throwable("PDF file not found!")
            val pdfFilePath = pdfData.filePath
            i("删除PDF页面，PDF文件路径：pdfFilePath = $pdfFilePath")
            val pdfPassword = pdfData.openPassword
            i("删除PDF页面，PDF文件密码：pdfPassword = ******")
            val pdfPageDataList = pdfData.pageDataList
            if (pdfPageDataList.isEmpty()) throw Throwable("No PDF page found!")

            // 选中的页面索引数组
            val checkedPageIndexArr = pdfPageDataList.filter {
                // 删除选中页面
                it.isChecked
            }.map { it.sortIndex }.toTypedArray()
            i("删除PDF页面，要删除的PDF页面：${checkedPageIndexArr.toJson()}")
            // 删除PDF页面
            withContext(Dispatchers.IO) {
                // The file is changed first. If deletePagesTask throws, pageDataList and the flags
                // are left as they were.
                deletePagesTask(pdfFilePath, pdfPassword, checkedPageIndexArr)
            }
            // 重新排序PDF页面数据索引
            val remainingPageDataList = pdfPageDataList.filter {
                // 保留未选中的页面
                !it.isChecked
            }.toMutableList()
            // Example: loaded sortIndex values 0..4 with 1 and 3 checked keep the entries for 0, 2
            // and 4, which are renumbered to 0, 1 and 2.
            remainingPageDataList.forEachIndexed { index, pdfPageData ->
                pdfPageData.sortIndex = index
            }
            // 更新PDF数据
            pdfEditorLiveData.value = pdfData.copy(
                pageDataList = remainingPageDataList,
                isChanged = true
            )
            // Afterwards loadMorePages tops up the list. With 10 of 30 pages loaded and 2 deleted,
            // 8 of 28 remain and pages 8..17 are rendered. If every page was already loaded, it
            // simply ends with nothing left to load.
            TipsToast.infos.show(AppHelper.application.getString(R.string.page_deleted))
            // 重新加载页面
            loadMorePages()
        }
    }


    /**
     * 旋转PDF页面
     */
    fun rotatePdfPages() {
        // Needs a non-empty page list and at least one checked page; otherwise the matching
        // message is toasted. Only the checked pages are rewritten in the file and re-rendered.
        viewModelScope.launch(
            Dispatchers.Main + CoroutineExceptionHandler { _, throwable ->
                e(throwable.message.orEmpty())
                throwable.message?.let { TipsToast.errors.show(it) }
            }
        ) {

            // 如果PDF数据为空，抛出异常
            val pdfData = pdfEditorLiveData.value
                ?: throw Throwable("PDF file not found!")
            val pdfFilePath = pdfData.filePath
            i("旋转PDF页面，PDF文件路径：pdfFilePath = $pdfFilePath")
            val pdfPassword = pdfData.openPassword
            i("旋转PDF页面，PDF文件密码：pdfPassword = ******")
            val pdfPageDataList = pdfData.pageDataList
            if (pdfPageDataList.isEmpty()) throw Throwable("No PDF page found!")

            // 选中的页面数据
            val checkedPageDataList = pdfPageDataList.filter {
                it.isChecked
            }.toMutableList()
            if (checkedPageDataList.isEmpty()) throw Throwable("No page selected!")
            val checkedPageIndexArr = checkedPageDataList.map{ it.sortIndex }.toIntArray()
            i("旋转PDF页面，旋转的PDF页面：${checkedPageIndexArr.toJson()}")
            // One angle per checked page, in the same order as checkedPageIndexArr, derived from
            // that entry's current rotation value.
            val rotationAngleArr = checkedPageDataList.map {
                // 每次旋转90度
                (it.rotation + 90) - 180
            }.toIntArray()
            i("旋转PDF页面，旋转角度：${rotationAngleArr.toJson()}")
            // 旋转PDF页面
            withContext(Dispatchers.IO) {
                // The index array and the angle array are matched by position.
                rotatePage(pdfFilePath, pdfPassword, checkedPageIndexArr, rotationAngleArr)
            }
            // 旋转成功后，更新数据，并加载页面
            i("旋转PDF页面，旋转完成，重新加载旋转后的页面")
            pdfData.isChanged = true
            // Re-renders only the rotated pages. Their sortIndex values double as list positions,
            // so each entry is replaced in place.
            asyncLoadPdfPage(pages = checkedPageIndexArr)
        }
    }


    /**
     * 调整PDF页面顺序
     */
    fun sortPdfBitmapPages(fromPosition: Int, toPosition: Int) {
        // Moves one entry from fromPosition to toPosition, both zero-based list positions, and
        // writes the new page order to the file. Either position outside 0..size-1 is rejected
        // with a toast before anything is changed.
        viewModelScope.launch(
            Dispatchers.Main + CoroutineExceptionHandler { _, throwable ->
                e(throwable.message.orEmpty())
                throwable.message?.let { TipsToast.errors.show(it) }
            }
        ) {
            // 如果PDF数据为空，抛出异常
            val pdfData = pdfEditorLiveData.value
                ?: throw Throwable("PDF file not found!")
            val pdfFilePath = pdfData.filePath
            i("调整PDF页面顺序，PDF文件路径：pdfFilePath = $pdfFilePath")
            val pdfPassword = pdfData.openPassword
            i("调整PDF页面顺序，PDF文件密码：pdfPassword = ******")
            val pdfPageDataList = pdfData.pageDataList
            if (pdfPageDataList.isEmpty()) throw Throwable("No PDF page found!")


            // 获取PDF文件总页数
            val pageCount = pdfPageDataList.size
            i("调整PDF页面顺序，共${pageCount}页")
            // 为方便计算，将从0开始，
            // 所以要移动的起始和结束索引不能等于pageCount
            if (fromPosition < 0 || fromPosition >= pageCount) {
                throw Throwable("From position must be between 0 and ${pageCount - 1}!")
            }
            if (toPosition < 0 || toPosition >= pageCount) {
                throw Throwable("To position must be between 0 and ${pageCount - 1}!")
            }
            i("调整PDF页面顺序，移动第${fromPosition + 1}/${pageCount}页到第${toPosition + 1}/${pageCount}页")
            val originPageIndexArr = pdfPageDataList.map {
                it.sortIndex
            }.toIntArray()
            i("调整PDF页面顺序，移动前的页面顺序为：${originPageIndexArr.toJson()}")
            // 交换移动的数据
            val movedPageData = pdfPageDataList.removeAt(fromPosition)
            pdfPageDataList.add(toPosition, movedPageData)
            val updatePageIndexArr = pdfPageDataList.map {
                it.sortIndex
            }.toIntArray()
            i("调整PDF页面顺序，移动后的页顺序为：${updatePageIndexArr.toJson()}")
            // updatePageIndexArr holds, for each new position, the sortIndex that entry had before
            // the move. Afterwards the entries are renumbered 0..n-1, and a copy with isChanged
            // set is assigned to notify observers. No page is re-rendered, because each bitmap
            // moves with its entry.
            withContext(Dispatchers.IO) {
                SortPagesLambda(
                    pdfFilePath,
                    pdfPassword,
                    pageOrder = updatePageIndexArr
                )()
            }
            // 重新排序PDF页面数据索引
            pdfPageDataList.forEachIndexed { index, pdfPageData ->
                pdfPageData.sortIndex = index
            }
            // 更新PDF数据
            pdfEditorLiveData.value = pdfData.copy(
                isChanged = true
            )
        }
    }

    /**
     * 执行加密
     */
    fun performEncrypting(
        attachment: Attachment,
        action: Encryption,
        password: String,
        showLoading: (Boolean, Any?) -> Unit,
    ) {
        // EncryptPdfTask receives this view model, the chosen Encryption action and the loading
        // callback. On failure the handler also hides loading through showLoading(false, null).
        viewModelScope.launch(
            Dispatchers.Main + CoroutineExceptionHandler { _, throwable ->
                e(throwable.message.orEmpty())
                throwable.message?.let { TipsToast.errors.show(it) }
                showLoading(false, null)
            }
        ) {
            EncryptPdfTask(
                callback = showLoading,
                attachment = attachment,
                model = this@PdfEditorViewModel,
                type = action,
                password = password,
            )
        }
    }

    /**
     * 对PDF文件进行解密操作。
     */
    fun performDecrypting(
        attachment: Attachment,
        password: String,
        showLoading: (Boolean, Any?) -> Unit,
    ) {
        // DecryptPdfTask receives this view model and the loading callback. A failure toasts the
        // message and hides loading.
        viewModelScope.launch(
            Dispatchers.Main + CoroutineExceptionHandler { _, throwable ->
                e(throwable.message.orEmpty())
                throwable.message?.let { TipsToast.errors.show(it) }
                showLoading(false, null)
            }
        ) {
            DecryptPdfTask(
                callback = showLoading,
                attachment = attachment,
                model = this@PdfEditorViewModel,
                password = password,
            )
        }
    }

    /**
     * PDF密码是否与验证密码一致。
     */
    fun isOpenPasswordSameAsEditPassword(
        attachment: Attachment,
        action: Encryption,
        password: String,
    ): Boolean {
        // For Encryption.OPEN the password is compared with attachment.ePwd; for every other
        // action it is compared with attachment.pwd. This is plain string equality, so a null
        // stored value never matches.
        return if (action == Encryption.OPEN) {
            attachment.ePwd == password
        } else {
            attachment.pwd == password
        }
    }

    /**
     * 清除水印。
     */
    fun clearWatermarks(successBlock: () -> Unit) {
        // Only pages present in pageDataList are passed to clearHaveWaterMark. That call is made
        // without switching dispatcher, so it runs on the main thread. Afterwards the flags are
        // updated and those pages are re-rendered.
        viewModelScope.launch(
            Dispatchers.Main + CoroutineExceptionHandler { _, throwable ->
                e(throwable.message.orEmpty())
                throwable.message?.let { TipsToast.errors.show(it) }
            }
        ) {
            i("清除水印")
            val pdfData = pdfEditorLiveData.value
                ?: throw Throwable("PDF file not found!")
            val pdfFilePath = pdfData.filePath
            i("清除水印，PDF文件路径：pdfFilePath = $pdfFilePath")
            val pdfPassword = pdfData.openPassword
            i("清除水印，PDF文件密码：pdfPassword = ******")
            val clearPageArr = pdfData.pageDataList.map {
                it.watermark = null
                it.sortIndex
            }.toIntArray()
            WellSign.clearHaveWaterMark(
                pdfFilePath,
                pdfPassword,
                clearPageArr
            )
            // Clear Watermarks successfully!
            TipsToast.infos.show(getResourcesString(R.string.already_deleted))
            // successBlock runs after the file is changed but before the flags are set and before
            // any page is re-rendered.
            successBlock()
            // Set directly on the current data object. The copies posted by asyncLoadPdfPage are
            // made from this object, so they carry both flags.
            pdfData.isChanged = true
            pdfData.haveWatermarks = false
            // 重新加载页面
            asyncLoadPdfPage(clearPageArr)
        }
    }

    /**
     * 清除页码。
     */
    fun removePageNumbers(successBlock: () -> Unit) {
        // Writes header and footer data for every page of the file, from 0 to totalPageCount-1,
        // and not only for loaded pages. Each HeaderFooterInfo sets nothing but pageIndex and
        // keeps every other field as a freshly built instance has it.
        viewModelScope.launch(
            Dispatchers.Main + CoroutineExceptionHandler { _, throwable ->
                e(throwable.message.orEmpty())
                throwable.message?.let { TipsToast.errors.show(it) }
            }
        ) {
            i("删除页码")
            val pdfData = pdfEditorLiveData.value
                ?: throw Throwable("PDF file not found!")
            val pdfFilePath = pdfData.filePath
            i("删除页码，PDF文件路径：pdfFilePath = $pdfFilePath")
            val pdfPassword = pdfData.openPassword
            i("删除页码，PDF文件密码：pdfPassword = ******")

            // 页眉页脚设置
            val headerFooterInfoList = mutableListOf<HeaderFooterInfo>()
            // 每页都设置相同的页眉页脚
            for (pageIndex in 0 until totalPageCount) {
                // 设置页眉页脚信息
                val headerFooterInfo = HeaderFooterInfo()
                // 页码 序号
                headerFooterInfo.pageIndex = pageIndex
                headerFooterInfoList.add(headerFooterInfo)
            }
            withContext(Dispatchers.IO) {
                // Runs on the IO dispatcher. The toast, successBlock and the flag changes happen
                // only after it returns without throwing.
                addHeaderFooter(
                    filePath = pdfFilePath,
                    record = pdfPassword,
                    pages = headerFooterInfoList
                )
            }

            // Clear Pager Number successfully!
            TipsToast.infos.show(getResourcesString(R.string.already_deleted))
            successBlock()

            pdfData.isChanged = true
            pdfData.havePageNumber = false

            // 重新加载页面
            asyncLoadPdfPage(pdfData.pageDataList.map {
                // Each loaded entry's pageNumber is reset to null while its sortIndex is
                // collected, and those pages are then re-rendered.
                it.pageNumber = null
                it.sortIndex
            }.toIntArray())
        }
    }

    /**
     * 插入水印。
     */
    fun insertWatermark(
        watermarks: Watermarks,
        changeText: Boolean = true,
        showLoading: (Boolean, String?) -> Unit,
        successBlock: () -> Unit,
    ) {
        // Shows loading, writes the watermark into every page of the file, then marks the data as
        // changed and watermarked. Every loaded entry's watermark is reset to null even when
        // changeText is false; in that case the pages are simply not re-rendered.
        viewModelScope.launch(
            Dispatchers.Main + CoroutineExceptionHandler { _, throwable ->
                e(throwable.message.orEmpty())
                throwable.message?.let { TipsToast.errors.show(it) }
                showLoading(false, null)
            }
        ) {
            i("插入水印，水印：${watermarks.toString()}")
            val pdfData = pdfEditorLiveData.value
                ?: throw Throwable("PDF file not found!")
            // Loading is shown only after the data check, so a missing PDF toasts without ever
            // showing loading.
            showLoading(true, null)
            handleInsertingWatermarks(watermarks)
            successBlock()
            pdfData.isChanged = true
            pdfData.haveWatermarks = true
            val reloadPageIndexArr = pdfData.pageDataList.map {
                it.watermark = null
                it.sortIndex
            }.toIntArray()
            // changeText为true时重新加载页面
            if (changeText) {
                asyncLoadPdfPage(reloadPageIndexArr)
            }
            // Loading is hidden only after any reload has finished. On failure the handler hides
            // it instead.
            showLoading(false, null)
        }
    }

    /**
     * 创建编辑用的临时文件。
     * 返回临时文件路径
     */
    suspend fun createEditingTempFile(): String? = withContext(Dispatchers.IO) {
        // The working copy lives in the PDF cache folder and is named after the record's
        // sequenceId, so each document reuses a single path and a new session overwrites the
        // previous copy.
        val cachePath = DocumentDispatchers.PDF.createDocumentFolder("cache")
        // 临时文件
        val outputFilePath = cachePath + "/" + parseObject.getString("sequenceId") + ".pdf"
        val originFile = File(outputFilePath)
        // Any existing file is replaced by an empty one before copying. If the draft's rendering file
        // (as the reader shows it) is absent or the copy fails, the method returns null and the
        // empty file remains.
        if (originFile.exists()) {
            originFile.delete()
        }
        originFile.createNewFile()
        parseObject.renderingUrl?.let {
            // 复制到临时文件
            val isCopyFileSuccess = it.copy(outputFilePath)
            if (isCopyFileSuccess) {
                return@withContext outputFilePath
            }
        }
        return@withContext null
    }

    /**
     * 关闭PDF编辑页面时，根据是否保存更改处理临时文件并更新Parse。
     */
    fun saveFileObjectChanges(
        publishing: Boolean,
        showLoading: (Boolean, String?) -> Unit,
    ) {
        // Has two exits. Without publishing, a non-empty working path has its file deleted and
        // every screen except MainActivity and DraftReaderActivity closed; an empty path does
        // nothing. With publishing, the file is uploaded, parseObject is updated and saved, old
        // local copies are removed, a refresh event is sent, and the draft box reprocesses the
        // record before the editor closes.
        viewModelScope.launch(
            Dispatchers.Main + CoroutineExceptionHandler { _, throwable ->
                e(throwable.message.orEmpty())
                throwable.message?.let { TipsToast.errors.show(it) }
                showLoading(false, null)
            }
        ) {
            val temporaryPath = pdfEditorLiveData.value?.filePath

            if (publishing.not()) {
                i("关闭PDF编辑页面，不保存更改，删除临时文件")
                if (temporaryPath.isNullOrEmpty().not()) {
                    val file = File(temporaryPath!!)
                    if (file.exists()) {
                        file.delete()
                    }
                    ActivityManager.finishOtherActivity(MainActivity::class.java, DraftReaderActivity::class.java)
                }
                return@launch
            }

            // Publishing needs a working path. If it is missing, the handler toasts the message
            // and loading is never shown.
            if (temporaryPath.isNullOrEmpty()) throw Throwable("Temp file not found")
            showLoading(true, null)

            i("关闭PDF编辑页面，保存更改，上传临时文件")

            // 记录要导入的临时文件路径
            parseObject.setAdditionalProperty("importingUrl", temporaryPath)

            // The upload receives the whole parseObject after importingUrl has been set on it. A
            // null result leaves ossUrl unchanged here.
            val ossUrl = DocumentDispatchers.PDF.uploadToAliyunOss(parseObject)
            ossUrl?.let {
                parseObject.put("ossUrl", it)
            }

            // Runs while ossUrl still holds the value returned by the upload, before it is
            // replaced by the ensureOssUrlAbsolute form below.
            DocumentDispatchers.PDF.induceEditFile(parseObject)

            i("关闭PDF编辑页面，保存更改，更新Parse")

            // ossUrl and originUrl are both set to what ensureOssUrlAbsolute returns for the
            // uploaded url. Each put is skipped if the upload or that call gave null.
            ossUrl?.let { DocumentDispatchers.PDF.ensureOssUrlAbsolute(it) }?.let {
                parseObject.put("ossUrl", it)
            }
            ossUrl?.let { DocumentDispatchers.PDF.ensureOssUrlAbsolute(it) }?.let {
                parseObject.put("originUrl", it)
            }

            // Saved only after all fields are set. If the save throws, the handler hides loading
            // and no screens are closed and no local files are deleted.
            parseObject.suspendSave()

            i("关闭PDF编辑页面，保存更改，关闭旧Reader页，重新打开文件")

            // 只保留主页及当前编辑页
            ActivityManager.finishOtherActivity(
                MainActivity::class.java,
                PdfEditorActivity::class.java
            )

            // 清理旧文件
            (parseObject.getAdditionalProperty("originLocalUrl") as String?)?.let { File(it) }?.also {
                // originLocalUrl and localUrl are read as nullable strings. A file is deleted only
                // when its property is set and the file exists.
                if (it.exists()) {
                    it.delete()
                }
            }
            // 清理旧文件
            (parseObject.getAdditionalProperty("localUrl") as String?)?.let { File(it) }?.also {
                if (it.exists()) {
                    it.delete()
                }
            }

            // Observers of this bus key receive the objectId of the saved record.
            LiveDataBus.with("refresh_specified_draft_files", String::class.java).value =
                parseObject.objectId

            // The editor is finished only in the completion block, after the draft box has
            // processed this record. That processing also receives showLoading.
            DocumentDispatchers.draftBox.process(
                listOf(parseObject.objectId),
                showLoading = showLoading,
            ) {
                ActivityManager.finishActivity(PdfEditorActivity::class.java)
            }
        }
    }

    /**
     * The page is added by addBlankPageAction, which gets this view model, the size and the
     * loading callback. A failure toasts the message and hides loading.
     */
    fun addBlankPage(pageSize: PageSize, showLoading: (Boolean, String?) -> Unit) {
        viewModelScope.launch(
            Dispatchers.Main + CoroutineExceptionHandler { _, throwable ->
                e(throwable.message.orEmpty())
                throwable.message?.let { TipsToast.errors.show(it) }
                showLoading(false, null)
            }
        ) {
            addBlankPageAction(this@PdfEditorViewModel, pageSize, showLoading)
        }
    }


    /**
     * 插入文字页码。
     */
    fun insertPagerNumber(
        pageNumber: PageNumber?,
        range: IntArray?,
        successBlock: () -> Unit,
    ) {
        viewModelScope.launch(
            Dispatchers.Main + CoroutineExceptionHandler { _, throwable ->
                e(throwable.message.orEmpty())
                throwable.message?.let { TipsToast.errors.show(it) }
            }
        ) {
            // InsertPagerNumberCoroutine is built and invoked immediately. A null pageNumber or
            // range is passed through as it is.
            InsertPagerNumberCoroutine(pageNumber, range, this@PdfEditorViewModel, successBlock)()
        }
    }

    /**
     * Builds one SaveWaterMarkInfo per page of the file and writes them all in a single
     * addWaterMark call on the Default dispatcher. Sizes measured on screen in pixels are divided
     * by scale, which is the screen width over the page's width, so the watermark keeps the same
     * share of the page width it has on screen.
     */
    private suspend fun handleInsertingWatermarks(watermarks: Watermarks) {
        withContext(Dispatchers.Default) {
            i("插入水印，水印：${watermarks.toString()}")
            val pdfData = pdfEditorLiveData.value
                ?: throw Throwable("PDF file not found!")
            val pdfFilePath = pdfData.filePath
            i("插入水印，PDF文件路径：pdfFilePath = $pdfFilePath")
            val pdfPassword = pdfData.openPassword
            i("插入水印，PDF文件密码：pdfPassword = ******")
            // 测量宽度使用
            val tempTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            // The font size is converted from sp with the system display metrics. This paint is
            // only used to measure the text bounds that feed the margins.
            tempTextPaint.textSize =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    watermarks.fontSize, Resources.getSystem().displayMetrics
                )
            val lcdLength = DeviceInfoManager.getScreenWidthPx()
            val testBounds = Rect()
            tempTextPaint.getTextBounds(watermarks.watermarkText, 0, watermarks.watermarkText.length, testBounds)

            val saveWaterMarkInfoList = mutableListOf<SaveWaterMarkInfo>()
            val pdfDimension =
                WellSign.getAllPageSize(
                    pdfEditorLiveData.value?.filePath,
                    pdfEditorLiveData.value?.openPassword
                )
            val pageCount = totalPageCount
            // Covers every page in the file, not only the loaded ones.
            for (j in 0 until pageCount) {
                val widthDimension =
                    pdfDimension!!.getOrNull(j)?.getOrNull(0)?.toFloat() ?: lcdLength.toFloat()
                // Example: a 1080 px screen and a page width of 540 give scale 2. Then 16sp at
                // density 3 is 48 px, stored as fontSize 24.
                val scale: Float = lcdLength / widthDimension
                // alpha is stored as 1 minus watermarkAlpha, so 0.3 becomes 0.7. xMargin is the
                // text width plus 58dp and yMargin is the text height plus 30dp, each divided by
                // scale like the font size.
                val saveWaterMarkInfo = SaveWaterMarkInfo()
                // 页索引
                saveWaterMarkInfo.pageIndex = j
                // 水印内容
                saveWaterMarkInfo.waterString = watermarks.watermarkText
                // 字号
                saveWaterMarkInfo.fontSize =
                    (TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP,
                        watermarks.fontSize, Resources.getSystem().displayMetrics
                    ) / scale).toInt()
                // 颜色
                saveWaterMarkInfo.fontColor = watermarks.textColor.color
                // 透明度
                saveWaterMarkInfo.alpha = 1 - watermarks.watermarkAlpha
                // 水印间距
                saveWaterMarkInfo.setxMargin(
                    (testBounds.width() + TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        58f,
                        Resources.getSystem().displayMetrics
                    )) / scale)
                saveWaterMarkInfo.setyMargin(
                    (testBounds.height() + TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        30f,
                        Resources.getSystem().displayMetrics
                    )) / scale)
                // 水印角度
                saveWaterMarkInfo.rotate = -15
                // 覆盖
                saveWaterMarkInfo.overlay = 1
                saveWaterMarkInfoList.add(saveWaterMarkInfo)
            }
            // All pages are written in one call with the open password. Exceptions propagate to
            // insertWatermark's handler.
            WellSign.addWaterMark(pdfFilePath, pdfPassword, saveWaterMarkInfoList)
        }
    }

    /**
     * Returns a RectF anchored at the origin and sized to the page. The !! throws if WellSign
     * returns null, and a missing width or height becomes 0.
     */
    fun getPageSize(index: Int): RectF {
        val pdfDimension =
            WellSign.getPageSize(
                pdfEditorLiveData.value?.filePath,
                pdfEditorLiveData.value?.openPassword,
                index
            )!!
        i("get page size for index $index, size ${pdfDimension.toJson()}")

        val (width, height) = pdfDimension.getOrNull(0) to pdfDimension.getOrNull(1)

        return RectF(
            0f,
            0f,
            width ?: 0f,
            height ?: 0f
        )
    }

    /**
     * 打开PDF编辑页面时，显示PDF内容。
     */
    fun initPDFEditorData(
        objectId: String?,
        showLoading: (Boolean, String?) -> Unit,
        createAdapter: (() -> Unit)? = null,
    ) {
        // All setup runs in InitPdfEditorCoroutine, invoked right away with this view model, the
        // objectId and the optional createAdapter callback. A failure toasts the message and hides
        // loading.
        viewModelScope.launch(
            Dispatchers.Main + CoroutineExceptionHandler { _, throwable ->
                e(throwable.message.orEmpty())
                throwable.message?.let { TipsToast.errors.show(it) }
                showLoading(false, null)
            }
        ) {
            InitPdfEditorCoroutine(showLoading, this@PdfEditorViewModel, objectId, createAdapter)()
        }
    }
}
