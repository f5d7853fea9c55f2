package com.nj.wellsign.features.signflow

/**
 * One file of the designate-signer viewer, as the payload builder collects it.
 */
internal data class DesignateFlowViewerFile(
    val fileId: String,
    val fileName: String,
    val buildNo: Int,
    val password: String,
    val filePath: String,
    val objectType: Int
)
