/*
 * Downloads one OSS object into a local file by turning the SDK's callback-based asyncGetObject
 * into a suspend call. invoke moves to the IO dispatcher and builds a CRC64-checked request. It
 * then picks the old-file client or the download client and suspends until the callback resumes
 * it. On success the object stream is copied into the file created from fileSavePath. A missing
 * stream, a file that cannot be created, a copy error or an SDK failure each resume the caller
 * with an exception instead.
 */
package com.nj.wellsign.features.reader.domain.usecase

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.GetObjectRequest
import com.alibaba.sdk.android.oss.model.GetObjectResult
import com.alibaba.sdk.android.oss.model.OSSRequest
import com.nj.wellsign.core.document.mkFile
import com.nj.wellsign.core.manager.OssClientManager
import java.io.FileOutputStream
import java.io.InputStream
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class DownloadOssObjectUseCase @Inject constructor() {
    companion object {
        private const val BUFFER_SIZE = 4096

        private const val ERROR_UNKNOWN_DOWNLOAD_FAILURE = "Unknown download failure"
        private const val ERROR_INVALID_INPUT_STREAM = "Invalid inputStream from result objectContent!"
        private const val ERROR_CANNOT_CREATE_FILE = "Cannot create destination file!"
    }

    /**
     * 实际读取流内容并写入文件
     */
    private fun copyStreamData(inputStream: InputStream, outputStream: FileOutputStream) {
        // One buffer is reused for every read. The nested use blocks close the output and then the
        // input, even when a read or write throws.
        val buffer = ByteArray(BUFFER_SIZE)

        inputStream.use { input ->
            outputStream.use { output ->
                var byteCount = input.read(buffer)
                // read returns -1 at end of stream. Only the first byteCount bytes are written
                // each time, because a short read leaves old bytes in the rest of the buffer.
                while (byteCount != -1) {
                    output.write(buffer, 0, byteCount)
                    byteCount = input.read(buffer)
                }
            }
        }
    }

    suspend operator fun invoke(
        bucketName: String,
        downloadUrl: String,
        fileSavePath: String,
        isOldVersionFile: Boolean = false
    ) = withContext(Dispatchers.IO) {
        suspendCancellableCoroutine { continuation ->
            // 准备下载请求
            val getObjRequest = GetObjectRequest(bucketName, downloadUrl).apply {
                // Asks the SDK to verify the downloaded data with a CRC64 check.
                crC64 = OSSRequest.CRC64Config.YES
            }

            // 设置回调
            val callback = object : OSSCompletedCallback<GetObjectRequest, GetObjectResult> {
                override fun onSuccess(request: GetObjectRequest, result: GetObjectResult?) {
                    result?.objectContent?.let { inputStream ->
                        fileSavePath.mkFile()?.let { destinationFile ->
                            try {
                                // The copy runs synchronously inside the callback. If it throws,
                                // the coroutine resumes with that error and return skips the
                                // success resume, so the continuation is resumed only once.
                                copyStreamData(inputStream, FileOutputStream(destinationFile))
                            } catch (e: Exception) {
                                continuation.resumeWithException(e)
                                return
                            }
                            continuation.resume(Unit)
                        } ?: run {
                            // A null from mkFile means the destination file could not be created,
                            // which is reported as a CancellationException with a fixed message.
                            continuation.resumeWithException(CancellationException(ERROR_CANNOT_CREATE_FILE))
                        }
                    } ?: run {
                        continuation.resumeWithException(CancellationException(ERROR_INVALID_INPUT_STREAM))
                    }
                }

                override fun onFailure(
                    request: GetObjectRequest,
                    clientException: ClientException?,
                    serviceException: ServiceException?
                ) {
                    // A client error takes precedence over a service error. If both are null, the
                    // result is Throwable("Unknown download failure") with no cause.
                    val exception = clientException ?: serviceException
                    val errorMessage = exception?.message ?: ERROR_UNKNOWN_DOWNLOAD_FAILURE

                    continuation.resumeWithException(Throwable(errorMessage, exception))
                }
            }

            // 发起异步下载
            val ossClient = if (isOldVersionFile) {
                OssClientManager.getOldFileClient()
            } else {
                OssClientManager.getDownloadClient()
            }

            // This call returns at once, and the coroutine stays suspended until onSuccess or
            // onFailure resumes it.
            ossClient.asyncGetObject(getObjRequest, callback)


        }
    }
}
