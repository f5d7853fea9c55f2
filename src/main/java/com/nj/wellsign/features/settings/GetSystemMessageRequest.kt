/*
 * Paging parameters for a system message request, defaulting to page 0 with 10 items per page.
 */
package com.nj.wellsign.features.settings

data class GetSystemMessageRequest(
    val page: Int = 0,
    val pageSize: Int = 10,
    val status: Int = 0,
    val lastMsgId: String? = null,
)
