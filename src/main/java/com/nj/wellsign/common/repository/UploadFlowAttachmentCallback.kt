/*
 * Adapts an OSS put-object completion callback to a suspended coroutine. Success resumes the
 * continuation with Result.success holding the request's object key, and failure resumes it by
 * throwing.
 */
package com.nj.wellsign.common.repository

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

class UploadFlowAttachmentCallback(private val delegate: CancellableContinuation<Result<String>>) :
    OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
        // The uploaded object key is handed back wrapped in a Result
        delegate.resume(Result.success(request.objectKey))
    }

    override fun onFailure(
        request: PutObjectRequest?,
        clientException: ClientException?,
        serviceException: ServiceException?
    ) {
        // The client exception is preferred as the cause. When both are null, the Throwable has no
        // cause, and callers see the failure as an exception, not as Result.failure.
        delegate.resumeWithException(Throwable(clientException ?: serviceException))
    }
}
