package com.nj.wellsign.features.settings

/**
 * Answer of GET client/unReadMessageNumber.
 */
data class UnreadMessageCount(
    val unReadMessageNumber: Int = 0,
)
