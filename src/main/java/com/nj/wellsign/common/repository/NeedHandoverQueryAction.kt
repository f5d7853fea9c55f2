/*
 * Asks the team API whether a user must hand over before leaving the team, throwing with the
 * response message when the code is non-zero or data is null.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

/**
 * 业务Action实现：处理当前功能的核心业务逻辑和数据处理
 **/
internal suspend fun needHandoverQueryAction(teamId: String, userId: String): Boolean {
    val response = ApiManger.teamApiService.isNeedHandover(teamId, userId)
    if (response.code != 0 || response.data == null) {
        throw Throwable(response.msg)
    }
    return response.data!!.needHandover
}
