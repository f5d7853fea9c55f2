/*
 * Screen state holding the suggested contacts, empty until the first load finishes.
 */
package com.nj.wellsign.features.main.directory.contact

import com.nj.wellsign.core.state.BaseUiState

data class SuggestedFriendsUiState(
    val suggestedFriends: List<SuggestedFriend> = emptyList() // 推荐的好友
) : BaseUiState
