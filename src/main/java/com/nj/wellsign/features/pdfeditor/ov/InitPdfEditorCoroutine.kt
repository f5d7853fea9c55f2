/*
 * Prepares a draft-box PDF for editing in a fixed order: it fetches the record by id into the view
 * model and calls onFinish. It then copies the file to a temp path and publishes that path with
 * the record's passwords. Next it clears the disk cache on the IO dispatcher and renders the
 * leading pages into the page list. A throw at any step skips the final hide of the loading
 * indicator.
 */
package com.nj.wellsign.features.pdfeditor.ov

import com.jallavio.framework.ktx.i
import com.nj.wellsign.features.main.files.FileType
import com.nj.wellsign.thirdparty.parse.parseRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.min

/**
 * @param showLoading 显示或隐藏加载圈
 * @param id PDF页id
 * @param onFinish 查询到PDF页后回调
 */
class InitPdfEditorCoroutine(
    private val showLoading: (show: Boolean, msg: String?) -> Unit,
    private val model: PdfEditorViewModel,
    private val id:String?,
    private val onFinish: (() -> Unit)?
) {

    suspend operator fun invoke() {
        // A null id is sent as an empty object id. When no record comes back, the throw stops
        // here, so onFinish never runs.
        showLoading.invoke(true, null)
        // 查询PDF页
        model.parseObject = parseRepository.getByIdWithSessionToken(
            fileType = FileType.DraftBox,
            objectId = id ?: ""
        ) ?: throw Throwable("No object found for object id: ${id}")

        i(model, "初始化PDF页：${model.parseObject}")

        onFinish?.invoke()

        // 复制临时文件
        val tempFile = model.createEditingTempFile() ?: throw Throwable("初始化PDF页，复制临时文件失败")
        model.pdfEditorLiveData.value = model.pdfEditorLiveData.value?.copy(filePath = tempFile,
            openPassword = model.parseObject.getString("pwd") ?: "",
            editPassword = model.parseObject.getString("ePwd") ?: "")

        withContext(Dispatchers.IO) {
            clearDiskCacheTask()
        }


        i(model, "初始化PDF页：已加载 0 页")
        // Indices 0..maxCount load here, both ends included: 30 pages give 10, and 4 pages give 4.
        val maxCount = min(9, model.totalPageCount - 1)
        i(model, "初始化PDF页：开始加载页面 (0,$maxCount)/${model.totalPageCount}")
        // sortIndex is the position in the returned list, which equals the page index because
        // rendering starts at 0. Only page 0 starts checked.
        val data = model.getPDFBitmap(0, maxCount).mapIndexed { index, bitmap ->
            PdfPageData(
                bitmap = bitmap,
                sortIndex = index,
                isChecked = index == 0
            ).also {
                i(model, "初始化PDF页面：加载第 ${index + 1}页完成")
            }
        }
        model.pdfEditorLiveData.value = model.pdfEditorLiveData.value?.copy(
            pageDataList = data.toMutableList()
        )

        showLoading.invoke(false, null)
    }

}
