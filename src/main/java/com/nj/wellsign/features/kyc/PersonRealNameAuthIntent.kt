/*
 * Intents for the flow; the only one requests initialising available methods.
 */
package com.nj.wellsign.features.kyc

sealed interface PersonRealNameAuthIntent {
    data object InitAvailableMethods : PersonRealNameAuthIntent
}
