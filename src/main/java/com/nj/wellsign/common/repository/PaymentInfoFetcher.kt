/*
 * Loads payment information for a sign link and returns it untyped, throwing with the server
 * message or a fallback text on failure.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

internal object PaymentInfoFetcher {
    suspend fun fetch(signLinkId: String): Any {
        val resp = ApiManger.getFileApiService().requestSignLinkPaymentInfo(signLinkId)
        if (resp.code == 0 && resp.data != null) {
            return resp.data!!
        } else {
            throw Throwable(resp.msg.ifEmpty { "出错了" })
        }
    }
}
