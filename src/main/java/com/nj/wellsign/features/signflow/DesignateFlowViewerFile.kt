package com.nj.wellsign.features.signflow

/**
 * Private, so only code in this file can create it.
 */
private data class DesignateFlowViewerFile(
    val fileId: String,
    val fileName: String,
    val buildNo: Int,
    val password: String,
    val filePath: String,
    val objectType: Int
)
