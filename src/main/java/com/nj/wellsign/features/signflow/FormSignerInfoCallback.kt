/*
 * Bridges a WellSign SDK callback to a suspended coroutine by resuming it once with a Result
 * holding the JSONObject data or a failure.
 */
package com.nj.wellsign.features.signflow

import com.alibaba.fastjson2.JSONObject
import com.nj.wellsign.young.wellsignsdk.bean.WSResult
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class FormSignerInfoCallback(
    private val continuation: CancellableContinuation<Result<JSONObject>>
) : WSCallBack {
    override fun onProgress(progress: Int) = Unit

    /**
     * Success needs both the flag and non-null data; the failure message is null when result
     * itself is null.
     */
    override fun result(success: Boolean, result: WSResult?) {
        val data = result?.data
        if (success && data != null) {
            continuation.resume(Result.success(data as JSONObject))
        } else {
            continuation.resume(Result.failure(Throwable(result?.message)))
        }
    }
}
