/*
 * Asks the file API to revoke signing for a link; a nonzero code throws the server message.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

internal suspend fun RevokeSignCall(signLinkId: String, sequenceIds: String?) {
    val response = ApiManger.getFileApiService().revokeSign(signLinkId, sequenceIds)
    if (response.code != 0) {
        throw Throwable(response.msg)
    }
}
