/*
 * Fetches one revision of a sign flow, optionally scoped to a template, and returns the payload
 * untyped or throws on failure.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

internal object FlowRevisionFetcher {
    suspend fun fetch(flowId: String, templateUniqueId: String?, revision: Int): Any {
        val resp = ApiManger.getFlowApiService().getSignFLowRevision(
            flowId,
            templateUniqueId,
            revision
        )
        if (resp.code == 0 && resp.data != null) {
            return resp.data!!
        } else {
            // Both a non-zero code and null data end here, thrown with the server message as is.
            throw Throwable(resp.msg)
        }
    }
}
