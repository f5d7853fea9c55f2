/*
 * Requests a team's info through the team service, returning the data or throwing the server
 * message.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

internal suspend fun requestTeamInfo(teamId: String) = with(ApiManger.teamApiService) {
    // The explicit this points at the service member, which shares this function's name.
    val response = this.requestTeamInfo(teamId)
    if (response.code == 0 && response.data != null) {
        response.data
    } else {
        throw Throwable(response.msg)
    }
}
