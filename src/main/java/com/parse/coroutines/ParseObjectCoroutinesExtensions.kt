@file:JvmName("ParseObjectCoroutinesExtensions")

package com.parse.coroutines

import com.parse.GetCallback
import com.parse.ParseObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Gets data from the local datastore for this object.
 *
 * @return [ParseObject] data from the local datastore.
 */
suspend fun <T : ParseObject> ParseObject.fetchFromLocal(): T {
    // This waits on one callback and resumes exactly once. Cancelling the coroutine does not abort
    // the local fetch.
    return suspendCoroutine { continuation ->
        fetchFromLocalDatastoreInBackground(GetCallback<ParseObject> { parseObject, e ->
            if (e == null) {
                // T is erased, so this cast is unchecked. A wrong T throws later, at the caller's
                // use site, not here.
                continuation.resume(parseObject as T)
            } else {
                continuation.resumeWithException(e)
            }
        })
    }
}

/**
 * Refetches the object from the server.
 *
 * @return [ParseObject] data fetched from the server.
 *
 */
suspend fun <T : ParseObject> ParseObject.suspendFetch(): T {
    // fetchInBackground always goes to the server. Any failure is rethrown to the caller as the
    // callback's exception.
    return suspendCoroutine { continuation ->
        fetchInBackground(GetCallback<ParseObject> { parseObject, e ->
            if (e == null) {
                continuation.resume(parseObject as T)
            } else {
                continuation.resumeWithException(e)
            }
        })
    }
}

/**
 * If this `ParseObject` has not been fetched, fetch this object from the server.
 *
 * @return `ParseObject` data fetched from the server if not already fetched.
 */
suspend fun <T : ParseObject> ParseObject.suspendFetchIfNeeded(): T {
    // This defers to fetchIfNeededInBackground to decide whether a server trip is made. Errors and
    // the unchecked cast behave as in suspendFetch.
    return suspendCoroutine { continuation ->
        fetchIfNeededInBackground(GetCallback<ParseObject> { parseObject, e ->
            if (e == null) {
                continuation.resume(parseObject as T)
            } else {
                continuation.resumeWithException(e)
            }
        })
    }
}
