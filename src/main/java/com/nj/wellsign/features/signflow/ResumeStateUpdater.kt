/*
 * Installs a callback in the UI state that resumes the waiting coroutine with whatever text the
 * auth dialog passes back.
 */
package com.nj.wellsign.features.signflow

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ResumeStateUpdater(
    private val continuation: CancellableContinuation<String>
) : (FlowSettingsUiState) -> FlowSettingsUiState {

    override fun invoke(old: FlowSettingsUiState): FlowSettingsUiState =
        old.copy(showRealNameSignAuthDialog = { text -> continuation.resume(text) })
}
