package com.nj.wellsign.sdko.components.pdfviewer

import com.nj.wellsign.young.quill.GraphicsHqForm
import com.nj.wellsign.young.quill.GraphicsImage
import com.nj.wellsign.young.wellsignsdk.bean.HqFormDetail

/**
 * PDF查看器副作用
 */
sealed interface PdfViewerEffect {

    /** 请求显示文本输入框 */
    data class ShowTextEditor(
        val initialText: String,
        val isTimestamp: Boolean,
        val onResult: (String, Int, Int) -> Unit,
    ) : PdfViewerEffect

    /** 请求显示表单设置页面 */
    data class ShowFormSettings(
        val formDetail: HqFormDetail?,
    ) : PdfViewerEffect

    /** 请求克隆图片 */
    data class CloneImage(
        val image: GraphicsImage,
        val scope: String,
    ) : PdfViewerEffect

    /** 请求复制表单 */
    data class CopyHqForm(
        val hqForm: GraphicsHqForm,
    ) : PdfViewerEffect

    /** 通知：文件切换完成 */
    data class FileSwitchCompleted(
        val fileId: String,
        val fileIndex: Int,
        val currentPage: Int,
        val totalPages: Int,
    ) : PdfViewerEffect

    /** 刷新当前骑缝章显示 */
    data object RefreshCurrentRidingStamps : PdfViewerEffect

    /** 刷新指定文件的骑缝章显示 */
    data class RefreshRidingStamps(
        val fileId: String,
    ) : PdfViewerEffect
}
