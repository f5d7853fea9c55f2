/*
 * Submits a sign-link commit request to the file service as a map and returns the server's result.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger
import com.nj.wellsign.features.signflow.SignLinkCommitRequest
import com.nj.wellsign.features.signflow.SignLinkCommitResult

suspend fun SignLinkCommit(request: SignLinkCommitRequest): SignLinkCommitResult {
    val response = ApiManger.fileApiService.signLinkCommit(request.asHashMap())
    // A nonzero code or missing data both throw the server message.
    if (response.code != 0 || response.data == null) {
        throw Throwable(response.msg)
    }
    return response.data
}
