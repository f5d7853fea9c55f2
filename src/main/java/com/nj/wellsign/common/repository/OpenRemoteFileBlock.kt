/*
 * Opens a remote file in a WSPDFView and suspends until the view's callback reports that opening
 * finished. The file type picks one of two openRemoteFileEx overloads. Draft-box and finished
 * files also pass downloadUrlList, while every other type leaves it out. Both branches pass null
 * as the fourth argument. Both resume with Unit on success, or on failure with an exception
 * carrying the SDK message or a fixed English fallback, so callers learn of failure only by
 * catching.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.features.main.files.FileType
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView
import com.nj.wellsign.young.wellsignsdk.bean.WSResult
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class OpenRemoteFileBlock(
    private val type: FileType,
    private val view: WSPDFView,
    private val pathList: List<String>,
    private val nameList: List<String>,
    private val idList: List<String>,
    private val pageIndex: Int,
    private val pageCount: Int,
    private val downloadUrlList: List<Int>
) {

    suspend operator fun invoke() =
        suspendCancellableCoroutine<Unit> { continuation ->

            when (type) {
                // Only these two types send downloadUrlList to the view; for any other type the
                // list given to the constructor is not used.
                FileType.DraftBox, FileType.Finished -> {
                    view.openRemoteFileEx(
                        pathList, nameList,
                        idList, null, pageIndex,
                        pageCount, downloadUrlList,
                        object : WSCallBack {
                            // Progress is ignored, so callers see nothing until the final result
                            // arrives.
                            override fun onProgress(progress: Int) {
                                // 目前什么都不用做
                            }

                            override fun result(
                                success: Boolean, result: WSResult?
                            ) {
                                if (success) {
                                    // Unit only signals completion; the opened file lives in the
                                    // view, not in the returned value.
                                    continuation.resume(Unit)
                                } else {
                                    continuation.resumeWithException(
                                        Throwable(
                                            message = result?.message ?: "Open remote file failed"
                                        )
                                    )
                                }
                            }
                        }
                    )
                }

                else -> {
                    // This overload takes the callback right after pageCount, with no URL list
                    // between them.
                    view.openRemoteFileEx(
                        pathList, nameList,
                        idList, null, pageIndex,
                        pageCount, object : WSCallBack {
                            override fun onProgress(progress: Int) {
                                // 目前什么都不用做
                            }

                            override fun result(
                                success: Boolean, result: WSResult?
                            ) {
                                if (success) {
                                    continuation.resume(Unit)
                                } else {
                                    // The failure handling matches the branch above, so both
                                    // file-type paths fail the same way.
                                    continuation.resumeWithException(
                                        Throwable(
                                            message = result?.message ?: "Open remote file failed"
                                        )
                                    )
                                }
                            }
                        }
                    )
                }
            }
        }
}
