/*
 * Holds the screen's user info and loading state, both null by default.
 */
package com.nj.wellsign.features.settings

import com.nj.wellsign.core.component.LoadingState

data class UserInfoUiState(
    val userInfo: UserInfo? = null,
    val loadingState: LoadingState? = null,
)
