/*
 * Closes a sign through the file service and throws the server message on a nonzero code.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

suspend fun CloseSign(signId: String) {
    val response = ApiManger.fileApiService.closeSign(signId)
    if (response.code != 0) {
        throw Throwable(response.msg)
    }
}
