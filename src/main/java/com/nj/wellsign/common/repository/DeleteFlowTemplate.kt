/*
 * Deletes a flow template by id and throws the server message whenever the response code is not
 * zero.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

suspend fun DeleteFlowTemplate(templateId: String) {
    val response = ApiManger.flowApiService.deleteFlowTemplate(templateId)
    if (response.code != 0) {
        throw Throwable(response.msg)
    }
}
