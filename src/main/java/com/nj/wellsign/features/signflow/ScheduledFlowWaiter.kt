/*
 * Waits until the scheduled flow's time arrives, then sets scheduledTimeExpired in the UI state.
 */
package com.nj.wellsign.features.signflow

import kotlinx.coroutines.delay

class ScheduledFlowWaiter(private val timedFlow: TimedSignFlow, private val model: SignFlowSettingsViewModel) {
    suspend operator fun invoke() {
        // Callers must pass a Scheduled flow or the cast fails; a time already past sets the flag
        // at once.
        val delayMs = (timedFlow as TimedSignFlow.Scheduled).dateTime.time - System.currentTimeMillis()
        if (delayMs <= 0) {
            model.updateUiState { old -> old.copy(scheduledTimeExpired = true) }
            return
        }
        delay(delayMs)
        model.updateUiState { old -> old.copy(scheduledTimeExpired = true) }
    }
}
