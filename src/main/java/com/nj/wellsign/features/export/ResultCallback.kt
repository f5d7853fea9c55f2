/*
 * Resumes a suspended coroutine with the string passed to this callback; call it only once,
 * because resuming twice throws.
 */
package com.nj.wellsign.features.export

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ResultCallback(
    private val continuation: CancellableContinuation<String>
) : (String) -> Unit {

    override fun invoke(result: String) {
        continuation.resume(result)
    }

}
