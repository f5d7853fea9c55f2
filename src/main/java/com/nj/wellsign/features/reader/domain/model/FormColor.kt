package com.nj.wellsign.features.reader.domain.model

import androidx.compose.ui.graphics.Color

/**
 * The colours a form's text or image border can take; hexCode is what the form detail stores
 * (read back with android.graphics.Color.parseColor).
 */
enum class FormColor(val hexCode: String) {
    BLACK_333("#333333"),
    RED("#FF0000"),
    BLUE("#3064FD"),
    WHITE("#FFFFFF"),
    TRANSPARENT("#00000000");

    val color: Color
        get() = Color(android.graphics.Color.parseColor(hexCode))

    companion object {
        /** The entry stored under [hexCode]; an unknown or missing code reads as the default text colour. */
        fun mapToFormColor(hexCode: String?): FormColor =
            entries.firstOrNull { it.hexCode.equals(hexCode, ignoreCase = true) } ?: BLACK_333

        fun isTransparent(formColor: FormColor): Boolean = formColor == TRANSPARENT
    }
}
