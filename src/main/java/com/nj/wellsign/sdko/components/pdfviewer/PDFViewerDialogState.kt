package com.nj.wellsign.sdko.components.pdfviewer

import com.nj.wellsign.features.reader.presentation.state.FillAllFormState
import com.nj.wellsign.features.reader.presentation.state.FormSettingsUiState
import com.nj.wellsign.sdko.dialogs.TextEditorState
import com.nj.wellsign.young.quill.GraphicsControlPoint
import com.nj.wellsign.young.quill.GraphicsHqForm
import com.nj.wellsign.young.quill.GraphicsImage

/**
 * 代表当前弹窗/Sheet的统一状态
 */
sealed interface PDFViewerDialogState {
    /** 文本输入弹窗 */
    data class TextInput(val state: TextEditorState) : PDFViewerDialogState

    /** 表单设置面板 */
    data class FormSettings(val state: FormSettingsUiState) : PDFViewerDialogState

    /** 页码跳转选择器 */
    data class PageNavigate(val currentPage: Int, val totalPages: Int) : PDFViewerDialogState

    /** 骑缝章控制 */
    data class RidingStamp(val state: RidingStampState) : PDFViewerDialogState

    /** 删除重复表单 */
    data class DeleteRepeatedForm(val form: GraphicsHqForm) : PDFViewerDialogState

    /** 一键填充所有表单 */
    data class FillAllForm(val state: FillAllFormState) : PDFViewerDialogState

    /** 签署已最小化 */
    data object SignatureMinimized : PDFViewerDialogState

    /** 删除签名时确认弹窗 */
    data class DeleteServerSavedSign(val graphics: GraphicsControlPoint) : PDFViewerDialogState

    /** 删除同根图片 */
    data class DeleteSameRootImage(val image: GraphicsImage) : PDFViewerDialogState

    /** 多页克隆时，页码范围选择 */
    data class ClonePageRangeSpecify(val image: GraphicsImage) : PDFViewerDialogState

}
