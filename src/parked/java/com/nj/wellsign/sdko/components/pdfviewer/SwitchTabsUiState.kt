package com.nj.wellsign.sdko.components.pdfviewer

import kotlin.collections.emptyList

/**
 * 多文档 tab 切换面板的界面状态。
 */
private data class SwitchTabsUiState(
    val visible: Boolean = false,
    val selectedTabIndex: Int = 0,
    val fileIds: List<String?> = emptyList(),
    val fileNames: List<String?> = emptyList()
)
