/*
 * Requests a count of submitted sign data for a sign link, passing the day interval and limit
 * straight to the file service.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

internal object SubmitSignDataCountFetcher {
    suspend fun fetch(signLinkId: String, interValDay: Int, limit: Int): Any {
        val res = ApiManger.getFileApiService().getSubmitSignDataCount(
            signLinkId,
            interValDay,
            limit
        )
        if (res.code == 0 && res.data != null) {
            return res.data!!
        } else {
            // No fallback is applied, so the thrown message may be empty.
            throw Throwable(res.msg)
        }
    }
}
