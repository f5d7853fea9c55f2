/*
 * Asks the team API to hand a member over to a target user and throws a Throwable carrying the
 * server message on any non-zero code.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

/**
 * 业务Action实现：处理当前功能的核心业务逻辑和数据处理
 **/
internal suspend fun handoverTeamMemberAction(teamId: String, userId: String, targetUserId: String) {
    val response = ApiManger.teamApiService.handoverTeamMember(teamId, userId, targetUserId)
    if (response.code != 0) {
        throw Throwable(response.msg)
    }
}
