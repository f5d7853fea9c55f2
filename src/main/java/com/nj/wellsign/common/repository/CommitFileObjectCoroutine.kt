/*
 * Converts attachments into WsFileInfo entries and submits them through
 * WellSign.commitFileObjectForUnion. It then suspends until the SDK callback reports a result.
 * Success resumes with the SDK's WSResult, and most failures resume with an exception.
 */
package com.nj.wellsign.common.repository

import com.jallavio.framework.global.AppHelper
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.young.wellsignsdk.bean.WSResult
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.nj.wellsign.young.wellsignsdk.pub.WsFileInfo
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

suspend fun CommitFileObjectCoroutine(
    attachmentList: List<Attachment>,
    unionMode: Boolean, singleUnionContractId: String?, scannedFlag: Boolean, ignoreOverlayObjects: Boolean): WSResult? {
    return suspendCancellableCoroutine { continuation ->
        WellSign.commitFileObjectForUnion(AppHelper.application,
            attachmentList.map {
                // Each attachment maps to one WsFileInfo in list order; a null password is sent as
                // an empty string.
                WsFileInfo().apply {
                    setFileId(it.sequenceId)
                    setSolidLocalPath(it.renderingUrl)
                    setFilePasswd(it.pwd.orEmpty())
                    setParseObjectId(it.objectId)
                }
            },
            unionMode,
            singleUnionContractId,
            scannedFlag,
            object : WSCallBack {
                // Progress reports are dropped; only the final result callback resumes the
                // coroutine.
                override fun onProgress(progress: Int) {
                }

                override fun result(success: Boolean, result: WSResult?) {
                    // code 8 is tolerated only when ignoreOverlayObjects is set
                    if (!success && (result==null || result.code != 8 || !ignoreOverlayObjects))
                        return continuation.resumeWithException(Throwable(result?.message))
                    continuation.resume(result)
                }
            })
    }
}
