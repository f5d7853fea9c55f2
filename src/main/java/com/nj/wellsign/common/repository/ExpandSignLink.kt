/*
 * Raises a sign link's signer count on the server, then adds the same delta to the local
 * signerCount and saves the object.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.core.network.manager.ApiManger
import com.parse.ParseObject
import com.parse.coroutines.suspendSave

suspend fun ExpandSignLink(
    signLink: ParseObject,
    countDelta: Int,
    expandWithValid: Boolean,
) {
    val signLinkId = signLink.getString("signLinkId").orEmpty()
    // Links without a signLinkId go through the old expand endpoint by object id
    val response =
        if (signLinkId.isEmpty()) {
            ApiManger.fileApiService.expandSignLinkOld(signLink.objectId, countDelta, expandWithValid)
        } else {
            ApiManger.fileApiService.expandSignLink(signLink.getString("signLinkId")!!, countDelta, expandWithValid)
        }
    if (response.code != 0) {
        // An empty server message is replaced by a fixed fallback text.
        throw Exception(response.msg.ifEmpty { "出错了" })
    }
    // This runs only after server success, and a missing count is read as 0, so a delta of 3 on 5
    // stores 8.
    signLink.put("signerCount", countDelta + (signLink.getNumber("signerCount")?.toInt() ?: 0))
    signLink.suspendSave()
}
