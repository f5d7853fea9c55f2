/*
 * Turns a verification result into a coroutine outcome: success resumes with the fixed string
 * "-3", and failure resumes with a Throwable carrying desc.
 */
package com.nj.wellsign.features.export

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

internal class VerifyResultCallback(
    private val continuation: CancellableContinuation<String?>
) : (Boolean, String?) -> Unit {
    override fun invoke(verifyResult: Boolean, desc: String?) {
        if (verifyResult) {
            continuation.resume("-3")
        } else {
            continuation.resumeWithException(Throwable(desc))
        }
    }
}
