/*
 * Holds one suggested contact; every field is optional except userId, which defaults to an empty
 * string.
 */
package com.nj.wellsign.features.main.directory.contact

data class SuggestedFriend(
    val headImgUrl: String? = null,
    val nickname: String? = null,
    val userId: String = "",
    val realNameStatus: Int? = null,
    val phone: String? = null,
    val contactUser: Boolean = false,
    val teamId: String? = null,
)
