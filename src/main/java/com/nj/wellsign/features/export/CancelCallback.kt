package com.nj.wellsign.features.export

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * Resumes once. A second invoke throws because the continuation is already resumed.
 */
internal class CancelCallback(
    private val continuation: CancellableContinuation<Result<Unit>>
) : () -> Unit {
    override fun invoke() {
        // The cancellation is delivered as a failed Result value, not thrown
        continuation.resume(Result.failure(Throwable("验证已取消")))
    }
}
