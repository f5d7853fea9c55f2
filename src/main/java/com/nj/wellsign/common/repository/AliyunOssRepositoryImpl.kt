/*
 * Downloads attachment files from object storage to local paths and uploads local files to a
 * bucket, wrapping the storage SDK's callback API in cancellable coroutines that run on the IO
 * dispatcher. On the download path, downloadFile classifies each ParseObject into a FileType.
 * buildAttachmentDownloadTasks turns each attachment into remote-to-local tasks, isNeedDownload
 * checks the locally stored ossUrl and whether the files exist, and download streams the object to
 * disk before LocalDataManager records the new URL. Download failures are thrown to the caller.
 * Upload failures come back as a Result.failure instead.
 */
package com.nj.wellsign.common.repository

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.GetObjectRequest
import com.alibaba.sdk.android.oss.model.GetObjectResult
import com.alibaba.sdk.android.oss.model.OSSRequest
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.ktx.format
import com.jallavio.framework.model.DateFormatPattern
import com.nj.wellsign.core.document.mkFile
import com.nj.wellsign.core.manager.OssClientManager
import com.nj.wellsign.core.utils.StringUtils
import com.nj.wellsign.features.main.files.FileType
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.thirdparty.parse.LocalDataManager
import com.nj.wellsign.thirdparty.parse.getAdditionalProperty
import com.nj.wellsign.thirdparty.parse.getAttachments
import com.parse.ParseObject
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import com.blankj.utilcode.util.FileUtils
import com.nj.wellsign.core.manager.TokenManager
import com.nj.wellsign.core.manager.UserInfoManager

/**
 * The class holds no fields of its own; all state lives in OssClientManager, TokenManager,
 * LocalDataManager and the files on disk.
 */
@Singleton
class AliyunOssRepositoryImpl @Inject constructor() : AliyunOssRepository {

    /**
     * Reads up to BUFFER_SIZE bytes per call and stops only when read returns -1. Both streams are
     * closed by use, even when a read or write throws.
     */
    @Throws(IOException::class)
    private fun InputStream.copyStreamData(outputStream: OutputStream) {
        use { input ->
            outputStream.use { output ->
                val buffer = ByteArray(BUFFER_SIZE)
                while (true) {
                    val byteCount = input.read(buffer)
                    if (byteCount == -1) {
                        break
                    }
                    output.write(buffer, 0, byteCount)
                }
            }
        }
    }

    /**
     * Creates the parent directory first so that mkFile can create the target file. The call then
     * suspends until an SDK callback resumes it, and CRC64 checking is turned on for the transfer.
     */
    override suspend fun download(bucketName: String, downloadUrl: String, fileSavePath: String, isOldVersionFile: Boolean) {
        withContext(Dispatchers.IO){
            ensureParentDirectoryExists(fileSavePath)
            suspendCancellableCoroutine<Unit> { continuation ->
                val get = GetObjectRequest(bucketName, downloadUrl)
                get.setCRC64(OSSRequest.CRC64Config.YES)
                // The returned task is kept so that cancelling the coroutine can cancel the
                // transfer.
                val task = (if (isOldVersionFile) OssClientManager.getOldFileClient() else OssClientManager.getDownloadClient()).asyncGetObject(
                    get,
                    object : OSSCompletedCallback<GetObjectRequest, GetObjectResult> {
                        override fun onSuccess(
                            request: GetObjectRequest,
                            result: GetObjectResult?
                        ) {
                            // The whole file is written inside this callback, so the suspended
                            // caller resumes only after the copy has finished or failed.
                            try {
                                val inputStream = result?.objectContent
                                    ?: throw IllegalArgumentException(ERROR_INVALID_INPUT_STREAM)
                                // If mkFile yields null, the IllegalArgumentException is caught
                                // below like any other copy failure.
                                inputStream.copyStreamData(fileSavePath.mkFile()?.let(::FileOutputStream) ?: throw IllegalArgumentException(ERROR_CANNOT_CREATE_FILE))
                                continuation.resumeSafely(Unit)
                            } catch (exception: Exception) {
                                // Closes the stream, which may not have been consumed, and deletes
                                // the partial file. Without the delete, isAttachmentFileReady
                                // would later see a truncated file as present.
                                runCatching { result?.objectContent?.close() }
                                runCatching { FileUtils.delete(fileSavePath) }
                                // The original exception is kept as the cause; the message falls
                                // back only when the exception has none.
                                val failure = Throwable(
                                    message = exception.message ?: ERROR_UNKNOWN_DOWNLOAD_FAILURE,
                                    cause = exception
                                )
                                continuation.resumeWithExceptionSafely(failure)
                            }
                        }

                        override fun onFailure(
                            request: GetObjectRequest,
                            clientException: ClientException?,
                            serviceException: ServiceException?
                        ) {
                            // A client exception takes precedence over a service exception; if
                            // both are null, the failure has the unknown-failure message and no
                            // cause.
                            val cause = clientException ?: serviceException
                            val failure = Throwable(
                                message = cause?.message ?: ERROR_UNKNOWN_DOWNLOAD_FAILURE,
                                cause = cause
                            )
                            continuation.resumeWithExceptionSafely(failure)
                        }
                    }
                )
                // If an SDK callback still arrives after cancellation, the safe resume helpers
                // absorb the second resume.
                continuation.invokeOnCancellation { task.cancel() }
            }
        }
    }

    /**
     * Objects are processed one after another, so an exception from one download propagates and
     * skips all remaining objects.
     */
    override suspend fun downloadFile(parseObjects: List<ParseObject>) {
        withContext(Dispatchers.IO) {
            parseObjects.forEach { parseObject ->
                val attachments = parseObject.getAttachments().orEmpty()
                if (attachments.isEmpty()) {
                    return@forEach
                }

                // Only the value 1 selects the old-file client; a missing field or any other value
                // gives false.
                val isOldVersionFile =
                    parseObject.getNumber("oldFileSource")?.toInt() == 1

                // The class-name check comes first, so a Finished object is never classified by
                // its tab type. A missing or unmatched filelistTabType falls through to DraftBox.
                val fileType = when {
                    parseObject.className == FileType.Finished.className -> FileType.Finished
                    parseObject.getNumber("filelistTabType")?.toInt() == FileType.OthersSign.fileListTabType -> FileType.OthersSign
                    parseObject.getNumber("filelistTabType")?.toInt() == FileType.SelfSign.fileListTabType -> FileType.SelfSign
                    else -> FileType.DraftBox
                }

                downloadAttachmentsIfNotExist(
                    fileType = fileType,
                    attachments = attachments,
                    isOldVersionFile = isOldVersionFile
                )
            }
        }
    }

    /**
     * Each attachment yields zero to two tasks, and they all run sequentially.
     */
    private suspend fun downloadAttachmentsIfNotExist(
        fileType: FileType,
        attachments: List<Attachment>,
        isOldVersionFile: Boolean
    ) {
        attachments.forEach { attachment ->
            buildAttachmentDownloadTasks(fileType, attachment).forEach { task ->
                downloadFileIfNotExist(
                    fileType = fileType,
                    attachment = attachment,
                    downloadTask = task,
                    isOldVersionFile = isOldVersionFile
                )
            }
        }
    }

    /**
     * The need check looks at the whole attachment, not the single task. For DraftBox, after the
     * first task records ossUrl, the stored URL matches, but localUrl is still missing, so the
     * second task downloads too.
     */
    private suspend fun downloadFileIfNotExist(
        fileType: FileType,
        attachment: Attachment,
        downloadTask: AttachmentDownloadTask,
        isOldVersionFile: Boolean
    ) {
        if (isNeedDownload(fileType, attachment)) {

            ensureParentDirectoryExists(downloadTask.savePath)

            download(
                bucketName = attachment.resolveBucketName(),
                downloadUrl = AliyunOssRepository.ensureOssUrlRelative(downloadTask.remoteUrl),
                fileSavePath = downloadTask.savePath,
                isOldVersionFile = isOldVersionFile
            )

            // Recorded only after download returned normally, so a failed download leaves the
            // stored URL unchanged and the next pass retries it.
            LocalDataManager.updateLocalObject(downloadTask.sequenceId, downloadTask.dbUrl)
        }
    }

    /**
     * Returns true when there is no local record for the sequenceId, when the stored ossUrl
     * differs from the URL chosen for this type, or when an expected local file is missing.
     */
    private suspend fun isNeedDownload(fileType: FileType, attachment: Attachment): Boolean {
        val localParseObj = LocalDataManager.getLocalParseObject(attachment.sequenceId) ?: return true
        val remoteUrl = resolveAttachmentRemoteUrl(fileType, attachment)
        return localParseObj.getString("ossUrl") != remoteUrl || !isAttachmentFileReady(fileType, attachment)
    }

    /**
     * The attachment's own bucket wins, with TokenManager's bucket as the fallback; if both are
     * missing, it throws before any request is made.
     */
    private fun Attachment.resolveBucketName(): String =
        resolveBucketNameOrNull(bucketName) ?: throw IllegalArgumentException(ERROR_BUCKET_NAME_MISSING)

    /**
     * Missing localUrl, no usable file extension or no bucket produce a failure without contacting
     * the server. On success, the returned PutObjectRequest carries the bucket and object key that
     * were written.
     */
    override suspend fun uploadOssFile(parseObject: ParseObject, oldVersionFile: Boolean): Result<PutObjectRequest> =
        withContext(Dispatchers.IO){
            val sourceFilePath = nonBlankOrNull(parseObject.getAdditionalProperty("localUrl") as String?)
                ?: return@withContext Result.failure(IllegalArgumentException(ERROR_LOCAL_FILE_PATH_MISSING))
            val fileName =
                buildOssFileNameOrNull(sourceFilePath) ?: return@withContext Result.failure(IllegalArgumentException(
                    ERROR_SOURCE_FILE_SUFFIX_MISSING
                ))

            suspendCancellableCoroutine { continuation ->
                val date = Date().format(DateFormatPattern.DATE_COMPACT)
                val buildNo = parseObject.getNumber("buildNo")?.toInt() ?: 0
                // For example, buildNo 3 and fileName ab12cd.pdf give
                // prefix/date/random/3/ab12cd.pdf. A missing or zero buildNo drops the build
                // segment.
                val objectName = if (buildNo > 0) {
                    "example/file/" + date + "/" + StringUtils.random(10) + "/" + buildNo + "/" + fileName
                } else {
                    "example/file/" + date + "/" + StringUtils.random(10) + "/" + fileName
                }
                // Old-version uploads use a fixed bucket chosen by AppHelper.isProduction. Other
                // uploads use TokenManager's bucket, which is null when blank.
                val bucket = if (oldVersionFile) {
                    if (AppHelper.isProduction()) "example-production" else "example-development"
                } else {
                    resolveBucketNameOrNull(null)
                } ?: return@suspendCancellableCoroutine continuation.resumeSafely(
                    Result.failure(
                        IllegalArgumentException(
                            ERROR_BUCKET_NAME_MISSING
                        )
                    )
                )

                val request = PutObjectRequest(bucket, objectName, sourceFilePath)
                request.setCRC64(OSSRequest.CRC64Config.YES)
                val metadata = ObjectMetadata()
                // Marks the uploaded object's access as private.
                metadata.setHeader("x-oss-object-acl", "private")
                request.setMetadata(metadata)

                // Uses the same client split as download: the old-file client or the upload
                // client.
                val task = (if (oldVersionFile) OssClientManager.getOldFileClient() else OssClientManager.getUploadClient()).asyncPutObject(
                    request,
                    object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                        override fun onSuccess(
                            request: PutObjectRequest,
                            result: PutObjectResult?
                        ) {
                            // The PutObjectResult is ignored; only the request is handed back.
                            continuation.resumeSafely(Result.success(request))
                        }

                        override fun onFailure(
                            request: PutObjectRequest?,
                            clientException: ClientException?,
                            serviceException: ServiceException?
                        ) {
                            // Uses the same cause precedence as download, but wraps the failure in
                            // a Result instead of resuming with an exception.
                            val cause = clientException ?: serviceException
                            continuation.resumeSafely(
                                Result.failure(
                                    Throwable(
                                        message = cause?.message ?: ERROR_UNKNOWN_UPLOAD_FAILURE,
                                        cause = cause
                                    )
                                )
                            )
                        }
                    })
                continuation.invokeOnCancellation { task.cancel() }
            }
        }

    companion object {
        /**
         * 64 KiB buffer allocated for each copy.
         */
        private const val BUFFER_SIZE = 64 * 1024
        private const val ERROR_BUCKET_NAME_MISSING = "Bucket name is missing"
        private const val ERROR_CANNOT_CREATE_FILE = "Cannot create destination file!"
        private const val ERROR_INVALID_INPUT_STREAM = "Invalid inputStream from result objectContent!"
        private const val ERROR_LOCAL_FILE_PATH_MISSING = "Local file path is missing"
        private const val ERROR_SOURCE_FILE_SUFFIX_MISSING = "Source file suffix is missing"
        private const val ERROR_UNKNOWN_DOWNLOAD_FAILURE = "Unknown download failure"
        private const val ERROR_UNKNOWN_UPLOAD_FAILURE = "Unknown upload failure"
    }

    // Ignores continuations that were already resumed.
    private fun <T> kotlinx.coroutines.CancellableContinuation<T>.resumeSafely(value: T) {
        // kotlinx throws IllegalStateException when a continuation is resumed twice; any other
        // exception still propagates.
        try {
            resume(value)
        } catch (_: IllegalStateException) {
        }
    }

    /**
     * The exceptional counterpart, used only by download, where failures are thrown to the caller
     * instead of being wrapped in a Result.
     */
    private fun <T> kotlinx.coroutines.CancellableContinuation<T>.resumeWithExceptionSafely(
        throwable: Throwable
    ) {
        try {
            resumeWithException(throwable)
        } catch (_: IllegalStateException) {
        }
    }
}

/**
 * A null or blank sequenceId yields no tasks. DraftBox downloads originUrl to originLocalUrl and
 * ossUrl to localUrl, both recording ossUrl. The sign types download originUrl to renderingUrl,
 * recording originUrl. Finished downloads ossUrl to localUrl. Any other type gets nothing.
 */
internal fun buildAttachmentDownloadTasks(
    fileType: FileType,
    attachment: Attachment
): List<AttachmentDownloadTask> {
    val sequenceId = attachment.sequenceId?.takeIf { it.isNotBlank() } ?: return emptyList()
    return when (fileType) {
        is FileType.DraftBox -> listOfNotNull(
            createTask(sequenceId, attachment.originUrl, attachment.originLocalUrl, attachment.ossUrl),
            createTask(sequenceId, attachment.ossUrl, attachment.localUrl, attachment.ossUrl)
        )

        is FileType.OthersSign,
        is FileType.SelfSign -> listOfNotNull(
            createTask(sequenceId, attachment.originUrl, attachment.renderingUrl, attachment.originUrl)
        )

        is FileType.Finished -> listOfNotNull(
            createTask(sequenceId, attachment.ossUrl, attachment.localUrl, attachment.ossUrl)
        )

        else -> emptyList()
    }
}

/**
 * The extension is the text after the last dot, lowercased; no dot, a trailing dot or a blank
 * extension returns null. For example, Report.PDF gives random6.pdf, while scan.JPG with account
 * 123 gives 123_random6.jpg; a null or blank account is replaced by 10 random characters.
 */
internal fun buildOssFileNameOrNull(
    sourceFilePath: String,
    accountNo: String? = UserInfoManager.getHaoqianNo(),
    randomProvider: (Int) -> String = StringUtils::random
): String? {
    val extension = sourceFilePath
        .lastIndexOf('.')
        .takeIf { index -> index != -1 && index != sourceFilePath.lastIndex }
        ?.let { index -> sourceFilePath.substring(index + 1).lowercase() }
        ?.takeIf { it.isNotBlank() }
        ?: return null

    return if (extension == "pdf") {
        "${randomProvider(6)}.$extension"
    } else {
        val accountPrefix = accountNo?.takeIf { it.isNotBlank() } ?: randomProvider(10)
        "${accountPrefix}_${randomProvider(6)}.$extension"
    }
}

/**
 * A blank value counts as missing. The default fallback is read from TokenManager on every call.
 */
internal fun resolveBucketNameOrNull(
    preferredBucketName: String?,
    fallbackBucketName: String? = TokenManager.getBucketName()
): String? {
    return preferredBucketName?.takeIf { it.isNotBlank() }
        ?: fallbackBucketName?.takeIf { it.isNotBlank() }
}

/**
 * The directory is everything before the last '/'. A path with no slash, or one whose only slash
 * is the first character, yields an empty string and nothing is created. A creation failure throws
 * before any download starts.
 */
internal fun ensureParentDirectoryExists(savePath: String) {
    val directoryPath = savePath.substringBeforeLast("/", "")
    if (directoryPath.isEmpty()) return
    if (!FileUtils.createOrExistsDir(directoryPath)) {
        throw IllegalStateException("Cannot create destination directory: $directoryPath")
    }
}

/**
 * If any of the three values is null or blank, the result is null, which listOfNotNull then drops.
 */
private fun createTask(
    sequenceId: String,
    remoteUrl: String?,
    localUrl: String?,
    ossUrl: String?
): AttachmentDownloadTask? {
    val normalizedRemoteUrl = remoteUrl?.takeIf { it.isNotBlank() } ?: return null
    val normalizedLocalUrl = localUrl?.takeIf { it.isNotBlank() } ?: return null
    val normalizedOssUrl = ossUrl?.takeIf { it.isNotBlank() } ?: return null
    return AttachmentDownloadTask(
        sequenceId = sequenceId,
        remoteUrl = normalizedRemoteUrl,
        savePath = normalizedLocalUrl,
        dbUrl = normalizedOssUrl
    )
}

/**
 * DraftBox needs both of its local files; the sign types need only the rendering file; Finished
 * and any other type check localUrl.
 */
internal fun isAttachmentFileReady(
    fileType: FileType,
    attachment: Attachment
): Boolean {
    return when (fileType) {
        is FileType.DraftBox -> FileUtils.isFileExists(attachment.localUrl) && FileUtils.isFileExists(attachment.originLocalUrl)
        is FileType.OthersSign,
        is FileType.SelfSign -> FileUtils.isFileExists(attachment.renderingUrl)
        else -> FileUtils.isFileExists(attachment.localUrl)
    }
}

internal fun isPreviewResultFileType(fileType: FileType): Boolean {
    return fileType is FileType.DraftBox || fileType is FileType.Finished
}

internal fun isSignRenderingFileType(fileType: FileType): Boolean {
    return fileType is FileType.OthersSign || fileType is FileType.SelfSign
}

internal fun nonBlankOrNull(value: String?): String? {
    return value?.takeIf { it.isNotBlank() }
}

/**
 * The returned URL is the same one the tasks record as dbUrl for that type, so a completed
 * download makes the stored ossUrl match on the next check. Other types get null.
 */
internal fun resolveAttachmentRemoteUrl(
    fileType: FileType,
    attachment: Attachment
): String? {
    if (isPreviewResultFileType(fileType)) return attachment.ossUrl
    if (isSignRenderingFileType(fileType)) return attachment.originUrl
    return null
}
