package com.nj.wellsign.sdko.components.pdfviewer

/**
 * 远端批量阅读的单请求计划。
 */
internal data class RemoteBatchOpenRequest(
    val fileIdList: List<String>,
    val passwordList: List<String>,
    val filePathList: List<String>,
    val needUpdateList: List<Boolean>?,
    val readerType: Int,
    val openIndex: Int,
    val objectTypeList: List<Int>?
)
