/*
 * Turns each DataPayAuthenticate effect into a navigation step by pushing a DataPayAuthenticate
 * key that carries its URL onto the shared back stack. It ignores every other AccountLinkEffect.
 */
package com.nj.wellsign.features.settings

import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import kotlinx.coroutines.flow.FlowCollector

class DataPayAuthenticateCollector(private val backStack: NavBackStack<NavKey>) : FlowCollector<AccountLinkEffect> {
    override suspend fun emit(value: AccountLinkEffect) {
        when(value) {
            is AccountLinkEffect.DataPayAuthenticate -> {
                backStack.add(SettingsNavKey.DataPayAuthenticate(value.url))

            }
            else -> {}
        }
    }

}
