/*
 * Adapts the SDK's callback to a coroutine continuation, resuming with the WSResult on success and
 * with an exception carrying its message on failure.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.young.wellsignsdk.bean.WSResult
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class RemovePDFPageResultCallback(
    private val continuation: CancellableContinuation<WSResult?>
) : WSCallBack {
    /**
     * Progress reports are dropped.
     */
    override fun onProgress(progress: Int) {
    }

    override fun result(success: Boolean, result: WSResult?) {
        if (success) {
            continuation.resume(result)
        } else {
            // The exception message is null when the SDK gives no result or no message.
            continuation.resumeWithException(Throwable(result?.message))
        }

    }
}
