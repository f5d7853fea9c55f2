/*
 * Wraps the SDK's page-count lookup as a suspend call that hands back the count inside a
 * successful Result.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal class GetFilePageCountBlock(
    private val filePath: String,
    private val password: String? = null,
) {

    suspend operator fun invoke() =
        suspendCancellableCoroutine<Result<Int>> { continuation ->

            val totalPages = WellSign.getFilePageCount(filePath, password ?: "")
            continuation.resume(Result.success(totalPages))
        }

}
