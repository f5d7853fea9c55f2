/*
 * Maps the integer alignment stored on a sign object to one of three cases and to the matching
 * Compose TextAlign.
 */
package com.nj.wellsign.sdko.dialogs

import androidx.compose.ui.text.style.TextAlign

// Values are Android Gravity constants (START, CENTER, END)
sealed class SignObjectTextAlignment(val value: Int) {

    data object Start : SignObjectTextAlignment(8388611)
    data object Center : SignObjectTextAlignment(17)
    data object End : SignObjectTextAlignment(8388613)

    val textAlign: TextAlign
        get() = when (this) {
            is Start -> TextAlign.Start
            is Center -> TextAlign.Center
            is End -> TextAlign.End
        }

    companion object {

        /**
         * Null or any unknown number falls back to Start; for example, valueOf(17) gives Center
         * and valueOf(0) gives Start.
         */
        fun valueOf(value: Int?): SignObjectTextAlignment {
            return when (value) {
                8388611 -> Start
                17 -> Center
                8388613 -> End
                else -> Start
            }
        }
    }
}
