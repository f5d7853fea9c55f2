package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger
import com.nj.wellsign.features.template.CreateFlowTemplateResult

/**
 * Here labelName is a Boolean and labelSignature1 a String, unlike updateFlowTemplate.
 */
suspend fun createFlowTemplate(
    name: String,
    labelName: Boolean,
    labelPhoneNumber: Boolean,
    labelEmail: Boolean,
    labelCheckbox: Boolean,
    labelCompany: Boolean,
    labelIdCard: Boolean,
    labelSignature1: String,
    labelSigner1Name: String,
    labelSigner1Email: String,
    labelSigner1Phone: String,
    labelSupportWechat: Boolean,
): Any? {
    val response =
        ApiManger.flowApiService.createFlowTemplate(
            name,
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
            labelSupportWechat,
        )
    // Null data counts as failure, same as a nonzero code.
    if (response.code != 0 || response.data == null) {
        throw Throwable(response.msg)
    }
    // The cast throws unless data is a CreateFlowTemplateResult.
    return (response.data as CreateFlowTemplateResult).templateId
}
