/*
 * Wraps ParseCloud.callFunctionInBackground in a suspend function, so callers await a cloud
 * function's result instead of passing a callback.
 */
@file:JvmName("ParseCloudCoroutinesExtensions")

package com.parse.coroutines

import com.parse.FunctionCallback
import com.parse.ParseCloud
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Invokes a cloud function
 *
 * @param functionName Name of the cloud function
 *
 * @param params function parameters
 *
 */
suspend fun <T> callCloudFunction(
    functionName: String,
    params: Map<String, *>
): T {
    // Suspends until the callback fires, then resumes once with either the result or the error.
    return suspendCoroutine { continuation ->
        ParseCloud.callFunctionInBackground(functionName, params,
            FunctionCallback<T> { result, e ->
                if (e == null) {
                    continuation.resume(result)
                } else {
                    continuation.resumeWithException(e)
                }
            })
    }
}
