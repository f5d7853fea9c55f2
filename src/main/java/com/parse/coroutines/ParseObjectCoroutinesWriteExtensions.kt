/*
 * Turns ParseObject's callback-based pin and save into suspend functions that return Unit on
 * success and throw the ParseException on failure. The calling coroutine waits until the
 * background operation finishes.
 */
@file:JvmName("ParseObjectCoroutinesWriteExtensions")

package com.parse.coroutines

import com.parse.ParseException
import com.parse.ParseObject
import com.parse.SaveCallback
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Stores this object to a local cache.
 */
suspend fun ParseObject.suspendPin() {
    // suspendCoroutine ignores cancellation, so cancelling the caller does not stop the wait; it
    // resumes only when done is called.
    return suspendCoroutine { continuation ->
        pinInBackground(object : SaveCallback {
            override fun done(e: ParseException?) {
                if (e == null) {
                    continuation.resume(Unit)
                } else {
                    continuation.resumeWithException(e)
                }
            }
        })
    }
}

/**
 * Saves the `ParseObject` and its associations.
 */
suspend fun ParseObject.suspendSave(){
    return suspendCoroutine { continuation ->
        saveInBackground(object : SaveCallback {
            override fun done(e: ParseException?) {
                if (e == null) {
                    continuation.resume(Unit)
                } else {
                    continuation.resumeWithException(e)
                }
            }
        })
    }
}
