/*
 * Turns ParseQuery's callback-based background calls for finding, getting by id and counting into
 * suspend functions. Each one suspends in a cancellable coroutine, registers the query's cancel()
 * to run if the coroutine is cancelled, and then starts the background call. Its callback resumes
 * the coroutine with the result when the error is null, and throws that error into the coroutine
 * otherwise.
 */
@file:JvmName("ParseQueryCoroutinesExtensions")

package com.parse.coroutines

import com.parse.CountCallback
import com.parse.FindCallback
import com.parse.GetCallback
import com.parse.ParseObject
import com.parse.ParseQuery
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Finds the objects matching this query. Cancelling the coroutine cancels the query.
 */
suspend fun <T : ParseObject> ParseQuery<T>.suspendFind(): List<T> {
    return suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation { cancel() }
        findInBackground(FindCallback { objects, e ->
            if (e == null) {
                continuation.resume(objects)
            } else {
                // If the coroutine was already cancelled, this resume is ignored and the caller
                // sees a CancellationException instead of e.
                continuation.resumeWithException(e)
            }
        })
    }
}

/**
 * Gets the object with [id]; an unknown id fails with ParseException.OBJECT_NOT_FOUND.
 */
suspend fun <T : ParseObject> ParseQuery<T>.getById(id: String): T {
    return suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation { cancel() }
        getInBackground(id, GetCallback { parseObject, e ->
            if (e == null) {
                continuation.resume(parseObject)
            } else {
                continuation.resumeWithException(e)
            }
        })
    }
}

/**
 * Counts the objects matching this query.
 */
suspend fun <T : ParseObject> ParseQuery<T>.suspendCount(): Int {
    return suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation { cancel() }
        // Success is decided by the error alone, so a count of 0 is a normal result.
        countInBackground(CountCallback { count, e ->
            if (e == null) {
                continuation.resume(count)
            } else {
                continuation.resumeWithException(e)
            }
        })
    }
}
