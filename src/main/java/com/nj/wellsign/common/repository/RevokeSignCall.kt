package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

internal suspend fun revokeSign (signId: String, userId: String) {
    val response = ApiManger.getFileApiService().revokeSign(signId, userId)
    if (response.code != 0) {
        throw Throwable(response.msg)
    }
}
