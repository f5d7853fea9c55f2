/*
 * Loads team contact users without a team id, throwing with a fallback message when the server
 * gives none.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

internal suspend fun getTeamContactUserList() =
    with(ApiManger.teamApiService) {
    // Resolves to the team service member, since implicit receiver members take precedence over
    // this top-level function.
    val response = getTeamContactUserList()
    if (response.code == 0 && response.data != null) {
        response.data
    } else {
        throw Throwable(response.msg.takeIf { it.isNotEmpty() } ?: "出错了，请检查网络连接")
    }
}
