/*
 * Asks WellSign.checkSelfHaveSignObject about the given file id and returns its answer as a
 * successful Result.
 */
package com.nj.wellsign.common.repository

import com.jallavio.framework.global.AppHelper
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

suspend fun CheckSelfSignCoroutine(fileId: String?): Result<Boolean> = suspendCancellableCoroutine { continuation ->
    if (fileId.isNullOrEmpty())
        // This check differs from the other two: a null or empty id resumes with an exception, so
        // the caller gets a throw, not a failed Result.
        continuation.resumeWithException(Throwable("出错了"))
    else
        continuation.resume(Result.success(WellSign.checkSelfHaveSignObject(AppHelper.application, fileId)))
}
