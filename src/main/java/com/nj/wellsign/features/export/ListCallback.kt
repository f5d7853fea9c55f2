/*
 * Resumes the waiting coroutine with the received list wrapped as a successful Result; it never
 * produces a failure.
 */
package com.nj.wellsign.features.export

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class ListCallback(
    private val continuation: CancellableContinuation<Result<List<Int>>>
) : (MutableList<Int>) -> Unit {
    override fun invoke(list: MutableList<Int>) {
        continuation.resume(Result.success(list))
    }
}
