/*
 * Turns each ReaderEvent it collects into a call on ReaderActivity. Five event types go to their
 * own handlers, and every other event goes to onNavigation.
 */
package com.nj.wellsign.features.reader.presentation.activity

import com.nj.wellsign.features.reader.presentation.navigation.ReaderEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * 收集导航事件并分发给 ReaderActivity。
 */
class NavigationEventCollector(private val activity: ReaderActivity<*, *, *>) : FlowCollector<ReaderEvent> {
    override suspend fun emit(value: ReaderEvent) {
        // handleEvent does not suspend, so the next event is collected only after this handler
        // returns.
        handleEvent(value)
    }

    private fun handleEvent(event: ReaderEvent) {
        // The two switch events pass their position unchanged; a new event type reaches
        // onNavigation unless a branch is added here.
        when (event) {
            is ReaderEvent.Exit -> activity.onExit()
            is ReaderEvent.ExitImmediately -> activity.onExitImmediately()
            is ReaderEvent.SwitchFile -> activity.onSwitchFile(event.position)
            is ReaderEvent.SwitchUnsignFile -> activity.onSwitchUnsignFile(event.position)
            is ReaderEvent.FormQuickFill -> activity.fillFormQuickly()
            else -> activity.onNavigation(event)
        }
    }
}
