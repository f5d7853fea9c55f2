package com.nj.wellsign.features.reader

/**
 * Reader 用户意图（MVI 单向数据流的输入）
 * 
 * 这些 Intent 由用户交互触发，通过 ReaderViewModel.handleIntent 处理
 */
sealed interface ReaderIntent {
    /**
     * 展示 ToolBox Sheet
     */
    data object RequestShowToolBoxSheet : ReaderIntent

    /**
     * 关闭 ToolBox Sheet
     */
    data object RequestDismissToolBoxSheet : ReaderIntent
}
