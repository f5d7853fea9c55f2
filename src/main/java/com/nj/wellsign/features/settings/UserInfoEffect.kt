/*
 * Defines one-off effects for the user-info screen; only Back exists.
 */
package com.nj.wellsign.features.settings

sealed interface UserInfoEffect {
    data object Back: UserInfoEffect
}
