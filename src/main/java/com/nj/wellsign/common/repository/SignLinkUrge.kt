/*
 * Sends an urge for a sign link and throws the server message on a nonzero response code.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

suspend fun SignLinkUrge(signLinkId: String) {
    val response = ApiManger.fileApiService.signLinkUrge(signLinkId)
    if (response.code != 0) {
        throw Throwable(response.msg)
    }
}
