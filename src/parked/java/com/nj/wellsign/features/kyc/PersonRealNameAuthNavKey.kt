package com.nj.wellsign.features.kyc

import b7.r_2
import kotlinx.serialization.Serializable

@Serializable
sealed interface PersonRealNameAuthNavKey : r_2 {
    @Serializable
    data object PersonRealNameAuthMethodSelect : PersonRealNameAuthNavKey

    /**
     * PersonRealNameAuthMethod must be serializable too, because it is a field of this
     * serializable key.
     */
    @Serializable
    data class PersonRealNameAuth(val method: PersonRealNameAuthMethod) : PersonRealNameAuthNavKey

    @Serializable
    data object PersonRealNameAuthResult : PersonRealNameAuthNavKey
}
