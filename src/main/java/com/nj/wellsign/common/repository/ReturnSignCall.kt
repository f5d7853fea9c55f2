/*
 * Sends the return request to the flow API as a map; any nonzero response code throws a Throwable
 * with the server message.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger
import com.nj.wellsign.features.signflow.SignFlowReturnRequest
import com.nj.wellsign.features.signflow.asHashMap

internal suspend fun ReturnSignCall(request: SignFlowReturnRequest) {
    val response = ApiManger.getFlowApiService().returnSign(request.asHashMap())
    if (response.code != 0) {
        throw Throwable(response.msg)
    }
}
