/*
 * Turns each viewer action into a new PdfViewerUiState plus a list of side effects.
 * reducePdfViewerState hands every action type to one private handler, and each handler builds its
 * result by copying the incoming state. That state has four parts: document (phase, source,
 * progress, error), navigation (file ids, selection, pages, reader mode), overlay (active dialog
 * and riding-stamp pane) and derived data. Riding stamps are cached per file id in derived data
 * and copied into the overlay pane only while that pane is visible. Loads, deletes and file
 * switches therefore update both copies together.
 */
package com.nj.wellsign.sdko.components.pdfviewer

import com.nj.wellsign.young.wellsignsdk.pub.RidingSeal

/**
 * A null source leaves nothing to open, so the phase is Idle; any other source starts in Opening.
 * Progress and error stay null through buildDocumentState's defaults.
 */
private fun buildBindingDocumentState(source: PDFViewerSource?): DocumentSessionState =
    buildDocumentState(
        phase = if (source == null) PdfViewerSessionPhase.Idle else PdfViewerSessionPhase.Opening,
        source = source,
    )

/**
 * With no source, navigation is reset to defaults and only the reader mode is kept. With a source,
 * the other fields of currentNavigation are kept, the ids and first selection come from the
 * source, and names and page counts are cleared until the open resolves.
 */
private fun buildBindingNavigationState(
    currentNavigation: FileNavigationState,
    source: PDFViewerSource?,
    readerMode: Int,
): FileNavigationState {
    if (source == null) {
        return FileNavigationState(readerMode = readerMode)
    }

    return currentNavigation.copy(
        fileIds = source.fileIds,
        fileNames = emptyList(),
        currentFileIndex = source.getInitialFileIndex(),
        currentFileId = source.getInitialFileId(),
        currentPage = 0,
        totalPages = 0,
        readerMode = readerMode,
    )
}

/**
 * sourceKey is always read from the same source that is stored, so the two cannot disagree; a null
 * source gives a null key.
 */
private fun buildDocumentState(
    phase: PdfViewerSessionPhase,
    source: PDFViewerSource?,
    loadProgress: Int? = null,
    error: PDFViewerError? = null,
): DocumentSessionState =
    DocumentSessionState(
        phase = phase,
        source = source,
        sourceKey = source?.stableKey,
        loadProgress = loadProgress,
        error = error,
    )

/**
 * Used once an open has resolved, so the source is non-null and loadProgress falls back to null,
 * which clears any earlier progress.
 */
private fun buildResolvedDocumentState(
    source: PDFViewerSource,
    phase: PdfViewerSessionPhase,
    error: PDFViewerError? = null,
): DocumentSessionState =
    buildDocumentState(
        phase = phase,
        source = source,
        error = error,
    )

/**
 * Builds navigation from scratch rather than copying it. Names are kept only when their count
 * matches the ids, and the index is clamped. For example, ids [a, b] with names [x] and index 3
 * give empty names, index 1 and id b.
 */
private fun buildResolvedNavigationState(
    source: PDFViewerSource,
    fileNames: List<String>,
    currentFileIndex: Int,
    readerMode: Int,
    currentPage: Int = 0,
    totalPages: Int = 0,
): FileNavigationState {
    val fileIds = source.fileIds
    val normalizedSelection = normalizeFileSelection(fileIds, currentFileIndex)
    return FileNavigationState(
        fileIds = fileIds,
        fileNames = normalizeFileNames(fileIds, fileNames),
        currentFileIndex = normalizedSelection.index,
        currentFileId = normalizedSelection.fileId,
        currentPage = currentPage,
        totalPages = totalPages,
        readerMode = readerMode,
    )
}

/**
 * The pane built here is always marked visible.
 */
private fun buildVisibleRidingStampState(
    stamps: List<RidingSeal>,
): RidingStampState =
    RidingStampState(
        isRidingStampPaneVisible = true,
        ridingStamps = stamps,
    )

/**
 * A pane that exists but is hidden counts as absent, so callers treat both cases the same way.
 */
private fun OverlayState.getVisibleRidingStampPane(): RidingStampState? =
    ridingStampPane?.takeIf { it.isRidingStampPaneVisible }

// File names are only kept when they line up one-to-one with the file ids.
private fun normalizeFileNames(
    fileIds: List<String>,
    fileNames: List<String>,
): List<String> =
    if (fileNames.size == fileIds.size) fileNames else emptyList()

/**
 * Clamps the index into range. For ids [a, b, c], a request of 5 gives (2, c) and -1 gives (0, a);
 * empty ids give index 0 and a null id.
 */
private fun normalizeFileSelection(
    fileIds: List<String>,
    requestedIndex: Int,
): NormalizedFileSelection {
    if (fileIds.isEmpty()) {
        return NormalizedFileSelection(index = 0, fileId = null)
    }

    val normalizedIndex = requestedIndex.coerceIn(0, fileIds.lastIndex)
    return NormalizedFileSelection(
        index = normalizedIndex,
        fileId = fileIds[normalizedIndex],
    )
}

/**
 * Binding starts a fresh session: overlay and derived data are replaced with new defaults, so
 * cached riding stamps from an earlier source are dropped.
 */
private fun reduceBindSource(
    state: PdfViewerUiState,
    action: PdfViewerAction.BindSource,
): PdfViewerReduceResult =
    PdfViewerReduceResult(
        state = state.copy(
            document = buildBindingDocumentState(action.source),
            navigation = buildBindingNavigationState(
                currentNavigation = state.navigation,
                source = action.source,
                readerMode = action.readerMode,
            ),
            overlay = OverlayState(),
            derived = DerivedDataState(),
        ),
    )

/**
 * Clears the dialog and the riding-stamp pane together, because both live in the same
 * OverlayState.
 */
private fun reduceDismissDialog(
    state: PdfViewerUiState,
): PdfViewerReduceResult =
    PdfViewerReduceResult(
        state = state.copy(
            overlay = OverlayState(),
        ),
    )

/**
 * An id that is not among the navigation's file ids leaves the state unchanged and emits no
 * effects. If the pane is visible, it receives the target file's cached stamps (empty if none are
 * cached) and becomes the active dialog again. Otherwise the overlay is left as it was.
 */
private fun reduceFileSwitched(
    state: PdfViewerUiState,
    action: PdfViewerAction.FileSwitched,
): PdfViewerReduceResult {
    // With duplicate ids, indexOf picks the first match.
    val targetIndex = state.navigation.fileIds.indexOf(action.fileId)
    if (targetIndex < 0) {
        return PdfViewerReduceResult(state = state)
    }

    // Read before the copy below, so the pane's visibility is judged on the old overlay.
    val currentRidingState = state.overlay.getVisibleRidingStampPane()
    val nextState = state.copy(
        navigation = state.navigation.copy(
            currentFileIndex = targetIndex,
            currentFileId = action.fileId,
            currentPage = action.currentPage,
            totalPages = action.totalPages,
        ),
        overlay = state.overlay.withRidingStampPane(
            currentRidingState?.copy(
                ridingStamps = state.derived.ridingStampsByFileId[action.fileId].orEmpty(),
            ),
        ),
    )

    return PdfViewerReduceResult(
        state = nextState,
        effects = listOf(
            PdfViewerEffect.RefreshRidingStamps(action.fileId),
            PdfViewerEffect.FileSwitchCompleted(
                fileId = action.fileId,
                fileIndex = targetIndex,
                currentPage = action.currentPage,
                totalPages = action.totalPages,
            ),
        ),
    )
}

/**
 * The source comes from the error itself, and the selection falls back to the source's initial
 * index with pages at 0. Old file names survive only if their count still matches the ids. The
 * stamp cache is emptied, while the other derived fields are kept.
 */
private fun reduceOpenFailed(
    state: PdfViewerUiState,
    action: PdfViewerAction.OpenFailed,
): PdfViewerReduceResult {
    val source = action.error.source
    return PdfViewerReduceResult(
        state = state.copy(
            document = buildResolvedDocumentState(
                source = source,
                phase = PdfViewerSessionPhase.Failed,
                error = action.error,
            ),
            navigation = buildResolvedNavigationState(
                source = source,
                fileNames = state.navigation.fileNames,
                currentFileIndex = source.getInitialFileIndex(),
                readerMode = action.readerMode,
            ),
            overlay = OverlayState(),
            derived = state.derived.copy(
                ridingStampsByFileId = emptyMap(),
            ),
        ),
    )
}

/**
 * Only the document part changes. Source and key are kept, and any earlier error is cleared while
 * loading continues.
 */
private fun reduceOpenProgress(
    state: PdfViewerUiState,
    action: PdfViewerAction.OpenProgress,
): PdfViewerReduceResult =
    PdfViewerReduceResult(
        state = state.copy(
            document = state.document.copy(
                phase = PdfViewerSessionPhase.Opening,
                loadProgress = action.progress,
                error = null,
            ),
        ),
    )

/**
 * Unlike binding, this keeps the derived data, so cached stamps and signers survive. The selection
 * comes from the action after being clamped.
 */
private fun reduceOpenSucceeded(
    state: PdfViewerUiState,
    action: PdfViewerAction.OpenSucceeded,
): PdfViewerReduceResult {
    val nextNavigation = buildResolvedNavigationState(
        source = action.source,
        fileNames = action.fileNames,
        currentFileIndex = action.currentFileIndex,
        readerMode = action.readerMode,
        currentPage = action.currentPage,
        totalPages = action.totalPages,
    )

    // A stamp refresh is requested only when a current file id exists, which requires the source
    // to have at least one id.
    return PdfViewerReduceResult(
        state = state.copy(
            document = buildResolvedDocumentState(
                source = action.source,
                phase = PdfViewerSessionPhase.Ready,
            ),
            navigation = nextNavigation,
            overlay = OverlayState(),
        ),
        effects = listOfNotNull(
            nextNavigation.currentFileId?.let(PdfViewerEffect::RefreshRidingStamps),
        ),
    )
}

/**
 * Page values are stored as given, without range checks.
 */
private fun reducePageChanged(
    state: PdfViewerUiState,
    action: PdfViewerAction.PageChanged,
): PdfViewerReduceResult =
    PdfViewerReduceResult(
        state = state.copy(
            navigation = state.navigation.copy(
                currentPage = action.page,
                totalPages = action.totalPages,
            ),
        ),
    )

/**
 * The when covers every action type. In this file, only FileSwitched and OpenSucceeded produce
 * effects; every other action returns state alone.
 */
fun reducePdfViewerState(
    state: PdfViewerUiState,
    action: PdfViewerAction,
): PdfViewerReduceResult =
    when (action) {
        is PdfViewerAction.BindSource -> reduceBindSource(state, action)
        is PdfViewerAction.OpenFailed -> reduceOpenFailed(state, action)
        is PdfViewerAction.OpenProgress -> reduceOpenProgress(state, action)
        is PdfViewerAction.OpenSucceeded -> reduceOpenSucceeded(state, action)
        is PdfViewerAction.PageChanged -> reducePageChanged(state, action)
        is PdfViewerAction.ReaderModeChanged -> reduceReaderModeChanged(state, action)
        is PdfViewerAction.FileSwitched -> reduceFileSwitched(state, action)
        is PdfViewerAction.SetSpecifiedSigners -> reduceSetSpecifiedSigners(state, action)
        is PdfViewerAction.ShowDialog -> reduceShowDialog(state, action)
        is PdfViewerAction.ShowRidingStampPane -> reduceShowRidingStampPane(state)
        is PdfViewerAction.RidingStampsLoaded -> reduceRidingStampsLoaded(state, action)
        is PdfViewerAction.RidingStampDeleted -> reduceRidingStampDeleted(state, action)
        is PdfViewerAction.DismissDialog -> reduceDismissDialog(state)
    }

/**
 * Changes the reader mode only; the selection and pages stay as they are.
 */
private fun reduceReaderModeChanged(
    state: PdfViewerUiState,
    action: PdfViewerAction.ReaderModeChanged,
): PdfViewerReduceResult =
    PdfViewerReduceResult(
        state = state.copy(
            navigation = state.navigation.copy(readerMode = action.readerMode),
        ),
    )

private fun reduceRidingStampDeleted(
    state: PdfViewerUiState,
    action: PdfViewerAction.RidingStampDeleted,
): PdfViewerReduceResult {
    // Without a current file there is no cache entry to edit, so the state is returned unchanged.
    val currentFileId = state.navigation.currentFileId ?: return PdfViewerReduceResult(state = state)
    // Removes every stamp whose sealId matches, from the current file's list only. The list is
    // written back even when nothing matched, which can add an empty entry.
    val nextStamps = state.derived.ridingStampsByFileId[currentFileId]
        .orEmpty()
        .filterNot { stamp -> stamp.sealId == action.sealId }

    val nextState = state.copy(
        overlay = state.overlay.let { overlay ->
            if (overlay.getVisibleRidingStampPane() != null) {
                // Shows the new list only if the pane is currently visible; a hidden pane is left
                // untouched.
                overlay.withVisibleRidingStampPane(nextStamps)
            } else {
                overlay
            }
        },
        derived = state.derived.copy(
            ridingStampsByFileId = state.derived.ridingStampsByFileId + (currentFileId to nextStamps),
        ),
    )

    return PdfViewerReduceResult(
        state = nextState,
    )
}

private fun reduceRidingStampsLoaded(
    state: PdfViewerUiState,
    action: PdfViewerAction.RidingStampsLoaded,
): PdfViewerReduceResult {
    // Caches the stamps for any file id and overwrites older ones. The pane shows them only when
    // the loaded file is the current one and the pane is visible, so a late load for a file the
    // user has left is cached but not displayed.
    val nextState = state.copy(
        overlay = state.overlay.let { overlay ->
            if (state.navigation.currentFileId == action.fileId && overlay.getVisibleRidingStampPane() != null) {
                overlay.withVisibleRidingStampPane(action.stamps)
            } else {
                overlay
            }
        },
        derived = state.derived.copy(
            ridingStampsByFileId = state.derived.ridingStampsByFileId + (action.fileId to action.stamps),
        ),
    )

    return PdfViewerReduceResult(
        state = nextState,
    )
}

/**
 * Only the specifiedSigners field of derived data is replaced.
 */
private fun reduceSetSpecifiedSigners(
    state: PdfViewerUiState,
    action: PdfViewerAction.SetSpecifiedSigners,
): PdfViewerReduceResult =
    PdfViewerReduceResult(
        state = state.copy(
            derived = state.derived.copy(
                specifiedSigners = action.specifiedSigners,
            ),
        ),
    )

/**
 * The dialog and pane rules are applied by withDialog.
 */
private fun reduceShowDialog(
    state: PdfViewerUiState,
    action: PdfViewerAction.ShowDialog,
): PdfViewerReduceResult =
    PdfViewerReduceResult(
        state = state.copy(
            overlay = state.overlay.withDialog(action.dialog),
        ),
    )

/**
 * Requires a current file; otherwise the state is returned unchanged. The whole overlay is
 * replaced, with the dialog and the pane sharing one state built from the cached stamps, which are
 * empty if none have loaded yet.
 */
private fun reduceShowRidingStampPane(
    state: PdfViewerUiState,
): PdfViewerReduceResult {
    val currentFileId = state.navigation.currentFileId ?: return PdfViewerReduceResult(state = state)
    val ridingStampState = buildVisibleRidingStampState(
        state.derived.ridingStampsByFileId[currentFileId].orEmpty(),
    )
    return PdfViewerReduceResult(
        state = state.copy(
            overlay = OverlayState(
                activeDialog = PDFViewerDialogState.RidingStamp(ridingStampState),
                ridingStampPane = ridingStampState,
            ),
        ),
    )
}

/**
 * A RidingStamp dialog brings its own pane state along; any other dialog drops the pane, so the
 * pane exists only together with its dialog.
 */
private fun OverlayState.withDialog(dialog: PDFViewerDialogState): OverlayState =
    if (dialog is PDFViewerDialogState.RidingStamp) {
        copy(
            activeDialog = dialog,
            ridingStampPane = dialog.state,
        )
    } else {
        copy(
            activeDialog = dialog,
            ridingStampPane = null,
        )
    }

private fun OverlayState.withRidingStampPane(
    ridingStampPane: RidingStampState?,
): OverlayState {
    // A null pane means there is nothing to show, so the overlay is returned as it was.
    if (ridingStampPane == null) {
        return this
    }

    // The pane also becomes the active dialog, replacing whatever dialog was open before.
    return copy(
        activeDialog = PDFViewerDialogState.RidingStamp(ridingStampPane),
        ridingStampPane = ridingStampPane,
    )
}

private fun OverlayState.withVisibleRidingStampPane(
    stamps: List<RidingSeal>,
): OverlayState {
    // Acts only on a visible pane and swaps just its stamps, keeping the visible flag.
    val ridingStampPane = getVisibleRidingStampPane() ?: return this
    return withRidingStampPane(
        ridingStampPane.copy(ridingStamps = stamps),
    ) ?: this
}
