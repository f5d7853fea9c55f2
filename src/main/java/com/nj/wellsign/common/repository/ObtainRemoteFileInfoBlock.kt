/*
 * Asks the SDK for the current info on a set of remote files and suspends until the callback
 * answers. The JSON array it returns becomes a list of NewFileStatus entries, one per element and
 * in array order. Each entry keeps only the element's sequenceId string and signVersion int. A
 * failed call, a null result or null data resumes with an exception that carries the SDK message
 * or a fixed fallback, so callers must catch it.
 */
package com.nj.wellsign.common.repository

import android.content.Context
import com.alibaba.fastjson2.JSONArray
import com.nj.wellsign.features.reader.domain.model.NewFileStatus
import com.nj.wellsign.young.wellsignsdk.bean.WSResult
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class ObtainRemoteFileInfoBlock(
    private val context: Context,
    private val idList: List<String>,
    private val pathList: List<Int>,
    private val forceRefresh: Boolean,
    private val sealImageManager: Boolean,
    private val sealImageCacheCount: Int,
) {

    suspend operator fun invoke() =
        suspendCancellableCoroutine<List<NewFileStatus>> { continuation ->

            WellSign.getRemoteFileInfo(
                context,
                idList,
                pathList,
                forceRefresh,
                sealImageManager,
                sealImageCacheCount,
                object : WSCallBack {
                    // Progress reports are dropped; only result resumes the coroutine.
                    override fun onProgress(progress: Int) {
                    }

                    override fun result(
                        success: Boolean, result: WSResult?
                    ) {
                        // Data is read only when all three checks pass; if any of them fails,
                        // control goes to the error branch below.
                        if (success && result != null && result.data != null) {
                            // The data is expected to be a fastjson2 JSONArray of objects.
                            val jsonArray = result.data as JSONArray? ?: run {
                                throw Throwable("获取文件信息失败，数据格式错误")
                            }
                            val newFileStatusList = mutableListOf<NewFileStatus>()
                            val arraySize = jsonArray.size
                            // For example, an array of two objects yields a two-entry list in the
                            // same order, and an empty array yields an empty list.
                            for (index in 0 until arraySize) {
                                val jsonObj = jsonArray.getJSONObject(index)
                                val sequenceId = jsonObj.getString("sequenceId")
                                // In fastjson2, getIntValue gives 0 for a missing signVersion,
                                // while getString gives null for a missing sequenceId.
                                val signVersion = jsonObj.getIntValue("signVersion")
                                val newFileStatus = NewFileStatus(sequenceId, signVersion)
                                newFileStatusList.add(newFileStatus)
                            }
                            continuation.resume(newFileStatusList)
                        } else {
                            // The SDK's own message is preferred, and the fixed text is used only
                            // when result or its message is null.
                            val errMsg = result?.message ?: "获取文件信息失败"
                            continuation.resumeWithException(Throwable(errMsg))
                        }
                    }
                }
            )
        }
}
