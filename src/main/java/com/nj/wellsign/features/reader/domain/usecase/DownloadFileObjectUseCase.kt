/*
 * Downloads attachment files from object storage into local paths and records, in the local Parse
 * datastore, which ossUrl each local copy came from. The list-taking invoke checks each attachment
 * with isNeedDownload and, when needed, calls downloadAttachment and then updateDatabase.
 * downloadAttachment picks the origin and/or current copy by file type. downloadOssFileObject
 * resolves the bucket, object key and save path and hands them to the four-argument invoke. That
 * invoke turns the OSS client's async callback into a suspending call and streams the response
 * body to disk.
 */
package com.nj.wellsign.features.reader.domain.usecase

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.GetObjectRequest
import com.alibaba.sdk.android.oss.model.GetObjectResult
import com.alibaba.sdk.android.oss.model.OSSRequest
import com.blankj.utilcode.util.FileUtils
import com.nj.wellsign.core.document.mkFile
import com.nj.wellsign.core.document.replaceSuffix
import com.nj.wellsign.core.manager.OssClientManager
import com.nj.wellsign.core.manager.TokenManager
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.core.model.FileFormat
import com.nj.wellsign.features.main.files.FileType
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.thirdparty.parse.LocalDataManager
import com.nj.wellsign.thirdparty.parse.getParseRepository
import com.parse.ParseObject
import com.parse.ParseQuery
import com.parse.coroutines.suspendFind
import com.parse.coroutines.suspendPin
import java.io.FileOutputStream
import java.io.InputStream
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine

class DownloadFileObjectUseCase @Inject constructor() {

    companion object {
        private const val BUFFER_SIZE = 4096

        private const val ERROR_CANNOT_CREATE_FILE = "Cannot create destination file!"

        private const val ERROR_INVALID_INPUT_STREAM = "Invalid inputStream from result objectContent!"

        private const val ERROR_UNKNOWN_DOWNLOAD_FAILURE = "Unknown download failure"
    }

    /**
     * Both streams are closed by use, even when read or write throws. Only the count returned by
     * each read is written, so the last short chunk is not padded. For example, 10000 bytes arrive
     * as writes of 4096, 4096 and 1808.
     */
    internal fun copyStreamData(
        inputStream: InputStream,
        outputStream: FileOutputStream,
    ) {
        inputStream.use { input ->
            outputStream.use { output ->
                val buffer = ByteArray(BUFFER_SIZE)
                var read: Int
                while (input.read(buffer).also { read = it } != -1) {
                    output.write(buffer, 0, read)
                }
            }
        }
    }

    private suspend fun downloadAttachment(
        attachment: Attachment,
        fileType: FileType,
    ) {
        withContext(Dispatchers.IO) {
            // DraftBox fetches both the origin copy and the current copy. Finished fetches only
            // the current ossUrl copy, and every other type fetches only the origin copy.
            when {
                (fileType == FileType.DraftBox) -> {
                    downloadOssFileObject(attachment, true)
                    downloadOssFileObject(attachment, false)
                }

                (fileType == FileType.Finished) -> {
                    downloadOssFileObject(attachment, false)
                }

                else -> {
                    downloadOssFileObject(attachment, true)
                }
            }
        }
    }

    internal suspend fun downloadOssFileObject(
        attachment: Attachment,
        isOrigin: Boolean = false,
    ) = withContext(Dispatchers.IO) {
        // The attachment's own bucket wins and TokenManager's bucket is the fallback. A null at
        // any of these three steps throws IllegalArgumentException before any network call is
        // made.
        val bucketName =
            attachment.bucketName ?: TokenManager.getBucketName() ?: throw IllegalArgumentException("Bucket name is null")
        // The URL's suffix is replaced with the PDF extension before it is used as the object key.
        val downloadUrl =
            (if (isOrigin) attachment.originUrl else attachment.ossUrl)?.replaceSuffix(FileFormat.PDF.extension)
                ?: throw IllegalArgumentException("Download URL is null")
        val fileSavePath =
            (if (isOrigin) attachment.originLocalUrl else attachment.localUrl)
                ?: throw IllegalArgumentException("Dest folder URL is null")

        // Creates the destination file, or accepts one that already exists. A false result aborts
        // the download.
        val hasCreateFolder = FileUtils.createOrExistsFile(fileSavePath)
        if (!hasCreateFolder) {
            throw IllegalArgumentException("Create dest folder failed")
        }

        // Non-finished objects go through the default download client. Finished objects are first
        // looked up with the session token so that oldFileSource can select the old-file client.
        if (attachment.className != FileType.Finished.className) {
            this@DownloadFileObjectUseCase(
                bucketName,
                ensureOssUrlRelative(downloadUrl),
                fileSavePath,
                false
            )
        } else {
            val parseObject = getParseRepository().getByIdWithSessionToken(
                attachment.className,
                attachment.objectId
            )
            // A missing Parse object or a missing field counts as not old, so the default client
            // is used.
            val isOldVersionFile = parseObject?.getNumber("oldFileSource")?.toInt() == 1
            this@DownloadFileObjectUseCase(
                bucketName,
                ensureOssUrlRelative(downloadUrl),
                fileSavePath,
                isOldVersionFile
            )
        }
    }

    private fun isLocalFileExist(fileUrl: String?): Boolean {
        return FileUtils.isFileExists(fileUrl)
    }

    private suspend fun isNeedDownload(
        attachment: Attachment,
        fileRole: FileType,
    ): Boolean =
        withContext(Dispatchers.IO) {
            // A changed or unrecorded-as-same URL forces a download whether or not local files
            // exist.
            if (!isOssUrlSame(attachment)) {
                return@withContext true
            }

            // DraftBox needs both the current and the origin file on disk. Other roles check only
            // renderingUrl.
            if (fileRole == FileType.DraftBox) {
                return@withContext !isLocalFileExist(attachment.localUrl)
                        || !isLocalFileExist(attachment.originLocalUrl)
            } else {
                return@withContext !isLocalFileExist(attachment.renderingUrl)
            }
        }

    // No local record counts as the same URL; an empty stored URL counts as different.
    private suspend fun isOssUrlSame(attachment: Attachment): Boolean =
        withContext(Dispatchers.IO) {
            val localFile = LocalDataManager.getLocalParseObject(attachment.sequenceId)
            localFile?.let {
                val ossUrl = it.getString("ossUrl")
                !ossUrl.isNullOrEmpty() && ossUrl == attachment.ossUrl
            } ?: true
        }

    // Strips the scheme and host from an absolute https URL, leaving the object key.
    fun ensureOssUrlRelative(ossUrl: String): String {
        if (!ossUrl.startsWith("https://")) return ossUrl
        val list = ossUrl.split("/")
        val sb: StringBuilder = StringBuilder()
        for (i in 3 until list.size) {
            sb.append(list[i])
            if (i != list.size - 1) {
                sb.append("/")
            }
        }
        return sb.toString()
    }

    suspend operator fun invoke(attachments: List<Attachment>, fileType: FileType) {
        for (attachment in attachments) {
            // The download runs before updateDatabase, so the new ossUrl is recorded only after
            // the files were written. An exception ends the loop and leaves the later attachments
            // untouched.
            if (!isNeedDownload(attachment, fileType)) continue

            downloadAttachment(attachment, fileType)
            updateDatabase(attachment.sequenceId, attachment.ossUrl)
        }
    }

    suspend fun updateDatabase(sequenceId: String?, ossUrl: String?) {
        // Nothing is stored when either key is empty, so such attachments are re-checked on the
        // next run.
        if (sequenceId.isNullOrEmpty() || ossUrl.isNullOrEmpty()) return

        withContext(Dispatchers.IO) {
            // Looks up this user's record for the sequenceId in the local datastore only, not on
            // the server.
            val query = ParseQuery.getQuery<ParseObject>("fileLocal") ?: return@withContext
            query
                .fromLocalDatastore()
                .whereEqualTo("userId", UserInfoManager.getUserId())
                .whereEqualTo("sequenceId", sequenceId)

            val find = query.suspendFind()

            // The first match is reused, or else a new fileLocal object is created. Pinning then
            // writes userId, sequenceId and the new ossUrl locally.
            val pinObj = if (find.size > 0) {
                find[0]
            } else {
                ParseObject.create("fileLocal")
            }
            pinObj.apply {
                UserInfoManager.getUserId()?.let { put("userId", it) }
                sequenceId?.let { put("sequenceId", it) }
                ossUrl?.let { put("ossUrl", it) }
            }.suspendPin()
        }
    }

    /**
     * Performs a single GetObject call. The coroutine suspends until the OSS callback resumes it
     * with success or with an exception.
     */
    suspend operator fun invoke(
        bucketName: String,
        downloadUrl: String,
        fileSavePath: String,
        isOldVersionFile: Boolean = false,
    ) = withContext(Dispatchers.IO) {
        suspendCancellableCoroutine<Unit> { continuation ->
            val getRequest = GetObjectRequest(bucketName, downloadUrl)
            // CRC64 checking is requested on the download.
            getRequest.crC64 = OSSRequest.CRC64Config.YES

            val callback = object : OSSCompletedCallback<GetObjectRequest, GetObjectResult> {
                override fun onSuccess(
                    request: GetObjectRequest?,
                    result: GetObjectResult?,
                ) {
                    try {
                        // A null body or a failed mkFile throws
                        // java.util.concurrent.CancellationException. The catch below passes it to
                        // the caller as the resumed exception.
                        val inputStream = result?.objectContent ?: throw CancellationException(ERROR_INVALID_INPUT_STREAM)

                        val file = fileSavePath.mkFile()
                            ?: throw CancellationException(ERROR_CANNOT_CREATE_FILE)
                        val fileOutputStream = FileOutputStream(file)

                        copyStreamData(inputStream, fileOutputStream)
                    } catch (e: Exception) {
                        continuation.resumeWithException(e)
                        // The return stops execution from falling through to resume, so the
                        // continuation is resumed only once.
                        return
                    }

                    continuation.resume(Unit)
                    return
                }

                override fun onFailure(
                    request: GetObjectRequest?,
                    clientException: ClientException?,
                    serviceException: ServiceException?,
                ) {
                    // A client exception is preferred over a service exception. The wrapper keeps
                    // the cause and falls back to a fixed message when both are null.
                    val cause: Exception? = clientException ?: serviceException
                    val ex = Throwable(cause?.message ?: ERROR_UNKNOWN_DOWNLOAD_FAILURE, cause)
                    continuation.resumeWithException(ex)
                }
            }

            (if (isOldVersionFile) OssClientManager.getOldFileClient() else OssClientManager.getDownloadClient())
                .asyncGetObject(getRequest, callback)
        }
    }
}
