/*
 * Updates an existing flow template's name, signing flags and recipient strings on the server and
 * throws the response message on failure.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

suspend fun UpdateFlowTemplate(
    templateId: String,
    name: String,
    raSign: Boolean,
    sendUserPay: Boolean,
    signDL: Boolean,
    writeSign: Boolean,
    copyFile: Boolean,
    joinSign: Boolean,
    ccUserStr: String?,
    ccEmailStr: String?,
    signLinkUserStr: String,
) {
    // Here writeSign comes before copyFile and joinSign, and no team or overwrite value is sent,
    // so the positional order differs from template creation.
    val response =
        ApiManger.flowApiService.updateFlowTemplate(
            templateId,
            name,
            raSign,
            sendUserPay,
            signDL,
            writeSign,
            copyFile,
            joinSign,
            ccUserStr,
            ccEmailStr,
            signLinkUserStr,
        )
    if (response.code != 0) {
        throw Throwable(response.msg)
    }
}
