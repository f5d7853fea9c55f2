/*
 * Sends a sign link's new scheduled start time to the file API; nonzero codes throw the server
 * message.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

/**
 * 修改定时签信息
 */
internal suspend fun UpdateFlowStartTimeCall(signLinkId: String, startTime: Long) {
    val response = ApiManger.getFileApiService().updateFlowStartTime(
        signLinkId, startTime
    )
    if (response.code != 0) {
        throw Throwable(response.msg)
    }
}
