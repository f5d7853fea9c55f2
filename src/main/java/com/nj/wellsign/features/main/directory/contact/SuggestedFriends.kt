/*
 * Wraps the repository's suggestion response; only knowUserList is read, and it defaults to empty.
 */
package com.nj.wellsign.features.main.directory.contact

data class SuggestedFriends(
    val knowUserList: List<SuggestedFriend> = emptyList(),
)
