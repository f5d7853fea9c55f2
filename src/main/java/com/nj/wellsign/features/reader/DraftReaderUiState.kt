package com.nj.wellsign.features.reader

import com.nj.wellsign.features.reader.domain.model.NewFileStatus
import com.nj.wellsign.features.reader.presentation.component.ToolboxSheetState
import com.nj.wellsign.sdko.components.pdfviewer.PDFViewerSource
import com.nj.wellsign.young.wellsignsdk.pub.ReaderPermission
import com.parse.ParseObject

/**
 * Immutable UI state of the draft reader.
 *
 * - [parseObjects] + [currentFileIndex]: the batch's Parse objects and the file being shown.
 * - [readerType]: the reader type, 6 by default.
 * - [source]: the remote batch shown in the viewer, if any.
 * - [newFileStatuses]: the status of each file.
 */
data class DraftReaderUiState(
    override val readerPermission: ReaderPermission = ReaderPermission(),
    override val toolboxSheetState: ToolboxSheetState = ToolboxSheetState(),
    override val isSearchBarVisible: Boolean = false,
    val parseObjects: List<ParseObject> = emptyList(),
    val currentFileIndex: Int = 0,
    val readerType: Int = 6,
    val source: PDFViewerSource.RemoteBatch? = null,
    val newFileStatuses: List<NewFileStatus> = emptyList(),
) : ReaderUiState
