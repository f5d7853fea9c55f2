/*
 * Lists four page-rendering quality levels, each with a scale divisor, and turns an integer
 * setting into one of them.
 */
package com.nj.wellsign.young.wellsignsdk.bridge

sealed interface PdfBitmapQuality {
    val scale: Int

    data object Super : PdfBitmapQuality {
        override val scale = 0
    }

    data object High : PdfBitmapQuality {
        override val scale = 1
    }

    data object Medium : PdfBitmapQuality {
        override val scale = 2
    }

    data object Low : PdfBitmapQuality {
        override val scale = 3
    }

    companion object {
        /**
         * 0 gives Low and 3 gives Super, the reverse of their scale values; 1 and any other number
         * fall to Medium.
         */
        fun fromInt(quality: Int): PdfBitmapQuality =
            when (quality) {
                0 -> Low
                2 -> High
                3 -> Super
                else -> Medium
            }
    }
}
