/*
 * Asks WellSign.checkHaveCacheSignObject about the given file id and returns its answer as a
 * successful Result; a null or empty id gives a failed Result and nothing is thrown.
 */
package com.nj.wellsign.common.repository

import com.jallavio.framework.global.AppHelper
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

suspend fun CheckCacheSignCoroutine(fileId:String?):Result<Boolean> = suspendCancellableCoroutine { continuation ->
    if (fileId.isNullOrEmpty())
        continuation.resume(Result.failure(Throwable("Invalid file id")))
    else
        continuation.resume(Result.success(WellSign.checkHaveCacheSignObject(AppHelper.application,fileId)))
}
