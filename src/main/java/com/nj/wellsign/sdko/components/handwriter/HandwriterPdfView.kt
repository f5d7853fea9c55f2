/*
 * Routes handwriting events to a WSPDFView. handleHandwriterEvent supplies one view setter per
 * event kind, and dispatch runs the setter that matches the event.
 */
package com.nj.wellsign.sdko.components.handwriter

import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

fun WSPDFView.handleHandwriterEvent(event: HandwriterEvent) {
    // toArgb turns the Compose Color into a packed ARGB Int before it goes to setPenColor.
    event.dispatch(
        onPenTypeChanged = { setPenType(it) },
        onClearHandwriter = { clearCurrentPageWriteData() },
        onColorChanged = { setPenColor(it.toArgb()) },
        onThicknessChanged = { setPenThick(it) },
        onAutoDetectPenChanged = { setAutoDetectePen(it) },
    )
}

fun HandwriterEvent.dispatch(
    onPenTypeChanged: (Int) -> Unit,
    onClearHandwriter: () -> Unit,
    onColorChanged: (Color) -> Unit,
    onThicknessChanged: (Int) -> Unit,
    onAutoDetectPenChanged: (Boolean) -> Unit,
) {
    // Adding an event subtype breaks compilation until it gets a branch here.
    when (this) {
        is HandwriterEvent.PenTypeChanged -> onPenTypeChanged(penType)
        // ClearHandwriter is a singleton object, so it matches by equality, without is.
        HandwriterEvent.ClearHandwriter -> onClearHandwriter()
        is HandwriterEvent.ColorChanged -> onColorChanged(color)
        is HandwriterEvent.ThicknessChanged -> onThicknessChanged(thickness)
        is HandwriterEvent.AutoDetectPenChanged -> onAutoDetectPenChanged(autoDetectPen)
        is HandwriterEvent.HandwriterVisibleChanged -> {}
    }
}
