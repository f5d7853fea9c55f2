package com.nj.wellsign.sdko.components.pdfviewer

/**
 * PDF 浏览器输入模型。
 *
 * PDFViewerSource 由调用方描述“要打开哪些 PDF、本地还是远端、打开哪个、展示模式是什么”。
 * 它只描述输入，不持有 Compose Activity、FragmentManager 或具体宿主控制器。
 */
sealed interface PDFViewerSource {

    /**
     * 当前输入源的稳定输入身份，由输入类型与全部字段编码而成。
     */
    val stableKey: String

    /**
     * 当前输入源声明的文件 ID 列表。
     */
    val fileIds: List<String>

    /**
     * 单个已经存在于本地的 PDF 文件。
     *
     * @property fileId 业务文件 ID。
     * @property localFilePath 本地 PDF 文件路径。
     * @property pdfPassword PDF 密码，非加密文件传空字符串。
     */
    data class Local(
        val fileId: String,
        val localFilePath: String,
        val pdfPassword: String = ""
    ) : PDFViewerSource {

        // Built once from every field, including the password, so two sources that differ only in
        // password get different keys; copy() builds a new key.
        override val stableKey: String = stableKeyOf(
            SOURCE_TYPE_LOCAL,
            fileId,
            localFilePath,
            pdfPassword
        )

        // Always a one-element list holding fileId.
        override val fileIds: List<String>
            get() = listOf(fileId)
    }

    /**
     * 远端 PDF 批量输入。
     *
     * 一次传入多个 fileId，并通过 openIndex 指定首屏要打开的文件。
     *
     * @property fileIdList 远端文件 ID 列表。
     * @property buildNoList 构建号列表，未配置时传空；配置后必须与 fileIdList 一一对应。
     * @property passwordList PDF 密码列表，未配置时传空；配置后必须与 fileIdList 一一对应。
     * @property filePathList PDF 路径列表，不能为空，必须与 fileIdList 一一对应。
     * @property needUpdateList 是否需要刷新远端 PDF，未配置时传空；配置后必须与 fileIdList 一一对应。
     * @property originalFile true 表示读取原件，false 表示读取二开件。
     * @property signTogether true 表示需要在 PDF 中展示会签签名。
     * @property bizType 保存签名所需的业务类型。
     * @property openIndex 初始打开的 PDF 序号。
     * @property objectTypeList 初始对象类型，可为空，配置时必须与 fileIdList 一一对应。
     */
    data class RemoteBatch(
        val fileIdList: List<String>,
        val buildNoList: List<Int> = emptyList(),
        val passwordList: List<String> = emptyList(),
        val filePathList: List<String> = emptyList(),
        val needUpdateList: List<Boolean>? = null,
        val originalFile: Boolean = false,
        val signTogether: Boolean = false,
        val bizType: Int = 0,
        val openIndex: Int = 0,
        val objectTypeList: List<Int>? = null
    ) : PDFViewerSource {

        /**
         * Each list is encoded and then length-prefixed again as one field. For example,
         * fileIdList ["a","b"] becomes "|1:a|1:b" (8 chars) and then "|8:|1:a|1:b". A null list
         * encodes as "<null>" and an empty list as "", so they stay distinct.
         */
        override val stableKey: String = stableKeyOf(
            SOURCE_TYPE_REMOTE,
            fileIdList.toStableKeySegment(),
            buildNoList.toStableKeySegment(),
            passwordList.toStableKeySegment(),
            filePathList.toStableKeySegment(),
            needUpdateList.toNullableStableKeySegment(),
            originalFile.toString(),
            signTogether.toString(),
            bizType.toString(),
            openIndex.toString(),
            objectTypeList.toNullableStableKeySegment()
        )

        /** 当前远端批量请求包含的文件数量。 */
        val fileCount: Int
            get() = fileIdList.size

        /**
         * Returns fileIdList itself rather than a copy.
         */
        override val fileIds: List<String>
            get() = fileIdList
    }
}

/**
 * A non-null list segment is empty or starts with '|', so this placeholder never matches one.
 */
private const val NULL_STABLE_KEY_SEGMENT = "<null>"

internal const val SOURCE_TYPE_LOCAL = "local"

internal const val SOURCE_TYPE_REMOTE = "remote"

/** 将 PDF 查看输入模型的参数错误统一封装为 runtime 错误。 */
internal fun PDFViewerSource.paramError(message: String): PDFViewerError =
    PDFViewerError(6, message, this)

/** 以稳定分隔符拼接输入模型字段，避免普通字符串拼接造成 key 冲突。 */
internal fun stableKeyOf(type: String, vararg values: String): String =
    buildString {
        // For example, stableKeyOf("local", "f1", "", "") gives "local|2:f1|0:|0:". The length
        // prefix keeps a '|' inside a value from shifting field boundaries.
        append(type)
        values.forEach { value ->
            append('|')
            append(value.length)
            append(':')
            append(value)
        }
    }

/** 将列表元素逐个以长度前缀编码，拼接为稳定 key 片段。 */
internal fun Iterable<Any?>.toStableKeySegment(): String =
    joinToString(separator = "") { value ->
        val text = value.toString()
        "|${text.length}:$text"
    }

/** 可空列表的稳定 key 片段；null 与空列表需要可区分，用 null 固定显式占位符。 */
internal fun Iterable<Any?>?.toNullableStableKeySegment(): String =
    this?.toStableKeySegment() ?: NULL_STABLE_KEY_SEGMENT

/**
 * 校验 PDFViewerSource 的最小输入契约。
 *
 * 校验目标是拦住非法输入：
 * 1. 远端文件 ID 不能为空或包含空白。
 * 2. 可选配置列表要么为空，要么长度与 fileIdList 一致。
 * 3. openIndex 必须能在 fileIdList 中找到对应远端文件。
 * 4. 本地输入必须同时具备 fileId 与路径。
 */
fun validatePdfViewerSource(source: PDFViewerSource): PDFViewerError? =
    when (source) {
        is PDFViewerSource.Local -> validateLocalPdfViewerSource(source)
        is PDFViewerSource.RemoteBatch -> validateRemoteBatchPdfViewerSource(source)
    }

/** 校验本地 PDF 输入是否具备资源描述所需的最小字段。 */
private fun validateLocalPdfViewerSource(source: PDFViewerSource.Local): PDFViewerError? {
    // isBlank also rejects values that are only whitespace.
    if (source.fileId.isBlank()) return source.paramError("本地 PDF fileId 不能为空")
    if (source.localFilePath.isBlank()) return source.paramError("本地 PDF 路径不能为空")
    return null
}

/**
 * 校验远端 PDF 输入模型。
 *
 * 1. fileIdList 不能为空或包含空白字符串。
 * 2. filePathList 不能为空。
 * 3. openIndex 必须落在 fileIdList 范围内。
 * 4. 各列表长度按规则与 fileIdList 对照校验。
 */
private fun validateRemoteBatchPdfViewerSource(source: PDFViewerSource.RemoteBatch): PDFViewerError? {
    // Emptiness is checked before the openIndex range, so an empty list reports this error rather
    // than an index error.
    if (source.fileIdList.isEmpty()) return source.paramError("远端 PDF 文件列表不能为空")
    if (source.fileIdList.any { it.isBlank() }) return source.paramError("远端 PDF 文件 ID 不能为空白字符串")

    val fileCount = source.fileCount
    if (source.filePathList.isEmpty()) return source.paramError("远端 PDF 路径列表不能为空")
    // For 3 files, only 0 to 2 are accepted.
    if (source.openIndex !in 0 until fileCount) return source.paramError("远端 PDF 打开索引越界")

    // Rules are checked in this order and the first error is returned; null means the source
    // passed. isConfigured is true for an optional list only when it is non-null and non-empty.
    return listOf(
        RemoteBatchOptionalListRule("路径列表", source.filePathList.size, isConfigured = true),
        RemoteBatchOptionalListRule(
            "构建号列表",
            source.buildNoList.size,
            isConfigured = source.buildNoList.isNotEmpty()
        ),
        RemoteBatchOptionalListRule(
            "密码列表",
            source.passwordList.size,
            isConfigured = source.passwordList.isNotEmpty()
        ),
        RemoteBatchOptionalListRule(
            "更新标记列表",
            source.needUpdateList?.size ?: 0,
            isConfigured = source.needUpdateList?.isNotEmpty() == true
        ),
        RemoteBatchOptionalListRule(
            "对象类型列表",
            source.objectTypeList?.size ?: 0,
            isConfigured = source.objectTypeList?.isNotEmpty() == true
        )
    ).firstNotNullOfOrNull { rule ->
        rule.validateCount(source, fileCount)
    }
}
