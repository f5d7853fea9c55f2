/*
 * Pairs each handwriting mode with a fixed integer pen type: 1, 2 or 3.
 */
package com.nj.wellsign.sdko.components.handwriter

sealed class HandwriterMode(val penType: Int) {

    data object Scrawl : HandwriterMode(1)

    data object Erase : HandwriterMode(2)

    data object Gesture : HandwriterMode(3)
}
