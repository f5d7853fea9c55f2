/*
 * Tells whether a foreground entry is the first: getAndSet yields true exactly once.
 */
package com.nj.wellsign.application

import java.util.concurrent.atomic.AtomicBoolean

class ForegroundStartJudge {
    private val hasEverEnteredForeground = AtomicBoolean(false)

    fun onEnterForeground(): Boolean = !hasEverEnteredForeground.getAndSet(true)
}
