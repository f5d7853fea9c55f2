/*
 * Serializable Navigation 3 keys for the three destinations of the personal real-name
 * authentication flow.
 */
package com.nj.wellsign.features.kyc

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
sealed interface PersonRealNameAuthNavKey : NavKey {
    @Serializable
    data object PersonRealNameAuthMethodSelect : PersonRealNameAuthNavKey

    /**
     * The chosen method is part of the key, so it is serialized with it and reaches the screen as
     * an argument.
     */
    @Serializable
    data class PersonRealNameAuth(val method: PersonRealNameAuthMethod) : PersonRealNameAuthNavKey

    @Serializable
    data object PersonRealNameAuthResult : PersonRealNameAuthNavKey
}
