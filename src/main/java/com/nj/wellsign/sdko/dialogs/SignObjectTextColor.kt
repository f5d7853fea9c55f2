/*
 * Fixed palette of text colors for sign objects, with a lookup from a stored ARGB integer back to
 * an entry.
 */
package com.nj.wellsign.sdko.dialogs

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

enum class SignObjectTextColor(val value: Color) {
    Neutral900(Color(0xFF333333)),
    Neutral600(Color(0xFF666666)),
    Neutral400(Color(0xFF999999)),
    Red(Color(0xFFD0021B)),
    RedOrange(Color(0xFFFF2600)),
    Orange(Color(0xFFF5A623)),
    Yellow(Color(0xFFF8E71C)),
    Brown(Color(0xFF8B5729)),
    Green(Color(0xFF7ED322)),
    DarkGreen(Color(0xFF417505)),
    Magenta(Color(0xFFBD10E0)),
    Violet(Color(0xFF9014FE)),
    Blue(Color(0xFF0433FF)),
    LightBlue(Color(0xFF4A90E2)),
    Teal(Color(0xFF50E3C2)),
    LightGreen(Color(0xFFB8E986)),
    White(Color(0xFFFFFFFF));

    companion object {

        /**
         * Compares against each entry's signed ARGB Int, so White matches -1 (0xFFFFFFFF); null or
         * no exact match gives Neutral900.
         */
        fun valueOf(value: Int?): SignObjectTextColor {
            return entries.firstOrNull {
                value != null && it.value.toArgb() == value
            } ?: Neutral900
        }
    }
}
