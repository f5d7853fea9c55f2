package com.nj.wellsign.features.reader

import com.nj.wellsign.common.repository.AliyunOssRepository
import com.nj.wellsign.common.repository.FilesRepository
import com.nj.wellsign.core.basic.MviViewModel
import com.nj.wellsign.features.reader.presentation.component.ToolboxSheetState
import com.nj.wellsign.sdko.components.pdfviewer.PDFViewerSource
import com.nj.wellsign.thirdparty.parse.getAdditionalProperty
import com.parse.ParseObject

abstract class ReaderViewModel<S : ReaderUiState, I : ReaderIntent, E : ReaderEffect>(
    initialState: S,
    open val filesRepository: FilesRepository,
    open val aliyunOssRepository: AliyunOssRepository
) : MviViewModel<S, I, E>(initialState) {

    override fun handleIntent(intent: I) {
        dispatchReaderIntent(intent)
    }

    /**
     * Used to implement [handleIntent] and [sendReaderIntent].
     */
    protected fun dispatchReaderIntent(intent: ReaderIntent) {
        // Intents not listed here are ignored. A subclass with its own intents overrides
        // handleIntent and passes the shared ones here.
        when (intent) {
            ReaderIntent.RequestShowToolBoxSheet -> showToolBoxSheet()
            ReaderIntent.RequestDismissToolBoxSheet -> dismissToolBoxSheet()
            else -> { /* 忽略未处理的 Intent */}
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Toolbox
    ///////////////////////////////////////////////////////////////////////////
    /**
     * Build the current toolbox sheet state from ViewModel internal fields
     */
    abstract fun buildToolBoxSheetState(): ToolboxSheetState

    /**
     * 展示 ToolBox Sheet
     */
    abstract fun showToolBoxSheet()

    /**
     * This takes the base ReaderIntent rather than I, so callers can send shared intents without
     * knowing the concrete intent type.
     */
    fun sendReaderIntent(intent: ReaderIntent) {
        dispatchReaderIntent(intent)
    }

    /**
     * 关闭 ToolBox Sheet
     */
    abstract fun dismissToolBoxSheet()

    ///////////////////////////////////////////////////////////////////////////
    // Draft
    ///////////////////////////////////////////////////////////////////////////
    /**
     * 获取当前页的 [renderingUrl] 字段
     *
     * note: parseObject 需对应 filed 或 draft 数据
     */
    private fun requireRenderingUrl(parseObject: ParseObject): String {
        // The class name comparison is case-sensitive. Whichever property is chosen, a null value
        // throws, with no fallback to the other property.
        val string = if (!parseObject.getString("originUrl").isNullOrEmpty() && !parseObject.className.equals("filed")) {
            // 存在 `originUrl` 且不是 filed 数据时，使用本地原始文件地址
            parseObject.getAdditionalProperty("originLocalUrl") as String?
        } else {
            parseObject.getAdditionalProperty("localUrl") as String?
        }

        return string ?: throw IllegalArgumentException("Draft Reader 初始化失败：存在空 renderingUrl")
    }

    /**
     * 获取当前页的 [sequenceId] 字段
     *
     * note: parseObject 需对应 filed 或 draft 数据
     */
    private fun requireSequenceId(parseObject: ParseObject): String {
        return parseObject.getString("sequenceId") ?: throw IllegalArgumentException("Draft Reader 初始化失败：存在空 sequenceId")
    }

    /**
     * 构造当前草稿的批量远程数据
     *
     * @param parseObjects 草稿数据列表
     * @param initialFileIndex 初始文件下标，不超过列表的最后一个下标
     */
    protected fun buildDraftRemoteBatchSource(
        parseObjects: List<ParseObject>,
        initialFileIndex: Int
    ): PDFViewerSource.RemoteBatch {
        // Only the upper bound is clamped, for example index 7 with three objects becomes 2.
        val safeInitialFileIndex = initialFileIndex.coerceAtMost(parseObjects.lastIndex)

        // All lists run parallel to parseObjects in the same order. A missing sequenceId or
        // rendering URL throws before the source is built. A missing pwd becomes "", and the
        // object type is 1 (rendered file) when originUrl is null or empty.
        return PDFViewerSource.RemoteBatch(
            fileIdList = parseObjects.map(::requireSequenceId),
            buildNoList = buildNoList(parseObjects),
            passwordList = parseObjects.map { it.getString("pwd").orEmpty() },
            filePathList = parseObjects.map(::requireRenderingUrl),
            openIndex = safeInitialFileIndex,
            objectTypeList = parseObjects.map { if (it.getString("originUrl").isNullOrEmpty()) 1 else 0 },
        )
    }

    /**
     * 构造 Draft 的 buildNo 列表（缺失时为 0）
     */
    protected fun buildNoList(parseObjects: List<ParseObject>): List<Int> {
        // A missing buildNo becomes 0, and toInt drops any fraction.
        return parseObjects.map { it.getNumber("buildNo")?.toInt() ?: 0 }
    }
}
