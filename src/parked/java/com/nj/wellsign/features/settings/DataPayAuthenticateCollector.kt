package com.nj.wellsign.features.settings

import kotlinx.coroutines.flow.FlowCollector

class DataPayAuthenticateCollector(private val backStack: b7.l_2<b7.r_2>) : FlowCollector<AccountLinkEffect> {
    override suspend fun emit(value: AccountLinkEffect) {
        when(value) {
            is AccountLinkEffect.DataPayAuthenticate -> {
                backStack.add(SettingsNavKey.DataPayAuthenticate(value.url))

            }
        }
    }

}
