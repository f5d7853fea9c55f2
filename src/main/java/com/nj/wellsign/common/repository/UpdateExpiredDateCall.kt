package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

/**
 * 更改签署失效时间
 */
internal suspend fun updateExpiredDate(signId: String, expiredDate: String) {
    val response = ApiManger.getFileApiService().updateExpiredDate(
        signId, expiredDate
    )
    if (response.code != 0) {
        throw Throwable(response.msg.ifEmpty { "出错了" })
    }
}
