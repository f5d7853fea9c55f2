package com.nj.wellsign.common.repository

import com.blankj.utilcode.util.e_2
import com.jallavio.framework.global.AppHelper
import com.nj.wellsign.thirdparty.parse.getAdditionalProperty
import com.nj.wellsign.thirdparty.parse.getAttachments
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView
import com.nj.wellsign.young.wellsignsdk.bean.WSResult
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.parse.ParseObject
import com.parse.coroutines.suspendSave
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

class SDKORepositoryImpl {

    suspend fun removePDFPage(parseObject: ParseObject, view: WSPDFView, range: IntRange) {
        coroutineScope {
            // Suspends until the delete callback fires. A failure resumes with an exception
            // carrying the SDK message, which may be null.
            val result = suspendCancellableCoroutine<WSResult?> { cont ->
                view.deletePage(range.first, range.last, object : WSCallBack {
                    override fun result(ok: Boolean, data: WSResult?) {
                        if (ok) cont.resume(data)
                        else cont.resumeWithException(Throwable(data?.message))
                    }

                    override fun onProgress(progress: Int) {
                    }
                })
            }
            // Runs only after the delete has succeeded. Both properties may be absent.
            e_2.h(parseObject.getAdditionalProperty("localUrl") as String?)
            e_2.h(parseObject.getAdditionalProperty("originLocalUrl") as String?)
            // A null result or non-string data throws here, so no url is stored and nothing is
            // saved.
            val url = result?.data as String
            // Both fields get the same new url, and one save persists both.
            parseObject.put("originUrl", url)
            parseObject.put("ossUrl", url)
            parseObject.suspendSave()
        }
    }

    suspend fun saveLocalSignObject(view: WSPDFView): WSResult? {
        return coroutineScope {
            suspendCancellableCoroutine { cont ->
                view.saveLocalTempSignObject(object : WSCallBack {
                    override fun result(ok: Boolean, data: WSResult?) {
                        if (ok) cont.resume(data)
                        else cont.resumeWithException(Throwable(data?.message))
                    }

                    override fun onProgress(progress: Int) {
                    }
                })
            }
        }
    }

    suspend fun switchFile(view: WSPDFView, fileName: String, model: Int) {
        coroutineScope {
            suspendCancellableCoroutine<Unit> { cont ->
                view.switchFile(fileName, model, object : WSCallBack {
                    override fun result(ok: Boolean, data: WSResult?) {
                        // The fallback message applies when the SDK gives none.
                        if (ok) cont.resume(Unit)
                        else cont.resumeWithException(Throwable(data?.message ?: "切换文件出错了"))
                    }

                    override fun onProgress(progress: Int) {
                    }
                })
            }
        }
    }

    // Failures are handed back as a Result value instead of being thrown.
    suspend fun updateSignObject(parseObject: ParseObject): Result<WSResult?> {
        return coroutineScope {
            suspendCancellableCoroutine { cont ->

                val deleteIds = parseObject.getAttachments()?.mapNotNull {
                    it.sequenceId
                }

                // 1 for filed attachments or those without an origin url, else 0
                val origins = parseObject.getAttachments()?.map {
                    // Three attachments with class names "filed", "x" (with a url) and "x"
                    // (without one) give [1, 0, 1].
                    if (it.className == "filed"
                        || it.originUrl.isNullOrEmpty()
                    ) 1 else 0
                }

                WellSign.updateSignObject(AppHelper.application, deleteIds, origins, object :
                    WSCallBack {
                    override fun result(ok: Boolean, data: WSResult?) {
                        // This never resumes with an exception, so callers must check the Result.
                        ok.also { result ->
                            cont.resume(
                                if (result) Result.success(data)
                                else Result.failure(Throwable(data?.message))
                            )
                        }
                    }

                    override fun onProgress(progress: Int) {
                    }
                })
            }
        }
    }

    // Failures are handed back as a Result value instead of being thrown.
    suspend fun updateSolidOssFile(parseObject: ParseObject): Result<WSResult?> {
        return coroutineScope {
            suspendCancellableCoroutine { cont ->
                WellSign.updateSolidOssFile(AppHelper.application, parseObject.getString("ossUrl"), parseObject.getString("sequenceId"), "", null, object : WSCallBack {
                    override fun result(ok: Boolean, data: WSResult?) {
                        ok.also { result ->
                            cont.resume(
                                if (result) Result.success(data)
                                else Result.failure(Throwable(data?.message))
                            )
                        }
                    }

                    override fun onProgress(progress: Int) {
                    }
                })
            }
        }
    }
}
