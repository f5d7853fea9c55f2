/*
 * Describes the position within a set of files and pages, and its getters turn the zero-based
 * index and page into values for display.
 */
package com.nj.wellsign.sdko.components.pdfviewer

data class FileNavigationState(
    val fileIds: List<String> = emptyList(),
    val fileNames: List<String> = emptyList(),
    val currentFileIndex: Int = 0,
    val currentFileId: String? = null,
    val currentPage: Int = 0,
    val totalPages: Int = 0,
    val readerMode: Int = 2,
) {
    val currentFileName: String? get() = fileNames.getOrNull(currentFileIndex)
    val isMultiFile: Boolean get() = fileIds.size > 1
    val hasPageContent: Boolean get() = totalPages > 0
    /**
     * For example, page 0 of 5 shows 1, a negative page is clamped to show 1, and zero total pages
     * gives null.
     */
    val displayPageNumber: Int? get() = if (hasPageContent) currentPage.coerceAtLeast(0) + 1 else null
}
