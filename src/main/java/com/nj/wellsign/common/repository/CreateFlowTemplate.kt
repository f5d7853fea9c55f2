/*
 * Creates a flow template on the server from a name, signing flags and recipient strings, and
 * returns the new template's id.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger
import com.nj.wellsign.features.template.CreateFlowTemplateResult

/**
 * The flags and lists are passed to the service in its declared order.
 */
suspend fun CreateFlowTemplate(
    name: String,
    raSign: Boolean,
    sendUserPay: Boolean,
    signDL: Boolean,
    copyFile: Boolean,
    joinSign: Boolean,
    writeSign: Boolean,
    ccUserStr: String?,
    ccEmailStr: String?,
    signLinkUserStr: String,
    teamId: String?,
    overwrite: Boolean,
): String {
    val response =
        ApiManger.flowApiService.createFlowTemplate(
            name,
            raSign,
            sendUserPay,
            signDL,
            copyFile,
            joinSign,
            writeSign,
            ccUserStr,
            ccEmailStr,
            signLinkUserStr,
            teamId,
            overwrite,
        )
    // A zero code with null data is also treated as failure, so callers get either an id or a
    // Throwable carrying the server message.
    if (response.code != 0 || response.data == null) {
        throw Throwable(response.msg)
    }
    return response.data.templateId
}
