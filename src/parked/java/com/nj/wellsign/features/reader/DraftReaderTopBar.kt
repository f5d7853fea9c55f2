/*
 * Builds the draft reader's top bar. It reads the reader type from the UI state and passes that
 * type, the viewer, both view models and four callbacks to DraftReaderTopBarSection. Two of those
 * callbacks write the chosen attachments and export content into MutableState holders supplied by
 * the caller, which is how the selections leave the bar.
 */
package com.nj.wellsign.features.reader

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.nj.wellsign.core.component.ScaffoldTopBar
import com.nj.wellsign.features.export.ExportContent
import com.nj.wellsign.features.export.ExportViewModel
import com.nj.wellsign.sdko.components.pdfviewer.PDFViewerState

class DraftReaderTopBar(
    private val pdfViewerState: PDFViewerState,
    private val readerViewModel: DraftReaderViewModel,
    private val exportViewModel: ExportViewModel,
    private val onAttachmentsClick: () -> Unit,
    private val onExportClick: () -> Unit,
    private val uiState: State<DraftReaderUiState>,
    private val attachmentsState: MutableState<List<Any>>,
    private val exportContentState: MutableState<ExportContent?>
) : ScaffoldTopBar {
    @Composable
    override fun TopBar() {
        val readerType = uiState.value.readerType
        // Remembered against the holder, so the same lambda is reused until a different holder is
        // passed. Each call replaces the whole list rather than adding to it.
        val onAttachmentsSelected = remember(attachmentsState) {
            { attachments: List<Any> ->
                attachmentsState.value = attachments
            }
        }
        // The lambda accepts only a non-null ExportContent, so a selection can set the holder but
        // never clear it back to null.
        val onExportContentSelected = remember(exportContentState) {
            { content: ExportContent ->
                exportContentState.value = content
            }
        }

        DraftReaderTopBarSection(
            readerType,
            pdfViewerState,
            readerViewModel,
            exportViewModel,
            onAttachmentsClick,
            onExportClick,
            onAttachmentsSelected,
            onExportContentSelected
        )
    }
}
