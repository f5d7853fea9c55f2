package com.nj.wellsign.sdko.components.pdfviewer

/**
 * Reducer 的求值结果。
 *
 * - [state] 是更新后的 state
 * - [effects] 是从这次事件中产生的副作用列表
 */
data class PdfViewerReduceResult(
    val state: PdfViewerUiState,
    val effects: List<PdfViewerEffect> = emptyList(),
)
