/*
 * Downloads objects from Aliyun OSS into local files, copies streams with progress reporting,
 * creates per-user local folders, converts OSS URLs between absolute and relative form, records
 * sequenceId-to-URL mappings in the Parse local datastore, and checks CA signatures on PDF
 * documents. Callback-based and blocking I/O work is wrapped in suspend functions running on
 * Dispatchers.IO, with suspendCancellableCoroutine turning the OSS callback into a normal return
 * or a thrown exception. The methods share no mutable state but read the current user id from
 * UserInfoManager. The class is open, so subclasses can override ensureOssUrlAbsolute and
 * validCASignature.
 */
package com.nj.wellsign.core.document

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.GetObjectRequest
import com.alibaba.sdk.android.oss.model.GetObjectResult
import com.alibaba.sdk.android.oss.model.OSSRequest
import com.nj.wellsign.application.AppConfig
import com.nj.wellsign.core.manager.AppDirectoryManager
import com.nj.wellsign.core.manager.OssClientManager
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.thirdparty.parse.getAdditionalProperty
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.parse.ParseObject
import com.parse.ParseQuery
import com.parse.coroutines.suspendFind
import com.parse.coroutines.suspendPin
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Base Document Operator
 * Base capabilities of document operation and processing
 */
open class BaseDocument {

    /**
     * Suspends until the object at fromUrl in bucketName has been streamed into the file at toUrl.
     * It returns normally on success and throws on any failure. isOldVersionDocument picks the
     * old-file OSS client instead of the download client.
     */
    suspend fun downloadAliyunOssObject(bucketName: String, fromUrl: String, toUrl: String, isOldVersionDocument: Boolean) {
        withContext(Dispatchers.IO) {
            suspendCancellableCoroutine<Unit> { continuation ->
                val getObjectRequest = GetObjectRequest(bucketName, fromUrl).apply {
                    // Asks the SDK to verify the downloaded data with a CRC64 checksum.
                    crC64 = OSSRequest.CRC64Config.YES
                }

                val callback = object : OSSCompletedCallback<GetObjectRequest, GetObjectResult> {
                    override fun onSuccess(request: GetObjectRequest?, result: GetObjectResult?) {
                        try {
                        // A null result or objectContent makes the elvis below throw. That
                        // CancellationException, like the one raised when mkFile returns null, is
                        // caught by the surrounding catch and passed to resumeWithException, so
                        // the caller sees it thrown.
                        result?.objectContent?.let { inputStream ->
                            val toFile = toUrl.mkFile() ?: throw CancellationException("Cannot create destination file!")
                            inputStream.use { input ->
                                toFile.outputStream().use { output ->
                                    val buffer = ByteArray(1024 * 4)
                                    var readBytes: Int
                                    // Copies in 4 KiB chunks until read returns -1. Both streams
                                    // are closed by use, even when a write fails.
                                    while (input.read(buffer).also { rb -> readBytes = rb } != -1) {
                                        output.write(buffer, 0, readBytes)
                                    }
                                }
                            }
                            continuation.resume(Unit)

                        } ?: throw CancellationException("Invalid inputStream from result objectContent!")
                        } catch (e: Exception) {
                            continuation.resumeWithException(e)
                        }
                    }

                    override fun onFailure(request: GetObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                        // Whichever of the two SDK exceptions is non-null becomes the cause of a
                        // plain Throwable, so callers must inspect cause to get the SDK's details.
                        continuation.resumeWithException(Throwable(clientException ?: serviceException))
                    }
                }
                (if (isOldVersionDocument) OssClientManager.getOldFileClient() else OssClientManager.getDownloadClient())
                    .asyncGetObject(getObjectRequest, callback)
            }
        }
    }

    /**
     * The copy runs synchronously inside the suspend block on the IO dispatcher, and use closes
     * both streams whether it succeeds or fails. An IOException comes back as Result.failure, but
     * any other exception is thrown to the caller instead.
     */
    suspend fun copyDocument(inputStream: InputStream,
                             outputStream: OutputStream,
                             bufferSize: Int = 1024 * 4,
                             onProgress: ((Int) -> Unit)? = null): Result<Unit> {
        return withContext(Dispatchers.IO) {
            suspendCancellableCoroutine<Result<Unit>> { continuation ->
                val buffer = ByteArray(bufferSize) // Adjust buffer size if needed
                var totalBytesCopied = 0
                // Only I/O failures are reported as a failed result
                try {
                    inputStream.use { input ->
                        outputStream.use { output ->
                            var bytesRead: Int

                            while (input.read(buffer).also { bytesRead = it }!=  -1) {
                                output.write(buffer, 0, bytesRead)
                                // onProgress receives the running total rather than the chunk
                                // size. For example, a 10,000-byte stream read in full 4,096-byte
                                // chunks reports 4096, then 8192, then 10000.
                                totalBytesCopied += bytesRead
                                // Report progress
                                onProgress?.invoke(totalBytesCopied)
                            }
                        }
                    }
                    continuation.resume(Result.success(Unit))
                } catch (e: IOException) {
                    continuation.resume(Result.failure(e))
                }
            }
        }
    }

    /**
     * Builds the path root/<userId>/<folderName>, using "default" when the user id is null or
     * empty, and creates the directories if they are missing. For example, with no signed-in user
     * and the default argument, the path ends in "/default/fileList".
     */
    fun createDocumentFolder(folderName: String = FOLDER_FILE_LIST): String{
        val userRootDataDir = AppDirectoryManager.getRootDir() + "/${UserInfoManager.getUserId().orEmpty().ifEmpty { "default" }}"
        val fileListFolderPath = "$userRootDataDir/$folderName"
        with(File(fileListFolderPath)) {
            if (!exists())
                mkdirs()
        }.apply {
            // The return inside apply exits createDocumentFolder itself, so the path string is
            // returned whether or not the directory already existed.
            return fileListFolderPath
        }
    }

    /**
     * Produces a full https URL from either a relative OSS key or an existing https URL, after
     * passing the lowercased extension to replaceSuffix.
     */
    open fun ensureOssUrlAbsolute(ossUrl: String) : String {
        // The extension is what follows the last dot, lowercased.
        val fileExtension = ossUrl.lastIndexOf('.').takeIf { it != -1 && it != ossUrl.lastIndex }
            ?.let { ossUrl.substring(it + 1).lowercase() }?.lowercase()
        // With no dot, or a dot as the last character, fileExtension is null and the URL is used
        // unchanged.
        val lowerCaseOssUrl = fileExtension?.let { ossUrl.replaceSuffix(it) } ?: ossUrl
        return if(lowerCaseOssUrl.startsWith("https://")) {
            lowerCaseOssUrl
        } else {
            "https://${AppConfig.DEF_DOWNLOAD_DOMAIN}/$lowerCaseOssUrl"
        }
    }

    fun ensureOssUrlRelative(ossUrl: String) : String {
        // The extension is taken from the last dot, as in ensureOssUrlAbsolute, so both methods
        // treat the same URL the same way.
        val fileExtension = ossUrl.lastIndexOf('.').takeIf { it != -1 && it != ossUrl.lastIndex }
            ?.let { ossUrl.substring(it + 1).lowercase() }?.lowercase()
        val lowerCaseOssUrl = fileExtension?.let { ossUrl.replaceSuffix(it) } ?: ossUrl
        return if(lowerCaseOssUrl.startsWith("https://")) {
            /** Return slice string*/
            StringBuilder().run {
                lowerCaseOssUrl.split("/").forEachIndexed { i, s ->
                    if (i > 2) {
                        append(s)
                        if (i != lowerCaseOssUrl.split("/").size - 1)
                            append("/")
                    }
                }
                this
            }.toString()
        } else {
            lowerCaseOssUrl
        }
    }

    suspend fun updateLocalParseDatabase(sequenceId: String?, ossUrl: String?) {
        return withContext(Dispatchers.IO) {
            // Nothing is written unless both the sequence id and the URL are non-empty.
            if (sequenceId.isNullOrEmpty() || ossUrl.isNullOrEmpty()) return@withContext
            ParseQuery.getQuery<ParseObject>("fileLocal")?.run {
                fromLocalDatastore()
                    .whereEqualTo("userId", UserInfoManager.getUserId())
                    .whereEqualTo("sequenceId", sequenceId)
                // The whereEqualTo filters are applied to the receiver query, which suspendFind
                // then runs. The first match for this user and sequenceId is reused, so repeated
                // calls update one record rather than adding more; otherwise a new "fileLocal"
                // object is created.
                val resourceFile = suspendFind().takeIf { it.size > 0 }?.get(0)
                    ?: ParseObject.create("fileLocal")
                // userId is stored only when a user id is present.
                UserInfoManager.getUserId()?.let { resourceFile.put("userId", it) }
                resourceFile.put("sequenceId", sequenceId)
                resourceFile.put("ossUrl", ossUrl)
                // Pinning stores the record in the local datastore only; nothing here saves it to
                // a server.
                resourceFile.suspendPin()
            }
            return@withContext
        }
    }

    /**
     * Returns false when originUrl is missing or its extension is anything other than "pdf", in
     * any letter case. Otherwise it returns the result of WellSign.validCASignature.
     */
    open suspend fun validCASignature(parseObject: ParseObject): Boolean {
        return withContext(Dispatchers.IO) {
            parseObject.getString("originUrl")?.let { originUrl ->
                val fileExtension = originUrl.lastIndexOf('.').takeIf { it != -1 && it != originUrl.lastIndex }
                    ?.let { originUrl.substring(it + 1).lowercase() }?.lowercase()
                // Only a URL whose extension is "pdf" is checked.
                when (fileExtension) {
                    "pdf" -> {
                        // The PDF checked is the local path held in the "originLocalUrl"
                        // additional property, passed with an empty string as the second argument.
                        val pdfUrl = parseObject.getAdditionalProperty("originLocalUrl") as String?
                        return@withContext WellSign.validCASignature(pdfUrl, "")
                    }
                    else -> {
                        return@withContext false
                    }
                }
            } ?: false
        }
    }

    /**
     * Folder names used under the per-user root. FOLDER_FILE_LIST is the default for
     * createDocumentFolder.
     */
    companion object {
        const val FOLDER_ORIGIN = "origin"        /**Origin Document*/
        const val FOLDER_CACHE = "cache"
        const val FOLDER_FILE_LIST = "fileList"
        const val MAX_DOCUMENT_NAME_LENGTH = 85

        /** OSS Uploading folder names*/
        const val OSS_UPLOADING_DOCUMENT_FOLDER_NAME = "wellsign/file/"
        const val OSS_UPLOADING_ATTACHMENT_FOLDER_NAME = "wellsign/att/"
    }
}
