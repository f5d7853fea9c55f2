/*
 * Returns a copy of the UI state whose showRealNameSignAuthDialog callback resumes the waiting
 * coroutine with the entered password, which may be null.
 */
package com.nj.wellsign.features.export

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class UpdateUiStateAction(
    private val continuation: CancellableContinuation<String?>
) : (ExportUiState) -> ExportUiState {
    override fun invoke(uiState: ExportUiState): ExportUiState {
        return uiState.copy(
            showRealNameSignAuthDialog = { password ->
                continuation.resume(password)
            }
        )
    }
}
