/*
 * Defines the events the reader screen raises, each a BaseEvent. They cover file switches by
 * position, exit variants, quick form fill, page appends and removals, single-file export, and
 * PDF-editor launches.
 */
package com.nj.wellsign.features.reader.presentation.navigation

import com.nj.wellsign.core.state.BaseEvent
import com.nj.wellsign.features.export.ExportContent
import com.nj.wellsign.features.export.ExportRequest

sealed interface ReaderEvent : BaseEvent {

    // 切换文件
    data class SwitchFile(
        val position: Int
    ) : ReaderEvent

    // 切换未签封文件
    data class SwitchUnsignFile(
        val position: Int
    ) : ReaderEvent

    // 表单快速填写
    data object FormQuickFill : ReaderEvent

    // 退出阅读器流程
    data object Exit : ReaderEvent

    // 直接退出
    data object ExitImmediately : ReaderEvent

    /**
     * Both subtypes override request, so a handler can read the ExportRequest without knowing
     * which editor was chosen.
     */
    interface PdfEditor : ReaderEvent {

        val request: ExportRequest

        data class Workshop(override val request: ExportRequest) : PdfEditor

        data class PageEditor(override val request: ExportRequest) : PdfEditor

    }

    /**
     * Carries only single-file export content, not other ExportContent kinds.
     */
    data class ExportFile(
        val content: ExportContent.SingleFile
    ) : ReaderEvent

    // 追加空白页
    data object AppendBlankPage : ReaderEvent

    // 移除结尾页
    data object RemoveEndPage : ReaderEvent

    data object LocalSignObjectSaved : ReaderEvent

}
