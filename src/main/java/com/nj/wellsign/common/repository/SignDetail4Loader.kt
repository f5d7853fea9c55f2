/*
 * Builds a SignDetail4 for a Parse sign record and picks the remote source by whether the record
 * carries a signLinkId. Without one, the record's objectId drives a separate detail request plus a
 * payment lookup through the repository, and the result is assembled field by field. With one, the
 * server's SignDetail4 is returned with a few fields overridden from the record.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger
import com.nj.wellsign.features.signdetail.SignDetail4
import com.parse.ParseObject

internal object SignDetail4Loader {
    suspend fun load(detail: ParseObject, repository: SignFlowRepositoryImpl): SignDetail4 {
        val signLinkId = detail.getString("signLinkId")
        // A null and an empty signLinkId both take this branch.
        if (signLinkId.isNullOrEmpty()) {
            val fileSignLinkId = detail.objectId
            val signDetailResp = ApiManger.getFileApiService().requestSignDetail4ov(fileSignLinkId)
            return if (signDetailResp.code == 0 && signDetailResp.data != null) {
                // The payment lookup runs only after the detail call has succeeded.
                val paidAccount = repository.requestSignLinkPaymentInfo(fileSignLinkId).paidAccount
                val data = signDetailResp.data!!
                // paraSign is true only when signType is exactly 2; a missing signType gives
                // false.
                SignDetail4(
                    paidAccount = paidAccount,
                    paraSign = detail.getNumber("signType")?.toInt() == 2,
                    payType = data.payType,
                    signerCount = data.destSignUserNums,
                    signType = data.type,
                    caSigned = data.isRaSign,
                    downLoadPermit = data.downLoadPermit,
                    expiredTime = detail.getDate("slExpireTime")
                )
            } else {
                throw Throwable(signDetailResp.msg.ifEmpty { "出错了" })
            }
        } else {
            val signDetailResp = ApiManger.getFileApiService().requestSignDetail4(signLinkId)
            return if (signDetailResp.code == 0 && signDetailResp.data != null) {
                val data = signDetailResp.data!!
                // signType falls back to 1 when the record has none. The caSigned expression
                // parses as an if-else whose else branch is null == true, so a missing key gives
                // false. The expiry always comes from the record, not the server.
                data.copy(
                    signType = detail.getNumber("signType")?.toInt() ?: 1,
                    caSigned = if (detail.containsKey("caSigned")) detail.getBoolean(
                        "caSigned"
                    ) else null == true,
                    expiredTime = detail.getDate("slExpireTime")
                )
            } else {
                throw Throwable(signDetailResp.msg.ifEmpty { "出错了" })
            }
        }
    }
}
