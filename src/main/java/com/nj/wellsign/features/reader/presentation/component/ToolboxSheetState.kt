package com.nj.wellsign.features.reader.presentation.component

/**
 * 底部行动工具箱 (Bottom Sheet) 的完整 UI 状态。
 *
 * - [isVisible]                  工具箱是否显示
 */
data class ToolboxSheetState(
    val isVisible: Boolean = false,
    val isSearchPdfTextAvailable: Boolean = false,
    val isTemplateStampAvailable: Boolean = false,
    val ridingStampIdList: List<String> = emptyList(),
    val totalPages: Int = 0,
    val isSymbolAvailable: Boolean = false,
    val isMediaImageAvailable: Boolean = false,
    val isPdfEditorAvailable: Boolean = false,
    val isSignObjectAvailable: Boolean = false,
    val isFilePageEditorAvailable: Boolean = false,
    val isFormQuickFillAvailable: Boolean = false,
)
