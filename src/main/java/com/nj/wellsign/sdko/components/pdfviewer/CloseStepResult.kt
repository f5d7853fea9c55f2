/*
 * Defines the three outcomes one step of the close sequence can report, with a failure carrying
 * its viewer error.
 */
package com.nj.wellsign.sdko.components.pdfviewer

/**
 * 内部结果类型，表示关闭流水线中每一步的执行结果。
 *
 * 每一步只能是三种状态之一：
 * - [Closed]：此步执行了关闭
 * - [Skipped]：此步无需执行关闭
 * - [Failed]：此步执行时发生异常
 */
internal sealed interface CloseStepResult {
    data object Closed : CloseStepResult
    data object Skipped : CloseStepResult
    data class Failed(val error: PDFViewerError) : CloseStepResult
}
