/*
 * Streams a URL to a local file on the IO dispatcher through a connection passed to
 * TrackInstrument, and reports the outcome as a Result instead of throwing.
 */
package com.jallavio.framework.utils

import com.tordenix.rum.android.sdk.track.TrackInstrument
import java.io.FileOutputStream
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object HttpDownloadUtils {

    /**
     * 下载文件
     *
     * @param fileUrl 文件下载的url地址
     * @param destinationPath 文件保存在手机的绝对路径
     *
     * @return 下载成功返回 Result.success，失败返回包含异常信息的 Result.failure
     */
    suspend fun downloadFile(fileUrl: String, destinationPath: String): Result<Unit> {
        return withContext(Dispatchers.IO) {
            try {
                val url = URL(fileUrl)
                TrackInstrument.trackHttpUrlConnection(url.openConnection()).getInputStream().use { inputStream ->
                    FileOutputStream(destinationPath).use { outputStream ->
                        val buffer = ByteArray(1024)
                        var bytesRead: Int
                        // Reads up to 1024 bytes at a time until read returns -1; only bytesRead
                        // bytes are written, so a short final read adds no stale bytes.
                        while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                            outputStream.write(buffer, 0, bytesRead)
                        }
                    }
                }
                Result.success(Unit)
            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception, such as a malformed URL or an unwritable path, is rewrapped, so
                // callers get its message but not its original type.
                Result.failure(Exception("Failed to download file: ${e.message}"))
            }
        }
    }
}
