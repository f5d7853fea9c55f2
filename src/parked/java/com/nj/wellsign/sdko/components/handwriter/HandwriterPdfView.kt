package com.nj.wellsign.sdko.components.handwriter

import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView
import t3.u1_2
import t3.w1_2

/**
 * Forwards each event to the matching view setter; visibility events change nothing.
 */
fun WSPDFView.handleHandwriterEvent(event: HandwriterEvent) {
    event.dispatch(
        onPenTypeChanged = { setPenType(it) },
        onClearHandwriter = { clearCurrentPageWriteData() },
        onColorChanged = { setPenColor(w1_2.j(it)) },
        onThicknessChanged = { setPenThick(it) },
        onAutoDetectPenChanged = { setAutoDetectePen(it) },
    )
}

fun HandwriterEvent.dispatch(
    onPenTypeChanged: (Int) -> Unit,
    onClearHandwriter: () -> Unit,
    onColorChanged: (u1_2) -> Unit,
    onThicknessChanged: (Int) -> Unit,
    onAutoDetectPenChanged: (Boolean) -> Unit,
) {
    // Exhaustive over the sealed interface, so a new event type fails to compile until handled.
    when (this) {
        is HandwriterEvent.PenTypeChanged -> onPenTypeChanged(penType)
        HandwriterEvent.ClearHandwriter -> onClearHandwriter()
        is HandwriterEvent.ColorChanged -> onColorChanged(color)
        is HandwriterEvent.ThicknessChanged -> onThicknessChanged(thickness)
        is HandwriterEvent.AutoDetectPenChanged -> onAutoDetectPenChanged(autoDetectPen)
        is HandwriterEvent.HandwriterVisibleChanged -> {}
    }
}
