/*
 * Turns the flow settings state into a StartSignRequest, submits it to the user API and returns
 * the new send object id. Fields come straight from FlowSettingsUiState or its serializing
 * helpers, and the repository supplies only the scheduled start time. Failures throw an Exception
 * with the server message.
 */
package com.nj.wellsign.common.repository

import com.blankj.utilcode.util.LogUtils
import com.jallavio.framework.ktx.format
import com.jallavio.framework.model.DateFormatPattern
import com.nj.wellsign.core.network.manager.ApiManger
import com.nj.wellsign.features.signflow.FlowSettingsUiState
import com.nj.wellsign.features.signflow.SignLink
import com.nj.wellsign.features.signflow.SignMode
import com.nj.wellsign.features.signflow.StartSignRequest
import com.nj.wellsign.features.signflow.asHashMap
import com.nj.wellsign.features.signflow.buildAttachmentFileStr
import com.nj.wellsign.features.signflow.buildCCEmailStr
import com.nj.wellsign.features.signflow.buildCCUserStr
import com.nj.wellsign.features.signflow.buildFileStr
import com.nj.wellsign.features.signflow.buildSignLinkUserStr
import com.nj.wellsign.features.signflow.getNeedPayFileCount
import com.nj.wellsign.features.signflow.getSignerCount
import com.nj.wellsign.features.signflow.isOnlyContactSigner

suspend fun StartSignCall(
    state: FlowSettingsUiState,
    repo: SignFlowRepositoryImpl,
    teamId: String?,
    smsId: String?
): String {
    val flowName = state.flowTheme
    val signers = state.buildSignLinkUserStr()
    val copySigners = state.buildCCUserStr()
    val copySignerEmails = state.buildCCEmailStr()
    val templateFiles = state.buildFileStr()
    val attachments = state.buildAttachmentFileStr()
    val needCert = state.realNameFlag
    // Joint signing needs mode JOINT and more than one signer, so a one-signer JOINT flow sends
    // false.
    val allowSimultaneous = state.signMode == SignMode.JOINT && state.getSignerCount() > 1
    val free = state.getNeedPayFileCount()
    val sendUserPay = state.sendUserPay
    val returnPdf = state.keepCopy
    val postscript = state.comment
    val templateFlowId = state.templateId
    val saveTemplate = state.saveFlowTemplate
    val openLimit = state.closeType.type
    val signNum = state.getSignerCount()
    // Expiry goes out as a dashed year-month-day string, not a timestamp.
    val expireTime = state.validDate.format(DateFormatPattern.YEAR_MONTH_DAY_DASH)
    // Handwriting is allowed exactly when the state does not forbid it.
    val allowManualSign = !state.handwriteForbiddenState
    // A start time is fetched only when isOnlyContactSigner holds; otherwise timingSendTime is
    // left null.
    val planTime =
        if (state.isOnlyContactSigner()) {
            repo.getSignFlowStartTime(state.timedSignFlow)
        } else null

    // senderType and version are fixed; teamId and smsId pass through unchanged from the caller.
    val data = StartSignRequest(
        name = flowName,
        ccUserStr = copySigners,
        ccEmailStr = copySignerEmails,
        fileStr = templateFiles,
        senderType = 4,
        raSign = needCert,
        joinSign = allowSimultaneous,
        sendUserSignedNumber = free,
        sendUserPay = sendUserPay,
        teamId = teamId,
        copyFile = returnPdf,
        comment = postscript,
        saveTemplate = saveTemplate,
        templateId = templateFlowId,
        closeType = openLimit,
        smsId = smsId,
        userCount = signNum,
        expireDate = expireTime,
        writeSign = allowManualSign,
        signLinkUserStr = signers,
        version = 2,
        attachmentFileStr = attachments,
        timingSendTime = planTime
    ).apply {
        // Logs the full request, through its toString, before it is converted and sent.
        LogUtils.i("\u53d1\u8d77\u7b7e\u7f72: $this")
    }

    val response = ApiManger.getUserApiService().startSign(data.asHashMap())
    // Success needs both a zero code and non-null data; if either check fails, the call throws
    // with the server message.
    if (response.code == 0 && response.data != null) {
        return response.data.sendObjectId!!
    } else {
        throw Exception(response.msg)
    }
}
