/*
 * Keeps one PDF viewer session's state in a single StateFlow and moves it through the Opening,
 * Ready, Failed and Closing phases as callers report events. Each method replaces the state with a
 * copy, so collectors always receive a whole snapshot. markOpening and markReady choose the
 * current file by clamping a preferred index into the source's file id list. Page numbers are
 * floored at zero.
 */
package com.nj.wellsign.sdko.components.pdfviewer

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class PdfSessionStore {
    private val _state = MutableStateFlow(PdfViewerSessionState())
    val state: StateFlow<PdfViewerSessionState> = _state.asStateFlow()

    /**
     * Replaces the whole state with defaults, which drops the source, the file lists and any
     * error.
     */
    fun markIdle() {
        _state.value = PdfViewerSessionState()
    }

    /**
     * Clears the file names, the page counts and the error left by an earlier source, so none of
     * them carries into the new session.
     */
    fun markOpening(source: PDFViewerSource, readerMode: Int, progress: Int? = null) {
        val fileIds = source.fileIds
        val preferred = source.getInitialFileIndex()
        val selection = resolveFileSelection(fileIds, preferred)
        _state.update {
            it.copy(
                phase = PdfViewerSessionPhase.Opening,
                loadState = PDFViewerLoadState.Loading(progress),
                activeSource = source,
                fileIdList = fileIds,
                fileNameList = emptyList(),
                currentFileIndex = selection.index,
                currentFileId = selection.fileId,
                activeSourceKey = source.stableKey,
                currentPage = 0,
                totalPages = 0,
                readerMode = readerMode,
                error = null
            )
        }
    }

    /**
     * Changes only the phase and the load state; the source, file and page fields stay as
     * markOpening set them.
     */
    fun updateOpeningProgress(progress: Int?) {
        _state.update {
            it.copy(
                phase = PdfViewerSessionPhase.Opening,
                loadState = PDFViewerLoadState.Loading(progress)
            )
        }
    }

    /**
     * Uses the snapshot's file index rather than the source's initial index. It leaves
     * fileNameList untouched.
     */
    fun markReady(source: PDFViewerSource, snapshot: PdfDocumentSnapshot) {
        val fileIds = source.fileIds
        val selection = resolveFileSelection(fileIds, snapshot.currentFileIndex)
        _state.update {
            it.copy(
                phase = PdfViewerSessionPhase.Ready,
                loadState = PDFViewerLoadState.Ready,
                activeSource = source,
                fileIdList = fileIds,
                currentFileIndex = selection.index,
                currentFileId = selection.fileId,
                activeSourceKey = source.stableKey,
                currentPage = snapshot.currentPage.coerceAtLeast(0),
                totalPages = snapshot.totalPages.coerceAtLeast(0),
                readerMode = snapshot.readerMode,
                error = null
            )
        }
    }

    /**
     * Keeps the source, file and page fields and changes only phase, load state and error.
     */
    fun markFailure(error: PDFViewerError) {
        _state.update {
            it.copy(
                phase = PdfViewerSessionPhase.Failed,
                loadState = PDFViewerLoadState.Error(error),
                error = error
            )
        }
    }

    fun markClosing() {
        _state.update { it.copy(phase = PdfViewerSessionPhase.Closing) }
    }

    fun updateCurrentFileId(fileId: String) {
        _state.update {
            // An id that is not in fileIdList leaves the state unchanged.
            val index = it.fileIdList.indexOf(fileId)
            if (index >= 0) it.copy(currentFileIndex = index, currentFileId = fileId) else it
        }
    }

    fun updateReaderMode(readerMode: Int) {
        _state.update { it.copy(readerMode = readerMode) }
    }

    fun updatePageInfo(currentPage: Int, totalPages: Int) {
        _state.update {
            it.copy(
                currentPage = currentPage.coerceAtLeast(0),
                totalPages = totalPages.coerceAtLeast(0)
            )
        }
    }

    private fun resolveFileSelection(
        fileIds: List<String>,
        preferredIndex: Int
    ): FileSelection {
        // An empty list yields index 0 with a null file id.
        if (fileIds.isEmpty()) return FileSelection(index = 0, fileId = null)

        // With three ids, a preferred index of 5 gives index 2 and -1 gives 0.
        val clampedIndex = preferredIndex.coerceIn(0, fileIds.lastIndex)
        return FileSelection(index = clampedIndex, fileId = fileIds[clampedIndex])
    }
}
