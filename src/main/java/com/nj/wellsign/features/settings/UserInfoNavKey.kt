/*
 * Serializable keys naming the two destinations on the user-info back stack: the main screen and
 * the nickname editor.
 */
package com.nj.wellsign.features.settings

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
sealed interface UserInfoNavKey : NavKey {
    @Serializable
    data object UserInfo : UserInfoNavKey

    @Serializable
    data object NickNameEdit : UserInfoNavKey
}
