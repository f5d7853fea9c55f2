/*
 * Builds a PDF reader around a shared PDFViewerState. Effects pass the source, reader mode and
 * form-type flag into the state, start it once per instance and dispose it when it leaves
 * composition. The layout puts optional file tabs above an Android view owned by the state, with a
 * page indicator at the bottom and an overlay host on top. Tabs and indicator each derive a small
 * UI state from uiState.navigation, recomputed only when that changes, and send taps back to the
 * state through switchFile and dispatch.
 */
package com.nj.wellsign.sdko.components.pdfviewer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import kotlinx.coroutines.launch

/**
 * PDF 阅读框。调用方负责复用 source、传入共享 state，并在多 Source 场景下按需开启未签名 Badge。
 */
@Composable
fun PdfViewer(
    modifier: Modifier = Modifier,
    source: PDFViewerSource? = null,
    readerMode: Int = 2,
    isSwitchFormTypeForbidden: Boolean = true,
    state: PDFViewerState = rememberPdfViewerState(),
    showFileBadge: Boolean = false,
) {
    // Keyed only on state, so start runs once per state instance, not again when the source or
    // mode changes.
    LaunchedEffect(state) {
        state.start()
    }
    // Keyed on stableKey instead of the source object, so an equal source rebuilt on recomposition
    // is not resubmitted; a null source is still submitted.
    LaunchedEffect(source?.stableKey, state) {
        state.submitSource(source, readerMode)
    }
    LaunchedEffect(readerMode, state) {
        state.syncReaderMode(readerMode)
    }
    LaunchedEffect(isSwitchFormTypeForbidden, state) {
        state.updateIsSwitchFormTypeForbidden(isSwitchFormTypeForbidden)
    }
    // The state is disposed when this viewer leaves composition or the state instance changes,
    // even if the caller passed in a shared state.
    DisposableEffect(state) {
        onDispose {
            state.dispose()
        }
    }

    Box(modifier = modifier) {
        PdfViewerContent(state = state, showFileBadge = showFileBadge)
        PageIndicatorHost(state = state, modifier = Modifier.align(Alignment.BottomCenter))
        PdfViewerOverlayHost(state = state)
    }
}

@Composable
private fun PdfViewerContent(
    state: PDFViewerState,
    showFileBadge: Boolean,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        FileSwitchTabsHost(
            state = state,
            showFileBadge = showFileBadge,
        )
        PdfDocumentViewport(
            state = state,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
        )
    }
}

@Composable
private fun PdfDocumentViewport(
    state: PDFViewerState,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier) {
        PdfDocumentView(state = state)
    }
}

@Composable
private fun PdfDocumentView(state: PDFViewerState) {
    // The factory runs only once, and there is no update block, so later document changes must
    // reach the view through the state itself.
    AndroidView(
        factory = { state.pdfView },
        modifier = Modifier.fillMaxSize(),
    )
}

@Composable
private fun FileSwitchTabsHost(
    state: PDFViewerState,
    showFileBadge: Boolean,
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val uiState by state.uiState.collectAsState()
    val switchTabsUiState = remember(uiState.navigation) {
        uiState.navigation.toSwitchTabsUiState()
    }
    if (!switchTabsUiState.isVisible) {
        return
    }

    // The badge list is rebuilt only when file ids, the flag or the context change, so a tab
    // selection does not rerun checkSelfHaveSignObject for every file.
    val showSignedState = remember(
        switchTabsUiState.fileIds,
        showFileBadge,
        context,
    ) {
        buildFileBadgeList(
            fileIds = switchTabsUiState.fileIds,
            showFileBadge = showFileBadge,
            hasSelfSignObject = { fileId ->
                WellSign.checkSelfHaveSignObject(context, fileId)
            },
        )
    }

    SwitchFileTabRow(
        selectedIndex = switchTabsUiState.selectedTabIndex,
        fileIdList = switchTabsUiState.fileIds,
        fileNameList = switchTabsUiState.fileNames,
        badgeList = showSignedState,
        onSwitchFile = { fileId ->
            coroutineScope.launch {
                state.switchFile(fileId)
            }
        },
    )
}

@Composable
private fun PageIndicatorHost(
    state: PDFViewerState,
    modifier: Modifier = Modifier,
) {
    val uiState by state.uiState.collectAsState()
    val pageIndicatorUiState = remember(uiState.navigation) {
        uiState.navigation.toPageIndicatorUiState()
    }
    if (!pageIndicatorUiState.visible) {
        return
    }

    // The dialog receives the page values from the last composition, because the click lambda
    // captures pageIndicatorUiState.
    Text(
        text = "${pageIndicatorUiState.displayPage}/${pageIndicatorUiState.totalPages}",
        modifier = modifier
            .padding(bottom = 5.dp)
            .ofButton(
                onClick = {
                    state.dispatch(
                        PdfViewerAction.ShowDialog(
                            PDFViewerDialogState.PageNavigate(
                                currentPage = pageIndicatorUiState.displayPage,
                                totalPages = pageIndicatorUiState.totalPages,
                            ),
                        ),
                    )
                },
            ),
        color = Theme.color.basicText,
        style = Theme.typography.fontSize16,
    )
}

private data class PageIndicatorUiState(
    val visible: Boolean = false,
    val displayPage: Int = 0,
    val totalPages: Int = 0,
)

private data class SwitchTabsUiState(
    val isVisible: Boolean = false,
    val selectedTabIndex: Int = 0,
    val fileIds: List<String> = emptyList(),
    val fileNames: List<String> = emptyList(),
)

private fun FileNavigationState.toPageIndicatorUiState(): PageIndicatorUiState {
    /**
     * Negative totals become 0, which hides the indicator; it shows only in reader mode 6, and a
     * null display page shows as 0.
     */
    val normalizedTotalPages = totalPages.coerceAtLeast(0)
    return PageIndicatorUiState(
        visible = readerMode == 6 && normalizedTotalPages > 0,
        displayPage = displayPageNumber ?: 0,
        totalPages = normalizedTotalPages,
    )
}

private fun FileNavigationState.toSwitchTabsUiState(): SwitchTabsUiState {
    // With 3 ids and 2 names, itemCount is 2: both lists are cut to 2 and a currentFileIndex of 5
    // selects tab 1. With one file or none, the tabs stay hidden.
    val itemCount = minOf(fileIds.size, fileNames.size)
    if (itemCount <= 1) return SwitchTabsUiState()

    return SwitchTabsUiState(
        isVisible = true,
        selectedTabIndex = currentFileIndex.coerceIn(0, itemCount - 1),
        fileIds = fileIds.take(itemCount),
        fileNames = fileNames.take(itemCount),
    )
}

/**
 * Gives one flag per file, true when the file has no self sign object. The list is empty rather
 * than per-file when badges are off or there are no files.
 */
fun buildFileBadgeList(
    fileIds: List<String>,
    showFileBadge: Boolean,
    hasSelfSignObject: (String) -> Boolean,
): List<Boolean> {
    if (!showFileBadge || fileIds.isEmpty()) return emptyList()

    return fileIds.map { fileId ->
        !hasSelfSignObject(fileId)
    }
}
