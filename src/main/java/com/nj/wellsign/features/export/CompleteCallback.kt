/*
 * Resumes the suspended coroutine with a successful Unit Result when invoked, marking the wait as
 * complete.
 */
package com.nj.wellsign.features.export

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class CompleteCallback(
    private val continuation: CancellableContinuation<Result<Unit>>
) : () -> Unit {
    override fun invoke() {
        continuation.resume(Result.success(Unit))
    }
}
