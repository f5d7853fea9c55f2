/*
 * Fixed palette of handwriter pen colours. Each entry's opaque ARGB value is what preferences
 * store and later match back to an entry.
 */
package com.nj.wellsign.sdko.components.handwriter

import androidx.compose.ui.graphics.Color

enum class HandwriterPenColor(val color: Color) {
    Black(Color(0xff1a1a1a)),
    Gray(Color(0xff404040)),
    Red(Color(0xffcc2323)),
    Blue(Color(0xff1f54a7)),
    Purple(Color(0xff541e95)),
    Orange(Color(0xffe8911f)),
    Green(Color(0xff0fa604)),
    White(Color(0xffffffff)),
}
