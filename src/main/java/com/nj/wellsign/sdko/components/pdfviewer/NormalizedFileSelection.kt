/*
 * Holds a file position together with an identifier that may be null.
 */
package com.nj.wellsign.sdko.components.pdfviewer

internal data class NormalizedFileSelection(
    val index: Int,
    val fileId: String?,
)
