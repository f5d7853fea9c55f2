/*
 * Turns the callback-based PDF SDK calls for opening and closing a document into suspend functions
 * that return sealed result values instead of throwing. A local source is opened in one SDK call.
 * A remote batch first fetches remote file info, and only inside that callback validates the
 * selected file and dispatches the batch open, whose callback carries progress and the final
 * outcome. SDK callbacks and synchronous exceptions resume the caller through resumeIfActive, so
 * each continuation gets at most one result. Open and close run on the main dispatcher, and close
 * is bounded by a timeout that yields a failure result.
 */
package com.nj.wellsign.sdko.components.pdfviewer

import com.nj.wellsign.young.wellsignsdk.bean.WSResult
import com.nj.wellsign.young.wellsignsdk.entrance.OpenFileCallBack
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

internal fun PDFViewerSource.RemoteBatch.requireRemoteFileOpenInfo(): RemoteFileOpenInfo {
    require(fileIdList.isNotEmpty()) { "远端 PDF 文件列表不能为空" }
    // openIndex is clamped only from above, so with 3 files an openIndex of 5 becomes 2. A
    // negative index finds no element and throws. A missing or blank id or path throws
    // IllegalArgumentException, while a missing password becomes an empty string.
    val selectedIndex = openIndex.coerceAtMost(fileIdList.lastIndex)
    val fileId = fileIdList.getOrNull(selectedIndex)?.takeIf { it.isNotBlank() }
        ?: throw IllegalArgumentException("远端 PDF 当前打开文件缺少 fileId")
    val filePath = filePathList.getOrNull(selectedIndex)?.takeIf { it.isNotBlank() }
        ?: throw IllegalArgumentException("远端 PDF 当前打开文件缺少 filePath")
    return RemoteFileOpenInfo(
        fileId = fileId,
        filePath = filePath,
        password = passwordList.getOrNull(selectedIndex).orEmpty(),
    )
}

/**
 * Builds the request for the remote file info prefetch. An empty buildNoList is replaced by one 0
 * per file id, so 3 ids give [0, 0, 0] and both lists keep the same length.
 */
internal fun PDFViewerSource.RemoteBatch.toRemoteFileInfoRequest(): RemoteFileInfoRequest =
    RemoteFileInfoRequest(
        fileIdList = fileIdList,
        buildNoList = buildNoList.ifEmpty { List(fileIdList.size) { 0 } },
        originalFile = originalFile,
        signTogether = signTogether,
        bizType = bizType,
    )

/**
 * Holds no state beyond the view it wraps; each open or close call creates its own continuation
 * and callbacks.
 */
internal class ComposePdfDocumentGateway internal constructor(
    private val pdfView: ComposeWSPDFView,
) {
    // Switches to the main dispatcher before touching the view, running at once if already there,
    // and picks the local or remote path by source type. onProgress is only used for remote
    // batches.
    suspend fun open(
        source: PDFViewerSource,
        readerType: Int,
        onProgress: (Int) -> Unit,
    ): PdfDocumentOpenResult = withContext(Dispatchers.Main.immediate) {
        when (source) {
            is PDFViewerSource.Local -> openLocal(source = source, readerType = readerType)
            is PDFViewerSource.RemoteBatch -> openRemoteBatch(source = source, readerType = readerType, onProgress = onProgress)
        }
    }

    // Closes the current file, optionally saving changes, and always returns a result value: an
    // SDK failure, a synchronous exception and a timeout each become
    // PdfDocumentCloseResult.Failure.
    suspend fun close(
        activeSource: PDFViewerSource,
        saveChanges: Boolean = false,
        timeoutMs: Long = CLOSE_FILE_TIMEOUT_MS,
    ): PdfDocumentCloseResult = withContext(Dispatchers.Main.immediate) {
        // withTimeoutOrNull gives up after timeoutMs (5000 ms by default) and returns null, which
        // the elvis branch turns into a failure with the timeout message. A callback arriving
        // later finds the continuation inactive and is dropped.
        withTimeoutOrNull(timeoutMs) {
            suspendCancellableCoroutine<PdfDocumentCloseResult> { continuation ->
                runCatching {
                    pdfView.closeFile(
                        saveChanges,
                        createCloseCallback(source = activeSource, continuation = continuation),
                    )
                }.onFailure {
                    // Runs when closeFile itself throws. The exception message, or the default
                    // close message if that is blank, becomes a failure with library code 9.
                    resumeIfActive(continuation) {
                        createCloseFailureResult(
                            source = activeSource,
                            message = it.messageOrDefault(DEFAULT_CLOSE_ERROR_MESSAGE),
                        )
                    }
                }
            }
        } ?: createCloseFailureResult(
            source = activeSource,
            message = DEFAULT_CLOSE_TIMEOUT_MESSAGE,
        )
    }

    // Opens a file from local storage in one SDK call. The OpenFileCallBack reports success or an
    // error code, and openFileErrorMessage turns that code into the failure text.
    private suspend fun openLocal(source: PDFViewerSource.Local, readerType: Int): PdfDocumentOpenResult =
        suspendCancellableCoroutine { continuation ->
            runCatching {
                pdfView.openOfflineFile(
                    source.fileId,
                    source.localFilePath,
                    source.pdfPassword,
                    readerType,
                    object : OpenFileCallBack {
                        override fun result(success: Boolean, errorCode: Int) {
                            resumeIfActive(continuation) {
                                if (success) {
                                    // Page index and page count are read from the view at the
                                    // moment the callback runs.
                                    createOpenSuccessResult(source = source, readerType = readerType)
                                } else {
                                    createOpenFailureResult(
                                        source = source,
                                        code = errorCode,
                                        message = openFileErrorMessage(errorCode),
                                    )
                                }
                            }
                        }
                    },
                )
            }.onFailure {
                // Covers only exceptions thrown synchronously by openOfflineFile. Code 9 is the
                // same code createLibraryResult uses.
                resumeIfActive(continuation) {
                    createOpenFailureResult(
                        source = source,
                        code = 9,
                        message = it.messageOrDefault(DEFAULT_LOCAL_OPEN_ERROR_MESSAGE),
                    )
                }
            }
        }

    // Starts the two-step remote open: both requests are built up front, the info prefetch is
    // started here, and the callback from createRemoteFileInfoCallback continues with the batch
    // open. Neither callback removes the SDK work on cancellation; it only stops resuming.
    private suspend fun openRemoteBatch(
        source: PDFViewerSource.RemoteBatch,
        readerType: Int,
        onProgress: (Int) -> Unit,
    ): PdfDocumentOpenResult = suspendCancellableCoroutine { continuation ->
        val request = source.toRemoteOpenRequest(readerType = readerType)
        val remoteFileInfoRequest = source.toRemoteFileInfoRequest()
        runCatching {
            prefetchRemoteFileInfo(
                request = remoteFileInfoRequest,
                callback = source.createRemoteFileInfoCallback(
                    request = request,
                    progressCallback = onProgress,
                    continuation = continuation,
                ),
            )
        }.onFailure {
            // Reached when creating the info callback or starting the prefetch throws
            // synchronously; reported with code 9.
            resumeIfActive(continuation) {
                createOpenFailureResult(
                    source = source,
                    code = 9,
                    message = it.messageOrDefault(DEFAULT_REMOTE_OPEN_ERROR_MESSAGE),
                )
            }
        }
    }

    // Passes the info request fields to the static WellSign entry point, using the view's context.
    private fun prefetchRemoteFileInfo(request: RemoteFileInfoRequest, callback: WSCallBack) {
        WellSign.getRemoteFileInfo(
            pdfView.context,
            request.fileIdList,
            request.buildNoList,
            request.originalFile,
            request.signTogether,
            request.bizType,
            callback,
        )
    }

    // Chooses the openRemoteFileEx overload by whether object types are present.
    // toRemoteOpenRequest has already mapped an empty list to null, so an empty list also takes
    // the shorter overload.
    private fun dispatchRemoteBatchOpen(request: RemoteBatchOpenRequest, callback: WSCallBack) {
        if (request.objectTypeList == null) {
            pdfView.openRemoteFileEx(
                request.fileIdList,
                request.passwordList,
                request.filePathList,
                request.needUpdateList,
                request.readerType,
                request.openIndex,
                callback,
            )
        } else {
            pdfView.openRemoteFileEx(
                request.fileIdList,
                request.passwordList,
                request.filePathList,
                request.needUpdateList,
                request.readerType,
                request.openIndex,
                request.objectTypeList,
                callback,
            )
        }
    }

    private fun collectOpenSnapshot(
        source: PDFViewerSource,
        readerType: Int,
    ): PdfDocumentSnapshot {
        // Page values come from the safe getters, which return 0 instead of throwing. The file
        // index is the source's initial index, not one read from the view.
        return PdfDocumentSnapshot(
            currentPage = pdfView.safeGetCurrentPage(),
            totalPages = pdfView.safeGetPageCount(),
            currentFileIndex = source.getInitialFileIndex(),
            readerMode = readerType,
        )
    }

    private fun createOpenFailureResult(
        source: PDFViewerSource,
        code: Int,
        message: String,
    ): PdfDocumentOpenResult.Failure {
        return PdfDocumentOpenResult.Failure(
            error = createViewerError(
                source = source,
                code = code,
                message = message,
            ),
        )
    }

    private fun createOpenSuccessResult(
        source: PDFViewerSource,
        readerType: Int,
    ): PdfDocumentOpenResult.Success {
        return PdfDocumentOpenResult.Success(
            source = source,
            snapshot = collectOpenSnapshot(source = source, readerType = readerType),
        )
    }

    // Progress is ignored here. Success keeps the raw SDK result, and failure uses the SDK
    // message, or the default close text when that is null or blank.
    private fun createCloseCallback(
        source: PDFViewerSource,
        continuation: CancellableContinuation<PdfDocumentCloseResult>,
    ): WSCallBack {
        return object : WSCallBack {
            override fun onProgress(progress: Int) = Unit

            override fun result(success: Boolean, result: WSResult?) {
                resumeIfActive(continuation) {
                    if (success) {
                        PdfDocumentCloseResult.Success(source, result)
                    } else {
                        createCloseFailureResult(
                            source = source,
                            message = result?.message.orEmpty().ifBlank {
                                DEFAULT_CLOSE_ERROR_MESSAGE
                            },
                            sdkResult = result,
                        )
                    }
                }
            }
        }
    }

    private fun createCloseFailureResult(
        source: PDFViewerSource,
        message: String,
        sdkResult: WSResult? = null,
    ): PdfDocumentCloseResult.Failure {
        // Every close failure carries an SDK result. Without one, a WSResult with code 9 and the
        // given message is made, so the error code and sdkResult always agree. A blank SDK message
        // is replaced by the passed message.
        val resolvedResult = sdkResult ?: createLibraryResult(message = message)
        return PdfDocumentCloseResult.Failure(
            error = createViewerError(
                source = source,
                code = resolvedResult.code,
                message = resolvedResult.message.orEmpty().ifBlank { message },
            ),
            sdkResult = resolvedResult,
        )
    }

    private fun createViewerError(
        source: PDFViewerSource,
        code: Int,
        message: String,
    ): PDFViewerError {
        return PDFViewerError(code, message, source)
    }

    // Shared fallback for close failures that carry no SDK result, such as a timeout or a thrown
    // closeFile.
    private fun createLibraryResult(message: String): WSResult {
        return WSResult(9, message)
    }

    // The remote file info is fetched first; the batch is opened only once it is available.
    private fun PDFViewerSource.RemoteBatch.createRemoteFileInfoCallback(
        request: RemoteBatchOpenRequest,
        progressCallback: (Int) -> Unit,
        continuation: CancellableContinuation<PdfDocumentOpenResult>,
    ): WSCallBack {
        return object : WSCallBack {
            override fun result(success: Boolean, result: WSResult?) {
                // Returns at once if the open was cancelled or already resumed, so no batch open
                // is started for a caller that stopped waiting.
                if (!continuation.isActive) return
                // A successful call without data also counts as failure. A missing result gives
                // code 3, and a blank message falls back to the file info default.
                if (!success || result?.data == null) {
                    resumeIfActive(continuation) {
                        createOpenFailureResult(
                            source = this@createRemoteFileInfoCallback,
                            code = result?.code ?: 3,
                            message = result?.message.orEmpty().ifBlank {
                                DEFAULT_REMOTE_FILE_INFO_ERROR_MESSAGE
                            },
                        )
                    }
                    return
                }

                runCatching {
                    // Called only for its checks. An empty list, or a missing id or path, throws
                    // here before any batch open is dispatched and is reported through onFailure
                    // with code 9.
                    requireRemoteFileOpenInfo()
                    // The open callback reuses the same continuation, so the outer suspension ends
                    // only when the batch open reports its result.
                    dispatchRemoteBatchOpen(
                        request = request,
                        callback = createRemoteOpenCallback(
                            readerType = request.readerType,
                            progressCallback = progressCallback,
                            continuation = continuation,
                        ),
                    )
                }.onFailure {
                    resumeIfActive(continuation) {
                        createOpenFailureResult(
                            source = this@createRemoteFileInfoCallback,
                            code = 9,
                            message = it.messageOrDefault(DEFAULT_REMOTE_OPEN_ERROR_MESSAGE),
                        )
                    }
                }
            }

            /**
             * Progress of the info prefetch is not forwarded; only the batch open reports
             * progress.
             */
            override fun onProgress(progress: Int) = Unit
        }
    }

    private fun PDFViewerSource.RemoteBatch.createRemoteOpenCallback(
        readerType: Int,
        progressCallback: (Int) -> Unit,
        continuation: CancellableContinuation<PdfDocumentOpenResult>,
    ): WSCallBack {
        return object : WSCallBack {
            /**
             * Progress is clamped before reaching the caller, so 130 becomes 100 and -5 becomes 0.
             * runCatching swallows any exception from the caller's lambda inside the SDK callback.
             */
            override fun onProgress(progress: Int) {
                runCatching {
                    progressCallback(progress.coerceIn(0, 100))
                }
            }

            override fun result(success: Boolean, result: WSResult?) {
                // Because resumeIfActive evaluates its lambda lazily, the page snapshot is read
                // only while the continuation is still active.
                resumeIfActive(continuation) {
                    if (success) {
                        createOpenSuccessResult(
                            source = this@createRemoteOpenCallback,
                            readerType = readerType,
                        )
                    } else {
                        // The code falls back to 3 when the SDK passes no result, as in the info
                        // prefetch callback.
                        createOpenFailureResult(
                            source = this@createRemoteOpenCallback,
                            code = result?.code ?: 3,
                            message = result?.message.orEmpty().ifBlank {
                                DEFAULT_REMOTE_LOAD_ERROR_MESSAGE
                            },
                        )
                    }
                }
            }
        }
    }

    private fun PDFViewerSource.RemoteBatch.toRemoteOpenRequest(
        readerType: Int,
    ): RemoteBatchOpenRequest {
        // Bundles the batch fields for dispatchRemoteBatchOpen. openIndex comes from
        // getInitialFileIndex, and an empty objectTypeList becomes null.
        return RemoteBatchOpenRequest(
            fileIdList = fileIdList,
            passwordList = passwordList,
            filePathList = filePathList,
            needUpdateList = needUpdateList,
            readerType = readerType,
            openIndex = getInitialFileIndex(),
            objectTypeList = objectTypeList?.takeIf { it.isNotEmpty() },
        )
    }

    // A null or blank message falls back to the given default, so every failure carries text.
    private fun Throwable.messageOrDefault(defaultMessage: String): String {
        return message?.takeIf { it.isNotBlank() } ?: defaultMessage
    }

    // Resumes only while the continuation is active, which ignores callbacks after cancellation, a
    // timeout or an earlier resume; a second resume of a resumed continuation would throw. Being
    // inline, valueProvider runs only when a resume will happen, so no snapshot or error is built
    // for a finished continuation.
    private inline fun <T> resumeIfActive(
        continuation: CancellableContinuation<T>,
        valueProvider: () -> T,
    ) {
        if (continuation.isActive) {
            continuation.resume(valueProvider())
        }
    }

    // Maps the SDK's open error codes to user-facing messages; any code not listed gets the
    // generic load-failure message.
    private fun openFileErrorMessage(errorCode: Int): String {
        return when (errorCode) {
            9 -> "PDF 引擎初始化失败"
            6 -> "PDF 参数无效，请检查文件路径与文件 id"
            4 -> "PDF 展示模式不支持"
            5 -> "授权校验失败，请检查 SDK 初始化状态"
            2 -> "PDF 下载失败，请稍后重试"
            else -> "PDF 加载失败，请稍后重试"
        }
    }

    companion object {
        /**
         * Close timeout used when the caller passes none.
         */
        private const val CLOSE_FILE_TIMEOUT_MS = 5_000L
        private const val DEFAULT_CLOSE_ERROR_MESSAGE = "关闭 PDF 失败"
        private const val DEFAULT_CLOSE_TIMEOUT_MESSAGE = "关闭 PDF 超时，请稍后重试"
        private const val DEFAULT_LOCAL_OPEN_ERROR_MESSAGE = "本地 PDF 打开失败"
        private const val DEFAULT_REMOTE_FILE_INFO_ERROR_MESSAGE = "远端 PDF 文件信息获取失败，请稍后重试"
        private const val DEFAULT_REMOTE_LOAD_ERROR_MESSAGE = "远端 PDF 加载失败，请稍后重试"
        private const val DEFAULT_REMOTE_OPEN_ERROR_MESSAGE = "远端 PDF 打开失败"
    }
}
