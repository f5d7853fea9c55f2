/*
 * Pairs a file's position in a list with its identifier, which may be null.
 */
package com.nj.wellsign.sdko.components.pdfviewer

internal data class FileSelection(
    val index: Int,
    val fileId: String?,
)
