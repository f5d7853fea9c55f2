package com.nj.wellsign.common.repository

import com.blankj.utilcode.util.LogUtils
import com.jallavio.framework.ktx.DateTime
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
    userId: String,
    userName: String
): String {
    val flowName = state.flowTheme
    val signers = buildSignLinkUserStr(state)
    val copySigners = buildCCUserStr(state)
    val copySignerEmails = buildCCEmailStr(state)
    val templateFiles = buildFileStr(state)
    val attachments = buildAttachmentFileStr(state)
    val needCert = state.realNameFlag
    val allowSimultaneous = state.signMode == SignMode.JOINT && state.getSignerCount() > 1
    val free = getNeedPayFileCount(state).toInt()
    val sendUserPay = state.sendUserPay
    val returnPdf = state.keepCopy
    val postscript = state.comment
    val templateFlowId = state.templateId
    val saveTemplate = state.saveFlowTemplate
    val openLimit = state.closeType.type
    val signNum = state.getSignerCount()
    val expireTime = DateTime.format(state.validDate, DateFormatPattern.YEAR_MONTH_DAY_DASH)
    val allowManualSign = !state.handwriteForbiddenState
    val planTime =
        if (isOnlyContactSigner(state)) {
            repo.getSignFlowStartTime(state.timedSignFlow)
        } else null

    val data = StartSignRequest(
        flowName = flowName,
        copySigners = copySigners,
        copySignerEmails = copySignerEmails,
        templateFiles = templateFiles,
        flowType = 4,
        needCert = needCert,
        allowSimultaneous = allowSimultaneous,
        free = free,
        sendUserPay = sendUserPay,
        userId = userId,
        returnPdf = returnPdf,
        postscript = postscript,
        saveTemplate = saveTemplate,
        templateFlowId = templateFlowId,
        openLimit = openLimit,
        userName = userName,
        signNum = signNum,
        expireTime = expireTime,
        allowManualSign = allowManualSign,
        contactUsers = signers,
        initiatorType = 2,
        attachments = attachments,
        planTime = planTime
    ).apply {
        LogUtils.i("\u53d1\u8d77\u7b7e\u7f72: $this")
    }

    val response = ApiManger.getUserApiService().startSign(data.asHashMap())
    if (response.code == 0 && response.data != null) {
        return response.data.sendObjectId
    } else {
        throw Exception(response.msg)
    }
}
