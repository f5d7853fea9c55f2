/*
 * Turns two callback-based WellSign SDK calls into suspend functions that return a Kotlin Result.
 * Each function switches to the main dispatcher and suspends until the SDK's result callback
 * fires. It then resumes once, with the parsed data on success or with a failure carrying the
 * SDK's message. Progress callbacks are ignored.
 */
package com.nj.wellsign.features.reader.domain.usecase

import com.alibaba.fastjson2.JSONArray
import com.alibaba.fastjson2.JSONObject
import com.jallavio.framework.global.AppHelper
import com.nj.wellsign.young.wellsignsdk.bean.WSResult
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

suspend fun getFormSignerInfoDataSuspend(formInfoData: String): Result<JSONObject> {
    return withContext(Dispatchers.Main) {
        suspendCancellableCoroutine<Result<JSONObject>> { continuation ->
            WellSign.getAreaSigners(formInfoData, object : WSCallBack {
                override fun onProgress(progress: Int) {}
                override fun result(success: Boolean, result: WSResult?) {
                    // Success needs both the success flag and non-null data; a null WSResult gives
                    // a failure whose message is null.
                    if (success && result?.data != null) {
                        val jsonObject = result.data as JSONObject
                        continuation.resume(Result.success(jsonObject))
                    } else {
                        continuation.resume(Result.failure(Throwable(result?.message)))
                    }
                }
            })
        }
    }
}

/**
 * The sequence IDs, template versions and the encrypt and history flags are passed to the SDK
 * unchanged; both flags default to false.
 */
suspend fun getRemoteFileInfoDataSuspend(sequenceIds: List<String>, templateVersions: MutableList<Int>, encrypt: Boolean = false, history: Boolean = false): Result<Map<String, Int>> {
    return withContext(Dispatchers.Main) {
        suspendCancellableCoroutine<Result<Map<String, Int>>> { continuation ->
            WellSign.getRemoteFileInfo(AppHelper.application, sequenceIds, templateVersions, encrypt, history, 0, object : WSCallBack {
                override fun onProgress(progress: Int) {}
                override fun result(success: Boolean, result: WSResult?) {
                    if (success && result?.data != null) {
                        val jsonArray = result.data as JSONArray
                        val map = mutableMapOf<String, Int>()
                        for (i in 0 until jsonArray.size) {
                            val item = jsonArray.getJSONObject(i)
                            // Items whose success flag is false are skipped, so the map can have
                            // fewer keys than sequenceIds; for example, three items with one
                            // failed give two entries.
                            if (item.getBoolean("success")) {
                                // If a sequenceId repeats, the later item's signVersion replaces
                                // the earlier one.
                                map[item.getString("sequenceId")] = item.getIntValue("signVersion")
                            }
                        }
                        continuation.resume(Result.success(map))
                    } else {
                        continuation.resume(Result.failure(Throwable(result?.message)))
                    }
                }
            })
        }
    }
}
