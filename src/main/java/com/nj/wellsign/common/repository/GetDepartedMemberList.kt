/*
 * Fetches a team's departed members from the team service; success requires code 0 and non-null
 * data, otherwise the server message is thrown.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

internal suspend fun getDepartedMemberList(teamId: String) = with(ApiManger.teamApiService) {
    val response = getDepartedMemberList(teamId)
    if (response.code == 0 && response.data != null) {
        response.data
    } else {
        throw Throwable(response.msg)
    }
}
