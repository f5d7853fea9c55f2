/*
 * Turns settings effects into navigation: a Back effect pops the top entry off the shared back
 * stack, and any other effect is ignored.
 */
package com.nj.wellsign.features.settings

import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import kotlinx.coroutines.flow.FlowCollector

internal class BackEffectEmitter(private val backStack: NavBackStack<NavKey>) : FlowCollector<SettingsEffect> {
    override suspend fun emit(effect: SettingsEffect) {
        if (effect is SettingsEffect.Back) {
            backStack.removeLast()
        }
    }
}
