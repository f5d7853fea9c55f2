package com.nj.wellsign.features.signflow

/**
 * View-side intermediate dataset for designate flow UI rendering.
 */
data class DesignateFlowViewerPayload(
    val fileIdList: List<String> = emptyList(),
    val fileNameList: List<String> = emptyList(),
    val buildNoList: List<Int> = emptyList(),
    val passwordList: List<String> = emptyList(),
    val filePathList: List<String> = emptyList(),
    val objectTypeList: List<Int> = emptyList()
)
