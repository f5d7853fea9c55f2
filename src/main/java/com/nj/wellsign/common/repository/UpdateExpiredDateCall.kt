/*
 * Updates a sign link's expiry through the file API; failures throw, with fallback text if the
 * message is empty.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

/**
 * 更改签署失效时间
 */
internal suspend fun UpdateExpiredDateCall(signLinkId: String, expireDate: String?) {
    val response = ApiManger.getFileApiService().updateExpiredDate(
        signLinkId, expireDate
    )
    if (response.code != 0) {
        throw Throwable(response.msg.ifEmpty { "出错了" })
    }
}
