/*
 * Compares one optional list's size with the file count. An unconfigured list, even one of size 0,
 * passes with null, as does a matching size. Otherwise the source's parameter error names the
 * field.
 */
package com.nj.wellsign.sdko.components.pdfviewer

/**
 * 远端批量阅读可选列表规则。
 *
 * 仅当字段已配置时，才要求其数量与文件列表一致。
 */
internal data class RemoteBatchOptionalListRule(
    val fieldLabel: String,
    val actualSize: Int,
    val isConfigured: Boolean
) {
    fun validateCount(source: PDFViewerSource, expectedSize: Int): PDFViewerError? {
        if (!isConfigured || actualSize == expectedSize) return null
        return source.paramError(
            "远端 PDF ${fieldLabel}数量必须与文件列表一致"
        )
    }
}
