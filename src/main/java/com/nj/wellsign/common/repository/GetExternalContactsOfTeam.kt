/*
 * Fetches a team's external contacts, returning the response data when the code is 0 and data
 * exists.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

internal suspend fun getExternalContactsOfTeam(teamId: String) =
    with(ApiManger.teamApiService) {
        val response = getExternalContactsOfTeam(teamId)
        if (response.code == 0 && response.data != null) {
            response.data
        } else {
            // A plain Throwable is not an Exception, so callers must catch Throwable or use
            // runCatching.
            throw Throwable(response.msg.takeIf { it.isNotEmpty() } ?: "出错了，请检查网络连接")
        }
    }
