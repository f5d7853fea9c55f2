/*
 * Snapshot of stored pen settings that syncFromPreferences applies to a HandwriterState.
 */
package com.nj.wellsign.sdko.components.handwriter

internal data class HandwriterPreference(
    val penColor: HandwriterPenColor,
    val penThickness: Float,
    val autoDetectPen: Boolean,
)
