/*
 * Suspends until the WellSign SDK returns the area signers for a comma-joined sequence id string,
 * then yields the callback's Result.
 */
package com.nj.wellsign.features.signflow

import com.alibaba.fastjson2.JSONObject
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import kotlinx.coroutines.suspendCancellableCoroutine

internal class FormSignerInfoFetcher(
    private val sequenceIds: String
) {
    suspend fun fetch(): Result<JSONObject> {
        return suspendCancellableCoroutine { coroutine ->
            WellSign.getAreaSigners(sequenceIds, FormSignerInfoCallback(coroutine))
        }
    }
}
