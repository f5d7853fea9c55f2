/*
 * Defines the closed set of handwriting events. Each event carries a new value for one pen or
 * panel setting, except ClearHandwriter, which carries none.
 */
package com.nj.wellsign.sdko.components.handwriter

import androidx.compose.ui.graphics.Color

sealed interface HandwriterEvent {
    data class PenTypeChanged(val penType: Int) : HandwriterEvent

    data object ClearHandwriter : HandwriterEvent

    /**
     * dispatch ignores this event, so it reaches no callback.
     */
    data class HandwriterVisibleChanged(val visible: Boolean) : HandwriterEvent

    data class ColorChanged(val color: Color) : HandwriterEvent

    data class ThicknessChanged(val thickness: Int) : HandwriterEvent

    data class AutoDetectPenChanged(val autoDetectPen: Boolean) : HandwriterEvent
}
