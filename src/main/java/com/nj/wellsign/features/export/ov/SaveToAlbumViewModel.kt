/*
 * Exports the pages of a PDF to the photo album as PNG images. Pages are rendered in batches of
 * PAGE_SIZE and appended to pdfBitmapsLiveData, where each PDFBitmap carries its own selection
 * flag, and selectAllLiveData mirrors whether every page is selected. filePath and filePwd must be
 * set before getPDFBitmapData runs. saveToAlbum saves the selected pages one by one or, in
 * long-image mode, stacks them into one tall image and saves that.
 */
package com.nj.wellsign.features.export.ov

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ImageUtils
import com.jallavio.framework.ktx.e
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.repository.SDKORepositoryImpl
import com.nj.wellsign.core.network.viewmodel.BaseViewModel
import com.nj.wellsign.features.export.PDFBitmap
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class SaveToAlbumViewModel @Inject constructor(private val sdkoRepositoryImpl: SDKORepositoryImpl) :
    BaseViewModel() {

    lateinit var filePath:String
    lateinit var filePwd:String

    val pdfBitmapsLiveData = MutableLiveData<List<PDFBitmap>>()
    val selectAllLiveData = MutableLiveData(false)
    var asLongImageLiveData = MutableLiveData<Boolean>(false)

    private suspend fun saveBitmap(vararg bitmaps: Bitmap): Result<Unit> =
        withContext(Dispatchers.IO) {
            // Long-image mode applies only when more than one bitmap is given. With a single
            // bitmap, or with the mode off, each bitmap is saved on its own, and the result is a
            // failure if any save returns null.
            suspendCancellableCoroutine<Result<Unit>> { continuation ->
                if (asLongImageLiveData.value == true && bitmaps.size > 1) {
                    // The fold starts from null, so the first step returns the first bitmap and
                    // each later step stacks the next one under the result so far. Because there
                    // are at least two bitmaps here, the result is never null.
                    val bitmap = bitmaps.fold<Bitmap, Bitmap?>(null) { sourceBitmap, targetBitmap ->
                        mergeBitmaps(sourceBitmap, targetBitmap)
                    }!!
                    val file = ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.PNG)
                    continuation.resume(if (file != null) Result.success(Unit) else Result.failure(Throwable("保存失败")))
                } else {
                    var failed = false
                    // Every bitmap is attempted even after an earlier one fails, so one bad page
                    // does not stop the rest from being saved.
                    bitmaps.forEach { bitmap ->
                        if (ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.PNG) == null) failed = true
                    }
                    continuation.resume(if (failed) Result.failure(Throwable("保存失败")) else Result.success(Unit))
                }
            }
        }

    //是否合并Bitmap
    private fun mergeBitmaps(sourceBitmap: Bitmap?, targetBitmap: Bitmap?): Bitmap? {
        return if (sourceBitmap != null && targetBitmap != null) {
            mergeTwoBitmap(sourceBitmap, targetBitmap)
        } else sourceBitmap ?: targetBitmap
    }

    /**
     * Stacks secondBitmap under firstBitmap on a canvas as wide as the wider of the two and as
     * tall as both heights added together, centring the narrower image. For example, 100x200 over
     * 60x150 gives a 100x350 bitmap, with the second image drawn at x=20, y=200.
     */
    fun mergeTwoBitmap(firstBitmap: Bitmap, secondBitmap: Bitmap): Bitmap {
        val sourceWidth = firstBitmap.width
        val sourceHeight = firstBitmap.height
        val targetWidth = secondBitmap.width
        val targetHeight = secondBitmap.height

        val bitmap = Bitmap.createBitmap(
            Math.max(sourceWidth, targetWidth),
            sourceHeight + targetHeight, firstBitmap.config ?: Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

        //宽度居中时偏移量
        val diffXSource = if (sourceWidth > targetWidth) ((sourceWidth - targetWidth) / 2f) else 0f
        val diffXTarget = if (targetWidth > sourceWidth) ((targetWidth - sourceWidth) / 2f) else 0f

        canvas.drawBitmap(firstBitmap, diffXTarget, 0f, null)
        canvas.drawBitmap(secondBitmap, diffXSource, sourceHeight.toFloat(), null)

        return bitmap
    }

    fun getPDFBitmapData(
        successBlock: (hasMore: Boolean) -> Unit,
        showLoading: (show: Boolean) -> Unit,
    ) {
        val exceptionHandler = CoroutineExceptionHandler { _, exception ->
            showLoading.invoke(false)
            e("获取 PDF 文件Bitmap数据，${exception.message}")
        }
        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            showLoading(true)
            // Pages already loaded mark where the next batch starts. For example, with 8 pages
            // loaded and 20 in total, this batch requests pages 8 to 16 and labels them 8 to 15.
            val startPage = pdfBitmapsLiveData.value?.size ?: 0
            val total = sdkoRepositoryImpl.getFilePageCount(filePath, filePwd).getOrThrow() as Int
            val endPage = minOf(startPage + PAGE_SIZE, total)
            val bitmaps = sdkoRepositoryImpl.getPDFBitmap(
                startPage,
                endPage,
                3,
                filePath,
                filePwd
            ).getOrThrow() as List<Bitmap>
            val selectionState = selectAllLiveData.value == true
            // When the first batch is a one-page document, that page is preselected so it can be
            // saved without a tap.
            val hasOnlyOne = (pdfBitmapsLiveData.value.isNullOrEmpty() && bitmaps.size == 1)
            val newList = bitmaps.mapIndexed { index, pdfBitmap ->
                val isSelected = if (selectionState || hasOnlyOne) true else false
                PDFBitmap(isSelected, pdfBitmap, index + startPage)
            }
            pdfBitmapsLiveData.value = pdfBitmapsLiveData.value?.let { it + newList } ?: newList
            showLoading(false)
            // Tells the caller whether more pages remain to load.
            successBlock((pdfBitmapsLiveData.value?.size ?: 0) < total)
        }
    }

    fun saveToAlbum(showLoading: (show: Boolean) -> Unit) {
        val exceptionHandler = CoroutineExceptionHandler { _, exception ->
            showLoading(false)
            TipsToast.errors.show(exception.message)
            e("保存 PDF 到相册，${exception.message}")
        }
        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            val bitmaps =
                pdfBitmapsLiveData.value?.filter { it.isSelected }?.map { it.bitmap!! }
            if (bitmaps.isNullOrEmpty()) {
                // Thrown errors, including a failed save, end up in exceptionHandler, which hides
                // the loading indicator and shows the message as a toast.
                throw Throwable("请先选择要保存的图片")
            }
            showLoading(true)
            saveBitmap(*bitmaps.toTypedArray()).getOrThrow()
            showLoading(false)
            TipsToast.success.show("保存成功")
        }
    }

    fun updateSaveAsLongImageState() {
        asLongImageLiveData.value = asLongImageLiveData.value!!.not()
        if (asLongImageLiveData.value == true) {
            val count = pdfBitmapsLiveData.value?.filter { it.isSelected }?.size ?: 0
            // When long-image mode is turned on with more than 30 pages selected, the selections
            // after the first 30, in list order, are cleared. This mutates the PDFBitmap objects
            // in place, and reassigning the same list notifies observers.
            if (count <= 30) return
            pdfBitmapsLiveData.value?.apply {
                filter { it.isSelected }.let {
                    for (i in 30 until it.size) {
                        it[i].isSelected = false
                    }
                }
                TipsToast.warnings.show("最多可选30页存长图，已为您选择前30页")
                pdfBitmapsLiveData.value = this
            }
        }
    }

    fun updateSelectAllState() {
        val selectAllState = selectAllLiveData.value != true
        // Copies every item with the flipped state, so observers receive a new list. A null list
        // stays null.
        pdfBitmapsLiveData.value =
            pdfBitmapsLiveData.value?.map { it.copy(isSelected = selectAllState) }
        selectAllLiveData.value = selectAllState
    }

    fun updateSelectState(position: Int) {
        pdfBitmapsLiveData.value?.apply {
            // A position outside the list leaves all state unchanged.
            getOrNull(position)?.let {
                it.isSelected = it.isSelected.not()
            } ?: return
        }
        // The flag is changed in place, so the same list is assigned again only to notify
        // observers.
        pdfBitmapsLiveData.value = pdfBitmapsLiveData.value
        selectAllLiveData.value =
            pdfBitmapsLiveData.value?.let {
                // An empty list counts as all selected, and a null list counts as not all
                // selected.
                it.isEmpty() || it.all { it.isSelected }
            } ?: false
    }

    companion object {
        private const val PAGE_SIZE = 8
    }
}
