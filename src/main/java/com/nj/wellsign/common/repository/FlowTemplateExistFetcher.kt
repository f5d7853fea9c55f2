/*
 * Asks the flow service whether a flow template exists and returns that flag.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

internal object FlowTemplateExistFetcher {
    suspend fun fetch(): Boolean {
        val resp = ApiManger.getFlowApiService().haveFlowTemplate()
        if (resp.code == 0 && resp.data != null) {
            return resp.data!!.templateExist
        } else {
            // An empty server message is swapped for a fixed fallback text, so the thrown message
            // is not empty.
            throw Throwable(resp.msg.ifEmpty { "出错了" })
        }
    }
}
