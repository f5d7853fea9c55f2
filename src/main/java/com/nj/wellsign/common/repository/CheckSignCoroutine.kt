/*
 * Asks WellSign.checkHaveSignObject about the given file id and returns its answer as a successful
 * Result.
 */
package com.nj.wellsign.common.repository

import com.jallavio.framework.global.AppHelper
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

suspend fun CheckSignCoroutine(fileId:String?):Result<Boolean> = suspendCancellableCoroutine { continuation ->
    if (fileId.isNullOrEmpty())
        // A null or empty id never reaches the SDK and comes back as a failed Result.
        continuation.resume(Result.failure(Throwable("Invalid file id")))
    else
        continuation.resume(Result.success(WellSign.checkHaveSignObject(AppHelper.application,fileId)))
}
