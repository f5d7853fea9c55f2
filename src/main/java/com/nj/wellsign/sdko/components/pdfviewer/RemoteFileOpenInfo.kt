/*
 * Pairs a file id with the path and password needed to open it.
 */
package com.nj.wellsign.sdko.components.pdfviewer

data class RemoteFileOpenInfo(
    val fileId: String,
    val filePath: String,
    val password: String
)
