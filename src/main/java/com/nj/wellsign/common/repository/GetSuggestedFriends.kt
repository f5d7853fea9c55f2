/*
 * Fetches suggested friends from the user service and returns the raw data on success.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

internal suspend fun getSuggestedFriends() = with(ApiManger.userApiService) {
    val response = this.getSuggestedFriends()
    if (response.code == 0 && response.data != null) {
        response.data
    } else {
        // An empty server msg yields a Throwable with an empty message.
        throw Throwable(response.msg)
    }
}
