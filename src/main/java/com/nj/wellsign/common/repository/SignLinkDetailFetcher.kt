/*
 * Fetches sign link details from the user service and returns the payload untyped.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

internal object SignLinkDetailFetcher {
    suspend fun fetch(signLinkId: String): Any {
        val resp = ApiManger.getUserApiService().requestSignLinkDetail9(
            signLinkId
        )
        if (resp.code == 0 && resp.data != null) {
            return resp.data!!
        } else {
            // Failure here surfaces as IllegalStateException rather than a plain Throwable, with a
            // fixed fallback text when the message is empty.
            throw IllegalStateException(resp.msg.ifEmpty { "获取签署链接详情9失败" })
        }
    }
}
