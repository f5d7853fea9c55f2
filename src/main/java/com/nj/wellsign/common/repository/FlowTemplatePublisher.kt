/*
 * Publishes a flow template under a name from a single uploaded file key.
 */
package com.nj.wellsign.common.repository

import com.jallavio.framework.ktx.toJson
import com.nj.wellsign.core.network.manager.ApiManger

internal object FlowTemplatePublisher {
    suspend fun publish(signFlowName: String, fileBaseKey: String) {
        // The endpoint takes a JSON array, so the one key is wrapped in a list first.
        val json = listOf(fileBaseKey).toJson()
        val publishResp = ApiManger.getFlowApiService().publishFlowTemplate(signFlowName, json)
        // Only the code is checked; any returned data is ignored.
        if (publishResp.code != 0) {
            throw Throwable(publishResp.msg)
        }
    }
}
