/*
 * Shared handwriter constants and helpers: the preference keys, the 1 to 10 thickness range with
 * its 3.0f default, thickness rounding, colour lookup from a stored int, and the composable that
 * creates a HandwriterState. The JvmName makes Java see these top-level members in class
 * HandwriterStateKt.
 */
@file:JvmName("HandwriterStateKt")

package com.nj.wellsign.sdko.components.handwriter

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.toArgb
import com.jallavio.framework.toast.TipsToast
import kotlin.math.roundToInt

internal const val SHARED_PREFERENCES_HANDWRITER_COLOR =
    "com.nj.wellsign.sharedpreferences.handwriter_color"

internal const val SHARED_PREFERENCES_HANDWRITER_THICKNESS =
    "com.nj.wellsign.sharedpreferences.handwriter_thickness"

internal const val HANDWRITER_MIN_THICKNESS = 1

internal const val HANDWRITER_MAX_THICKNESS = 10

internal const val HANDWRITER_DEFAULT_THICKNESS = 3.0f

internal fun Float.normalizePenThickness(): Int {
    // 0.4f rounds to 0 and is raised to 1, while 10.6f rounds to 11 and is lowered to 10. NaN
    // makes roundToInt throw.
    return roundToInt().coerceIn(HANDWRITER_MIN_THICKNESS, HANDWRITER_MAX_THICKNESS)
}

@Composable
fun rememberHandwriterState(
    onHandwriterEvent: (HandwriterEvent) -> Unit = { },
    onInfoMessage: (String) -> Unit = { TipsToast.infos.show(it) },
): HandwriterState {
    val eventState = rememberUpdatedState(onHandwriterEvent)
    val infoMessageState = rememberUpdatedState(onInfoMessage)
    // remember has no keys, so one instance survives recomposition while the updated states keep
    // its callbacks current.
    return remember {
        HandwriterState(
            eventState = eventState,
            infoMessageState = infoMessageState,
        )
    }
}

// Unknown stored colours fall back to black.
internal fun Int.toHandwriterPenColor(): HandwriterPenColor {
    return HandwriterPenColor.entries.firstOrNull { it.color.toArgb() == this } ?: HandwriterPenColor.Black
}

internal fun Float.toStoredHandwriterThickness(): Float {
    // Stores the rounded, clamped value as a float, so 7.5f becomes 8.0f and 0.2f becomes 1.0f.
    return this.normalizePenThickness().toFloat()
}
