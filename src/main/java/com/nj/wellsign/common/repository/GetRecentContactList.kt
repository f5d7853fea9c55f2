/*
 * Returns signLinkUserList from the user service's recent-contacts response, throwing the server
 * message on failure.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

internal suspend fun getRecentContactList() = with(ApiManger.userApiService) {
    // The explicit this selects the service member that shares this function's name.
    val response = this.getRecentContactList()
    if (response.code == 0 && response.data != null) {
        response.data.signLinkUserList
    } else {
        throw Throwable(response.msg)
    }
}
