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
