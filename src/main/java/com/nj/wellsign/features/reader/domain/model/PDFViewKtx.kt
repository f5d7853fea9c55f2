/*
 * Wraps the callback-based WSPDFView operations as suspend functions that return a Result, and
 * adapts its listener interfaces to Kotlin lambdas. Each suspend wrapper moves to a dispatcher and
 * suspends inside suspendCancellableCoroutine until WSCallBack.result fires. If the callback
 * reports success, it resumes with the WSResult; otherwise it resumes with a failure built from
 * that result's message. The two setters each register one anonymous listener that forwards events
 * to the given lambdas.
 */
package com.nj.wellsign.features.reader.domain.model

import com.nj.wellsign.features.media.domain.data.MediaSource
import com.nj.wellsign.features.media.domain.data.MediaSpec
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView
import com.nj.wellsign.young.wellsignsdk.bean.WSResult
import com.nj.wellsign.young.wellsignsdk.entrance.FormActionCallback
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

//挂起形式调用
suspend fun WSPDFView.appendBlankPage(index:Int,forward:Boolean) = withContext(Dispatchers.IO){
    // No cancellation handler is registered, so cancelling the caller only abandons the wait. A
    // later result call on the cancelled continuation is ignored.
    suspendCancellableCoroutine<Result<WSResult?>> { continuation ->
        appendPage(index, forward, object:
            WSCallBack{
            override fun result(p0: Boolean, p1: WSResult?) {
                if (p0) {
                    // Success can still carry a null WSResult, so callers must null-check the
                    // value.
                    continuation.resume(Result.success(p1))
                } else  {
                   // When p1 is null, the Throwable has a null message.
                   continuation.resume(Result.failure(Throwable(p1?.message)))
                }
            }

            // Progress reports are dropped, so callers only see the final outcome.
            override fun onProgress(p0: Int) {

            }
        })

    }
}


//挂起形式调用
suspend fun WSPDFView.openRemoteFileSuspend(
    list: MutableList<String>,
    listID: MutableList<String>,
    listSubject: MutableList<String>,
    defaultPage: Int,
    type: Int,
    listPageType: MutableList<Int>) = withContext(Dispatchers.Main){
    // openRemoteFileEx is started on the main dispatcher, unlike appendBlankPage, which runs on
    // IO.
    suspendCancellableCoroutine<Result<WSResult?>> { continuation ->
        openRemoteFileEx(
            list,
            listID,
            listSubject,
            null,
            defaultPage,
            type,
            listPageType,
            object : WSCallBack {
                override fun onProgress(p0: Int) {

                }

                // The outcome maps the same way as in appendBlankPage: a true flag gives success
                // and anything else gives failure.
                override fun result(p0: Boolean, p1: WSResult?) {
                    if (p0) {
                        continuation.resume(Result.success(p1))
                    } else {
                        continuation.resume(Result.failure(Throwable(p1?.message)))
                    }
                }

            })

    }
}

//挂起形式调用
suspend fun WSPDFView.switchFileSuspend(fileID: String,pageNo:Int = 0) = withContext(Dispatchers.Main){
    // pageNo defaults to 0 when callers only pass a file ID.
    suspendCancellableCoroutine<Result<WSResult?>> { continuation ->
        switchFile(fileID, pageNo, object:
            WSCallBack{
            override fun result(p0: Boolean, p1: WSResult?) {
                if (p0) {
                    continuation.resume(Result.success(p1))
                } else  {
                    continuation.resume(Result.failure(Throwable(p1?.message)))
                }
            }

            override fun onProgress(p0: Int) {

            }
        })

    }
}

/**
 * 设置表单图片改变callback
 */
fun WSPDFView.setFormImageChangeCallBack(
    onImageChange: (MediaSpec.InsertImage.PdfFormFile) -> Unit,
    onFormAreaTouch: () -> Unit,  //表单区域点击回调
    onDismissQuickInput: (() -> Unit)? = null //快捷输入框消失回调
) {
    setFormImageChangeCallBack(object : FormActionCallback{
        override fun onImageChange(
            formType: String,
            pageIndex: Int,
            filedName: String?,
            rect: String?,
            quickInput: Boolean
        ) {
            // Every image change becomes a PdfFormFile whose source is fixed to
            // MediaSource.Camera; pageIndex and rect are not passed on.
            onImageChange(
                MediaSpec.InsertImage.PdfFormFile(
                    MediaSource.Camera,
                    formType = formType,
                    fieldName = filedName,
                    quickInput = quickInput
                )
            )
        }

        override fun onFormAreaTouch() {
            onFormAreaTouch()
        }

        override fun onDismissQuickInput() {
            // Nothing happens here when no dismiss lambda was supplied.
            onDismissQuickInput?.invoke()
        }
    })
}

fun WSPDFView.setPDFEventCallback(
    onSolidResult: ((success:Boolean,errCode:Int) -> Unit)? = null,
    onSolidProgress: ((page:Int) -> Unit)? = null,
    onSaveResult: ((success:Boolean,errCode:Int) -> Unit)? = null,
    onPageIndexChanged: (pageIndex:Int, totalPage:Int) -> Unit
){
    setPDFEventCallback(object : WSPDFView.PDFViewCallback{
        override fun onSolidResult(p0: Boolean, p1: Int) {
            // Null optional lambdas turn their events into no-ops; only the page-change lambda is
            // required.
            onSolidResult?.invoke(p0,p1)
        }

        override fun onSolidProgress(p0: Int) {
            onSolidProgress?.invoke(p0)
        }

        override fun onPageIndexChanged(pageIndex: Int, totalPage: Int) {
            onPageIndexChanged(pageIndex,totalPage)
        }

    })
}
