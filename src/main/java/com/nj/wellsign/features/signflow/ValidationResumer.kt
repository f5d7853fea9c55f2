/*
 * Resumes a waiting coroutine from an authorized/message callback: authorized resumes with the
 * fixed string "-3", otherwise it fails with the message wrapped in a Throwable.
 */
package com.nj.wellsign.features.signflow

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ValidationResumer(private val continuation: CancellableContinuation<String>) :
    (Boolean, String) -> Unit {

    override fun invoke(authorized: Boolean, message: String) {
        if (authorized) {
            continuation.resume("-3")
        } else {
            continuation.resumeWithException(Throwable(message))
        }
    }
}
