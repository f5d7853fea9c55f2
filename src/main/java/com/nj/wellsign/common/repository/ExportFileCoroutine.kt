/*
 * Registers a local path for the object's sequenceId with WellSign.setFilePath. It then starts
 * WellSign.exportFile for the attachments and suspends until the callback fires. Both outcomes
 * resume with a Result, so the callback never throws into the caller.
 */
package com.nj.wellsign.common.repository

import com.jallavio.framework.global.AppHelper
import com.nj.wellsign.thirdparty.parse.getAdditionalProperty
import com.nj.wellsign.thirdparty.parse.getAttachments
import com.nj.wellsign.young.wellsignsdk.bean.WSResult
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.parse.ParseObject
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

suspend fun ExportFileCoroutine(parseObject: ParseObject): Result<WSResult?> {
    return suspendCancellableCoroutine { continuation ->
        WellSign.setFilePath(AppHelper.application,parseObject.getString("sequenceId"),
            if (parseObject.getString("originUrl") == null || parseObject.className == "filed"){
                (parseObject.getAdditionalProperty("localUrl") as String?)
            }else{
                (parseObject.getAdditionalProperty("originLocalUrl") as String?)
            })
        // setFilePath is called before exportFile within the same block.
        WellSign.exportFile(
            AppHelper.application, parseObject.getAttachments()?.mapNotNull {
                it.sequenceId
            }, parseObject.getString("originUrl")?.let {
                parseObject.getAttachments()?.mapNotNull {
                    it.localUrl
                }
            }, object : WSCallBack {
                override fun onProgress(progress: Int) {
                }

                override fun result(success: Boolean, result: WSResult?) {
                    if (success)
                        continuation.resume(Result.success(result))
                    else{
                        // The failure Throwable's message is null when the SDK returns no result.
                        continuation.resume(Result.failure(Throwable(result?.message)))
                    }
                }
            })
    }
}
