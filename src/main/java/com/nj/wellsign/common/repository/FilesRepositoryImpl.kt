/*
 * Implements file operations for drafts and finished files by combining three backends: Parse
 * objects saved or deleted directly, WellSign SDK callbacks turned into suspending calls, and HTTP
 * calls through ApiManger. Each public method moves its work onto Dispatchers.IO and reports
 * failure by throwing a Throwable carrying the server or SDK message. A server code other than 0
 * counts as failure everywhere. Draft copies first copy the remote file through the SDK and then
 * build a new Parse object from the result.
 */
package com.nj.wellsign.common.repository

import com.google.gson.internal.LinkedTreeMap
import com.jallavio.framework.ktx.deleteIfExistsSuspend
import com.jallavio.framework.ktx.toJson
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.core.network.manager.ApiManger
import com.nj.wellsign.features.main.files.FileObjectSearchResult
import com.nj.wellsign.features.main.files.FileType
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.thirdparty.parse.deleteSync
import com.nj.wellsign.thirdparty.parse.getAdditionalProperty
import com.nj.wellsign.thirdparty.parse.parseRepository
import com.nj.wellsign.young.wellsignsdk.bean.WSResult
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.parse.ParseObject
import com.parse.coroutines.suspendSave
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume

@Singleton
class FilesRepositoryImpl @Inject constructor(
) : FilesRepository {
    /**
     * Suspends until the SDK reports through WSCallBack; success yields the SDK result (possibly
     * null), failure a Result holding the SDK message.
     */
    private suspend fun copyRemoteFile(
        currentSequenceId: String,
        newFileName: String
    ): Result<WSResult?> = withContext(Dispatchers.IO) {
        suspendCancellableCoroutine<Result<WSResult?>> { continuation ->
            val callback = object : WSCallBack {
                // Progress updates are ignored; only the final result resumes the coroutine.
                override fun onProgress(progress: Int) {
                }

                // The continuation is resumed here only, so the caller stays suspended until the
                // SDK invokes this callback.
                override fun result(success: Boolean, result: WSResult?) {
                    continuation.resume(
                        if (success) {
                            Result.success(result)
                        } else {
                            Result.failure(Throwable(result?.message))
                        }
                    )
                }

            }
            WellSign.copyRemoteFile(
                currentSequenceId,
                newFileName,
                callback
            )
        }
    }

    /**
     * Same callback-to-suspend bridge as copyRemoteFile; the caller passes one or more
     * comma-joined sequence ids.
     */
    private suspend fun deleteOssFile(sequenceId: String): Result<WSResult?> =
        withContext(Dispatchers.IO) {
            suspendCancellableCoroutine<Result<WSResult?>> { continuation ->
                WellSign.deleteOriginalOssFIle(sequenceId, object : WSCallBack {
                    override fun onProgress(progress: Int) {
                    }

                    override fun result(success: Boolean, result: WSResult?) {
                        continuation.resume(
                            if (success) {
                                Result.success(result)
                            } else {
                                Result.failure(Throwable(result?.message))
                            }
                        )
                    }

                })
            }
        }

    /**
     * Copies a draft in two stages: the SDK duplicates the stored file, then a new object of the
     * same Parse class is saved pointing at that copy. The returned object is already saved.
     */
    override suspend fun copyFile(parseObject: ParseObject): ParseObject =
        withContext(Dispatchers.IO) {
            // Both sequenceId and fileName are required; a missing one aborts before any remote
            // work.
            val currentObjectSequenceId = parseObject.getString("sequenceId")
                ?: throw Throwable("Invalid sequenceId")

            val currentFileName = parseObject.getString("fileName")
                ?: throw Throwable("Invalid fileName")

            // getOrThrow rethrows the SDK failure, so no Parse object is created when the remote
            // copy fails.
            val firstTestResult =
                copyRemoteFile(currentObjectSequenceId, currentFileName).getOrThrow()

            // The SDK data is cast to a map whose sequenceId, fileName and pdfUrl entries are read
            // as strings; a null or differently shaped result throws at these casts.
            val firstTestResultData =
                (firstTestResult?.data) as Map<*, *>

            val firstTestResultSequenceId = firstTestResultData["sequenceId"] as String
            val firstTestResultFileName = firstTestResultData["fileName"] as String
            val firstTestResultPdfUrl = firstTestResultData["pdfUrl"] as String

            // The copy always starts in the DraftBox tab with reset status, build counters and
            // payment fields. Only identity, password, bucket, CA and team fields are carried over
            // from the source.
            val newParseObject = ParseObject.create(parseObject.className).apply {
                // Prefers the source owner's userId and falls back to the logged-in user; when
                // both are null the field is not set.
                val userId = parseObject.getString("userId")
                (userId ?: UserInfoManager.userId)?.let { put("userId", it) }

                put("filelistTabType", FileType.DraftBox.fileListTabType)

                // Appends a fixed suffix to the file name returned by the SDK, not to the source's
                // name.
                put("fileName", "$firstTestResultFileName-副本")
                put("sequenceId", firstTestResultSequenceId)

                put("signStatus", 1)
                put("originUrl", firstTestResultPdfUrl)
                put("ossUrl", firstTestResultPdfUrl)
                if (parseObject.containsKey("caSigned")) {
                    put("caSigned", parseObject.getBoolean("caSigned"))
                }

                put("buildNo", 0)
                put("savedBuildNo", 0)

                parseObject.getString("pwd")?.let { put("pwd", it) }
                parseObject.getString("ePwd")?.let { put("ePwd", it) }

                put("paid", false)
                put("payStatus", 1)

                parseObject.getString("bucketName")?.let { put("bucketName", it) }

                put("convPDFstatus", 1)

                // A missing fileSource becomes 0.
                put("fileSource", parseObject.getNumber("fileSource")?.toInt() ?: 0)
                val teamId = parseObject.getString("teamId")
                // teamId is copied only when it is non-empty, so a blank team id is never carried
                // over.
                if (teamId.isNullOrEmpty().not()) {
                    parseObject.getString("teamId")?.let { put("teamId", it) }
                }
                // The ACL is built for the current user, not copied from the source object.
                acl = parseRepository.buildAclForCurrentUser()
            }

            newParseObject.suspendSave()

            newParseObject
        }

    /**
     * Deletes the Parse objects first, then removes their stored files in one SDK call. An SDK
     * failure therefore throws after the objects are already gone.
     */
    override suspend fun deleteDraftFile(parseObjects: List<ParseObject>) {
        withContext(Dispatchers.IO) {
            parseObjects.forEach { parseObject -> parseObject.deleteSync() }

            val deleteSequenceIdList = arrayListOf<String>()
            // Objects without a sequenceId are skipped, so they add no entry to the comma-joined
            // list.
            parseObjects.forEach { parseObject ->
                parseObject.getString("sequenceId")?.let {
                    deleteSequenceIdList.add(it)
                }
            }

            val ossResult = deleteOssFile(deleteSequenceIdList.joinToString(",")).getOrThrow()
            // A successful callback is still treated as failure unless it carries a result with
            // code 0.
            if (ossResult == null || ossResult.code != 0) {
                throw Throwable(ossResult?.message)
            }
        }
    }

    /**
     * Finished files are deleted on the server in one request: each attachment becomes a map with
     * "oi" (objectId) and "si" (sequenceId), sent as a JSON array.
     */
    override suspend fun deleteFinishedFile(attachmentList: List<Attachment>) {
        withContext(Dispatchers.IO) {
            val deleteFileObjectList = attachmentList.map { attachment ->
                hashMapOf<String, String?>().also { map ->
                    map["oi"] = attachment.objectId
                    map["si"] = attachment.sequenceId
                }
            }

            val deleteFileObjectListResponse =
                ApiManger.getFileApiService().deleteFileObject(deleteFileObjectList.toJson())
            if (deleteFileObjectListResponse.code != 0) {
                throw Throwable(deleteFileObjectListResponse.msg)
            }
        }
    }

    /**
     * Removes one sign record for the given user; a non-zero code throws with the server message.
     */
    override suspend fun deleteSignRecord(signLinkId: String, deleteUserId: String) {
        withContext(Dispatchers.IO) {
            val params = hashMapOf<String, Any>().apply {
                put("signLinkId", signLinkId)
                put("deleteUserId", deleteUserId)
            }

            val deleteSignRecordResponse = ApiManger.getFileApiService().deleteSignRecord(params)
            if (deleteSignRecordResponse.code != 0) {
                throw Throwable(deleteSignRecordResponse.msg)
            }
        }
    }

    /**
     * Asks the server to copy a finished file back into an editable draft, then loads that draft
     * by its new sequence id.
     */
    override suspend fun editFinishedFile(attachment: Attachment): ParseObject = withContext(Dispatchers.IO) {
        val copyParams = attachment.run {
            mutableMapOf<String, String>().apply {
                // objectId is mandatory; sequenceId is sent only when present.
                put("objectId", objectId ?: throw Throwable("Invalid file object id."))
                sequenceId?.let { sequenceId -> put("sequenceId", sequenceId) }
            }
        }
        // 发送网络请求
        val copyResponse =
            ApiManger.getFileApiService().copyFinishedFileObject(listOf(copyParams).toJson())
        if (copyResponse.code != 0 || copyResponse.data == null) {
            throw Throwable(copyResponse.msg)
        }

        // The response data maps the original sequenceId to the new draft's sequenceId. For
        // example, a source "A" might map to "B", and "B" is then looked up.
        val resultSequenceId =
            (copyResponse.data as LinkedTreeMap<*, *>)[attachment.sequenceId] as String

        // The lookup is in the DraftBox tab; a null result becomes an error.
        parseRepository.getByIdWithSessionToken(FileType.DraftBox, resultSequenceId)
            ?: throw Throwable("Failed to get parse object.")
    }

    /**
     * objectIds is passed through as given; the call only checks the response code, and its data
     * is not used.
     */
    override suspend fun migrateFile(objectIds: String, tabType: Int, teamId: String) {
        withContext(Dispatchers.IO) {
            val objectIdMapResponse =
                ApiManger.getFileApiService().migrateFile(objectIds, tabType, teamId)
            if (objectIdMapResponse.code != 0) {
                throw Throwable(objectIdMapResponse.msg)
            }
        }
    }

    /**
     * Saves the new name first, then deletes the cached local copies, so stale files under the old
     * name are not reused.
     */
    override suspend fun renameDraftFile(parseObject: ParseObject, newName: String) =
        withContext(Dispatchers.IO) {
            parseObject.put("fileName", newName)
            parseObject.suspendSave()

            // Cached paths are read from additional properties and may be absent, in which case
            // nothing is deleted.
            val localUrl = parseObject.getAdditionalProperty("localUrl") as String?
            localUrl?.let { File(localUrl).deleteIfExistsSuspend() }

            val originLocalUrl = parseObject.getAdditionalProperty("originLocalUrl") as String?
            originLocalUrl?.let { File(originLocalUrl).deleteIfExistsSuspend() }
        }

    /**
     * Renames a finished file on the server; both ids must be present, otherwise it throws before
     * any request.
     */
    override suspend fun renameFinishedFile(attachment: Attachment, newName: String) =
        withContext(Dispatchers.IO) {
            val renameResponse = ApiManger.getFileApiService().renameFileObject(
                attachment.objectId ?: throw Throwable("出错了，objectId为空"),
                attachment.sequenceId ?: throw Throwable("出错了，sequenceId为空"),
                newName
            )
            if (renameResponse.code != 0) {
                throw Throwable(renameResponse.msg)
            }

            // Local caches are deleted only after the server accepts the rename.
            attachment.localUrl?.let { File(it).deleteIfExistsSuspend() }
            attachment.originLocalUrl?.let { File(it).deleteIfExistsSuspend() }
        }

    /**
     * Returns the raw service response without checking its code, unlike the other calls.
     */
    override suspend fun requestUserObjectId(userIdList: String) = withContext(Dispatchers.IO) {
        ApiManger.getUserApiService().getUserObjectId(userIdList)
    }

    override suspend fun searchFileObject(
        tabType: Int,
        key: String,
        page: Int?,
        pageCount: Int,
        teamId: String?,
        teamUserId: String?
    ): FileObjectSearchResult = withContext(Dispatchers.IO) {
        val searchFilesResponse = ApiManger.getFileApiService()
            .searchFileObject(tabType, key, page, pageCount, teamId, teamUserId)
        // A zero code with null data is also treated as failure, so the return value is never
        // null.
        if (searchFilesResponse.code != 0 || searchFilesResponse.data == null) {
            throw Throwable(searchFilesResponse.msg)
        }
        return@withContext searchFilesResponse.data
    }

    /**
     * Asks the server to upgrade an older file object, identified by its objectId and Parse class
     * name.
     */
    override suspend fun upgradeLegacyFile(parseObject: ParseObject) =
        withContext(Dispatchers.IO) {
            val upgradeLegacyFileResponse =
                ApiManger.getFileApiService()
                    .updateOldVersionObject(parseObject.objectId, parseObject.className)
            if (upgradeLegacyFileResponse.code != 0) {
                // When the server message is empty, a fixed fallback message is used so the thrown
                // error is never blank.
                throw Throwable(
                    upgradeLegacyFileResponse.msg.ifEmpty { "出错了，更新旧版本文件失败" }
                )
            }
    }
}
