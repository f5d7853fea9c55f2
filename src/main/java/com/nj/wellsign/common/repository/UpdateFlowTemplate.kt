package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger

/**
 * Arguments go to the service positionally; swapping two Boolean flags compiles silently.
 */
suspend fun updateFlowTemplate(
    templateId: String,
    labelName: String,
    labelPhoneNumber: Boolean,
    labelEmail: Boolean,
    labelCheckbox: Boolean,
    labelCompany: Boolean,
    labelIdCard: Boolean,
    labelSignature1: Boolean,
    labelSigner1Name: String,
    labelSigner1Email: String,
    labelSigner1Phone: String,
) {
    val response =
        ApiManger.flowApiService.updateFlowTemplate(
            templateId,
            labelName,
            labelPhoneNumber,
            labelEmail,
            labelCheckbox,
            labelCompany,
            labelIdCard,
            labelSignature1,
            labelSigner1Name,
            labelSigner1Email,
            labelSigner1Phone,
        )
    // Any nonzero code throws, carrying the server's message.
    if (response.code != 0) {
        throw Throwable(response.msg)
    }
}
