/*
 * Loads and saves the pen settings. Colour and thickness are read by key from a shared preferences
 * map, and the auto-detect flag comes from the default preferences. syncFromPreferences pushes all
 * three into a HandwriterState through its public setters, so each one fires its own event. The
 * persist functions write colour as an ARGB int and thickness already rounded and clamped.
 */
package com.nj.wellsign.sdko.components.handwriter

import android.content.Context
import android.preference.PreferenceManager
import androidx.compose.ui.graphics.toArgb
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.ktx.writeSharedPreferences

/**
 * Ends in scrawl mode. Coming from any other mode, this also opens the pen settings window and
 * posts the scrawl info message.
 */
internal fun HandwriterState.syncFromPreferences(context: Context) {
    val preferences = readHandwriterPreference(context)
    setPenColor(preferences.penColor)
    setPenThickness(preferences.penThickness)
    setAutoDetectPen(preferences.autoDetectPen)
    setScrawlMode()
}

internal fun persistHandwriterColor(color: HandwriterPenColor) {
    writeSharedPreferences {
        putInt(SHARED_PREFERENCES_HANDWRITER_COLOR, color.color.toArgb())
    }
}

internal fun persistHandwriterThickness(thickness: Float) {
    writeSharedPreferences {
        putFloat(SHARED_PREFERENCES_HANDWRITER_THICKNESS, thickness.toStoredHandwriterThickness())
    }
}

// Missing values fall back to black and the default thickness.
private fun readHandwriterPreference(context: Context): HandwriterPreference {
    val colorValue = AppHelper.createSharedPreferences().all[SHARED_PREFERENCES_HANDWRITER_COLOR] as Int?
    val thicknessValue = AppHelper.createSharedPreferences().all[SHARED_PREFERENCES_HANDWRITER_THICKNESS] as Float?

    return HandwriterPreference(
        penColor = colorValue?.toHandwriterPenColor() ?: HandwriterPenColor.Black,
        penThickness = thicknessValue ?: HANDWRITER_DEFAULT_THICKNESS,
        autoDetectPen = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("auto_detecte_pen", false),
    )
}
