/*
 * Serializes PDF open and close requests so that a document switch always closes the old source
 * before it opens the new one. Every public entry point runs under one mutex and takes a fresh
 * request token. Gateway results and progress callbacks are dropped when that token is no longer
 * the latest. submit, close and closeCurrent record each step in the session store. replaceSource
 * works from the current source and key its caller passes in, and reports the outcome only through
 * its returned transition and progress callback.
 */
package com.nj.wellsign.sdko.components.pdfviewer

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The gateway does the actual document open and close work, and the session store holds the state
 * that this class reads and advances.
 */
internal class PdfOpenOrchestrator(
    private val gateway: ComposePdfDocumentGateway,
    private val sessionStore: PdfSessionStore
) {

    // Each request bumps the token; results of older requests are treated as skipped.
    private val requestToken = AtomicInteger(0)
    /**
     * Every public method holds this lock for its whole close-then-open sequence. Two requests
     * therefore never interleave gateway calls, and tokens are only taken inside the lock.
     */
    private val openMutex = Mutex()

    suspend fun submit(
        source: PDFViewerSource?,
        readerType: Int,
        force: Boolean = false
    ) {
        openMutex.withLock {
            // The token is taken before any gateway call, so results and progress from this call
            // are checked against it afterwards.
            val token = nextRequestToken()
            val currentSource = sessionStore.state.value.activeSource

            // A null source means close. With nothing open, closeCurrentSource returns Closed
            // without touching the gateway, so the session simply becomes idle.
            if (source == null) {
                applyCloseToSession(
                    closeCurrentSource(
                        token = token,
                        currentSource = currentSource,
                        updateSession = true
                    )
                )
                return@withLock
            }

            // Invalid and skipped requests return here without changing the session. An
            // already-open source is left in place.
            when (
                resolveOpenRequest(
                    source = source,
                    currentSourceKey = sessionStore.state.value.activeSourceKey,
                    force = force
                )
            ) {
                is OpenRequestResolution.Invalid,
                OpenRequestResolution.Skipped -> return@withLock

                is OpenRequestResolution.Proceed -> Unit
            }

            // The old source must close successfully before opening continues. A failed close has
            // already been recorded as a failure, and a stale close stops silently.
            if (currentSource != null) {
                val closeResult = closeCurrentSource(
                    token = token,
                    currentSource = currentSource,
                    updateSession = true
                )
                if (!applyCloseToSession(closeResult)) {
                    return@withLock
                }
            }

            // The session is marked opening before the gateway starts, so progress updates land on
            // the opening state.
            sessionStore.markOpening(source = source, readerMode = readerType)

            val openResult = openSource(
                token = token,
                source = source,
                readerType = readerType,
                onProgress = { progress ->
                    dispatchProgressIfCurrent(token, progress) { currentProgress ->
                        sessionStore.updateOpeningProgress(currentProgress)
                    }
                }
            )
            applyOpenToSession(source = source, result = openResult)
        }
    }

    /**
     * Returns true when the session ended idle, which includes the case where nothing was open.
     * Returns false when the close failed or its result was stale.
     */
    suspend fun close(saveChanges: Boolean = false): Boolean {
        return openMutex.withLock {
            val token = nextRequestToken()
            val currentSource = sessionStore.state.value.activeSource
            applyCloseToSession(
                closeCurrentSource(
                    token = token,
                    currentSource = currentSource,
                    saveChanges = saveChanges,
                    updateSession = true
                )
            )
        }
    }

    /**
     * Unlike close, this never marks the session closing or idle. After a successful close the
     * store still lists the old source, and only a failure is written.
     */
    suspend fun closeCurrent(saveChanges: Boolean = false) {
        openMutex.withLock {
            val token = nextRequestToken()
            val currentSource = sessionStore.state.value.activeSource
            val closeResult = closeCurrentSource(
                token = token,
                currentSource = currentSource,
                saveChanges = saveChanges,
                updateSession = false
            )
            if (closeResult is CloseStepResult.Failed) {
                sessionStore.markFailure(closeResult.error)
            }
        }
    }

    /**
     * Uses the caller-supplied current source and key instead of the session store, and never
     * writes to the store. The outcome is conveyed only by the returned transition and onProgress.
     */
    suspend fun replaceSource(
        currentSource: PDFViewerSource?,
        currentSourceKey: String?,
        newSource: PDFViewerSource?,
        readerType: Int,
        force: Boolean = false,
        onProgress: (Int?) -> Unit = {}
    ): PdfViewerOpenTransition {
        return openMutex.withLock {
            val token = nextRequestToken()

            // Closing to no source reports Closed both on success and when the close result was
            // stale. Only a failed close yields Failed.
            if (newSource == null) {
                val closeTransition = closeResultToTransition(
                    result = closeCurrentSource(
                        token = token,
                        currentSource = currentSource,
                        updateSession = false
                    ),
                    skippedTransition = PdfViewerOpenTransition.Closed
                )
                return@withLock closeTransition ?: PdfViewerOpenTransition.Closed
            }

            when (
                val resolution = resolveOpenRequest(
                    source = newSource,
                    currentSourceKey = currentSourceKey,
                    force = force
                )
            ) {
                is OpenRequestResolution.Invalid -> {
                    return@withLock PdfViewerOpenTransition.Failed(resolution.error)
                }

                OpenRequestResolution.Skipped -> {
                    return@withLock PdfViewerOpenTransition.Skipped
                }

                is OpenRequestResolution.Proceed -> Unit
            }

            // A stale close here reports Skipped rather than Closed, because the requested source
            // was not opened.
            if (currentSource != null) {
                val closeTransition = closeResultToTransition(
                    result = closeCurrentSource(
                        token = token,
                        currentSource = currentSource,
                        updateSession = false
                    ),
                    skippedTransition = PdfViewerOpenTransition.Skipped
                )
                if (closeTransition != null) {
                    return@withLock closeTransition
                }
            }

            // Progress is reset to null before the gateway starts, so the caller does not keep
            // showing a value left over from an earlier open.
            onProgress(null)
            val openResult = openSource(
                token = token,
                source = newSource,
                readerType = readerType,
                onProgress = { progress ->
                    dispatchProgressIfCurrent(token, progress, onProgress)
                }
            )
            mapOpenToTransition(openResult)
        }
    }

    /**
     * With a null current source this returns Closed at once. No markClosing and no gateway call
     * happen in that case.
     */
    private suspend fun closeCurrentSource(
        token: Int,
        currentSource: PDFViewerSource?,
        saveChanges: Boolean = false,
        updateSession: Boolean
    ): CloseStepResult {
        if (currentSource == null) {
            return CloseStepResult.Closed
        }

        if (updateSession) {
            sessionStore.markClosing()
        }

        val closeResult = gateway.close(
            activeSource = currentSource,
            saveChanges = saveChanges
        )
        // The gateway call suspends. If another call has taken a newer token by the time it
        // returns, the result is reported as Skipped and ignored.
        if (!isCurrentToken(token)) {
            return CloseStepResult.Skipped
        }

        return when (closeResult) {
            is PdfDocumentCloseResult.Failure -> CloseStepResult.Failed(closeResult.error)
            is PdfDocumentCloseResult.Success -> CloseStepResult.Closed
        }
    }

    /**
     * Mirrors closeCurrentSource: gateway success and failure map to Opened and Failed, and a
     * token that is no longer current after the call yields Skipped.
     */
    private suspend fun openSource(
        token: Int,
        source: PDFViewerSource,
        readerType: Int,
        onProgress: (Int?) -> Unit
    ): OpenStepResult {
        val openResult = gateway.open(
            source = source,
            readerType = readerType,
            onProgress = { progress ->
                onProgress(progress)
            }
        )
        if (!isCurrentToken(token)) {
            return OpenStepResult.Skipped
        }

        return when (openResult) {
            is PdfDocumentOpenResult.Failure -> OpenStepResult.Failed(openResult.error)
            is PdfDocumentOpenResult.Success -> OpenStepResult.Opened(openResult.snapshot)
        }
    }

    private fun resolveOpenRequest(
        source: PDFViewerSource,
        currentSourceKey: String?,
        force: Boolean
    ): OpenRequestResolution {
        // Validation runs before the key comparison, so an invalid source is rejected even when
        // its key matches the open one.
        validatePdfViewerSource(source)?.let { error ->
            return OpenRequestResolution.Invalid(error)
        }
        if (shouldSkipOpen(currentSourceKey, source.stableKey, force)) {
            return OpenRequestResolution.Skipped
        }
        return OpenRequestResolution.Proceed(source)
    }

    private fun applyOpenToSession(
        source: PDFViewerSource,
        result: OpenStepResult
    ) {
        when (result) {
            is OpenStepResult.Opened -> sessionStore.markReady(source, result.snapshot)
            is OpenStepResult.Failed -> sessionStore.markFailure(result.error)
            OpenStepResult.Skipped -> Unit
        }
    }

    /**
     * The Boolean tells submit whether it may go on to open: only Closed returns true and marks
     * the session idle.
     */
    private fun applyCloseToSession(result: CloseStepResult): Boolean {
        return when (result) {
            CloseStepResult.Closed -> {
                sessionStore.markIdle()
                true
            }

            is CloseStepResult.Failed -> {
                sessionStore.markFailure(result.error)
                false
            }

            CloseStepResult.Skipped -> false
        }
    }

    private fun mapOpenToTransition(result: OpenStepResult): PdfViewerOpenTransition {
        return when (result) {
            is OpenStepResult.Opened -> {
                PdfViewerOpenTransition.Opened(
                    currentFileIndex = result.snapshot.currentFileIndex,
                    currentPage = result.snapshot.currentPage,
                    totalPages = result.snapshot.totalPages,
                    readerMode = result.snapshot.readerMode
                )
            }

            is OpenStepResult.Failed -> PdfViewerOpenTransition.Failed(result.error)
            OpenStepResult.Skipped -> PdfViewerOpenTransition.Skipped
        }
    }

    /**
     * A null result means the close succeeded and the caller should continue. Any non-null value
     * is the transition to return immediately.
     */
    private fun closeResultToTransition(
        result: CloseStepResult,
        skippedTransition: PdfViewerOpenTransition
    ): PdfViewerOpenTransition? {
        return when (result) {
            CloseStepResult.Closed -> null
            is CloseStepResult.Failed -> PdfViewerOpenTransition.Failed(result.error)
            CloseStepResult.Skipped -> skippedTransition
        }
    }

    /**
     * Inline so the lambda from submit or replaceSource is applied directly. The token check runs
     * at each progress event.
     */
    private inline fun dispatchProgressIfCurrent(
        token: Int,
        progress: Int?,
        dispatch: (Int?) -> Unit
    ) {
        if (isCurrentToken(token)) {
            dispatch(progress)
        }
    }

    private fun shouldSkipOpen(
        currentSourceKey: String?,
        newSourceKey: String,
        force: Boolean
    ): Boolean {
        // For example, with current key "a" and new key "a" the open is skipped unless force is
        // true. A null current key never equals the non-null new key, so the open proceeds.
        return !force && currentSourceKey == newSourceKey
    }


    /**
     * The counter starts at 0, so the first token is 1. Only equality is compared, so wrapping
     * past Int.MAX_VALUE keeps the check working.
     */
    private fun nextRequestToken(): Int = requestToken.incrementAndGet()

    private fun isCurrentToken(token: Int): Boolean = requestToken.get() == token
}
