/*
 * Builds a start-sign consumption request from the flow settings state and posts it as a hash map
 * to the user API. It returns the deduction detail, or throws IllegalStateException on a nonzero
 * code or missing data.
 */
package com.nj.wellsign.features.signflow

import com.blankj.utilcode.util.LogUtils
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.core.network.manager.ApiManger
import com.nj.wellsign.features.consume.DeductionDetail

internal class SignConsumeStarter(
    private val state: FlowSettingsUiState
) {
    suspend fun start(): DeductionDetail {
        val identityId = IdentityManager.getIdentity()?.identityId

        // fileCount counts every flow file, while sendUserSignedNumber takes the state's own count
        // of files that need payment.
        val request = StartSignConsumeRequest(
            signLinkUserStr = state.buildSignLinkUserStr(),
            raSign = state.realNameFlag,
            sendUserSignedNumber = state.getNeedPayFileCount(),
            fileCount = state.flowFiles.size,
            sendUserPay = state.sendUserPay,
            userCount = state.getAllSignerCount(),
            version = 3,
            teamId = if (IdentityManager.isPersonalIdentity()) null else identityId //个人身份不传身份id，传入则被识别为组织身份
        )
        LogUtils.i("发起签署获取需要扣除的份数: $request")

        val res = ApiManger.userApiService
            .requestStartSignConsumeCoins(request.asHashMap())
        if (res.code != 0 || res.data == null) {
            throw IllegalStateException(res.msg)
        }
        return res.data
    }
}
