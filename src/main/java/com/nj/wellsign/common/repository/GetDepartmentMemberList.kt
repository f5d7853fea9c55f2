/*
 * Loads a team's department members; flag is forwarded unchanged to the service, and failures
 * throw with a fallback message.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

internal suspend fun getDepartmentMemberList(teamId: String, flag: Boolean) =
    with(ApiManger.teamApiService) {
        // With the service as implicit receiver, this call resolves to its member method, not a
        // recursive call of this function.
        val response = getDepartmentMemberList(teamId, flag)
        if (response.code == 0 && response.data != null) {
            response.data
        } else {
            throw Throwable(response.msg.takeIf { it.isNotEmpty() } ?: "出错了，请检查网络连接")
        }
    }
