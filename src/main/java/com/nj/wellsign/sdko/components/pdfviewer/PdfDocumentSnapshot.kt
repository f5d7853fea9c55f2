/*
 * Holds page, file-index and reader-mode values as read-only Int fields.
 */
package com.nj.wellsign.sdko.components.pdfviewer

data class PdfDocumentSnapshot(
    val currentPage: Int,
    val totalPages: Int,
    val currentFileIndex: Int,
    val readerMode: Int,
)
