/*
 * Makes sure the original PDF and the solidified PDF of each draft-box document are on disk,
 * optionally marks documents as CA-signed on the server, and opens them in the draft reader. All
 * three process overloads read the same fields from each ParseObject, then call
 * ensureAttachmentDownloaded, which downloads only when isNeedDownload says so. The objectId
 * overload fetches each object, reports through callbacks and can open the list through
 * openDocument, which checks passwords first. The comma-separated overload looks objects up by
 * sequence id and posts one list refresh. Items run one after another, and the first missing field
 * throws and stops the rest.
 */
package com.nj.wellsign.core.document

import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.ktx.e
import com.jallavio.framework.ktx.i
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.core.manager.TokenManager
import com.nj.wellsign.features.main.files.FileType
import com.nj.wellsign.features.reader.presentation.activity.DraftReaderActivity
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.thirdparty.parse.LocalDataManager
import com.nj.wellsign.thirdparty.parse.getAdditionalProperty
import com.nj.wellsign.thirdparty.parse.getAttachments
import com.nj.wellsign.thirdparty.parse.parseRepository
import com.parse.ParseObject
import com.parse.coroutines.suspendSave
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

object DraftBoxDocuments : InternalDocuments() {

    /**
     * Checks passwords in list order and returns at the first failure, so no document opens unless
     * all pass. An empty list skips the loop and starts the reader with an empty list.
     */
    suspend fun openDocument(parseObjects: List<ParseObject>) {
        // 先校验所有文档的密码，有一个未通过则不打开
        for (item in parseObjects) {
            if (!verifyPassword(item)) return
        }

        DraftReaderActivity.start(parseObjects)
    }

    /**
     * The download decision uses only the attachment's fields, while the download sources and
     * targets come from the other arguments. Callers read both from the same ParseObject. When
     * anything is missing, both files are downloaded again, not just the missing one. Loading is
     * shown here but never hidden, so callers must hide it.
     */
    suspend fun ensureAttachmentDownloaded(
        attachment: Attachment,
        originUrl: String,
        originLocalUrl: String,
        ossUrl: String,
        localUrl: String,
        bucketName: String,
        sequenceId: String,
        showLoading: ((isShow: Boolean, tip: String?) -> Unit)?,
    ) {
        val needDownload = isNeedDownload(attachment)
        i("DraftBox document processor, 是否需要下载文件：$needDownload")
        if (needDownload) {
            showLoading?.invoke(true, null)

            // 下载原始 pdf 文件
            originLocalUrl.substringBeforeLast("/").mkFolder()
                ?: throw Throwable("Can't create origin folder!")

            i("DraftBox document processor, 下载文件：originUrl = $originUrl")
            i("DraftBox document processor, 下载文件：originLocalUrl = $originLocalUrl")

            // The converted value, not originUrl itself, is the object key passed to the download,
            // in the given bucket.
            val originS = ensureOssUrlRelative(originUrl)
            downloadAliyunOssObject(bucketName, originS, originLocalUrl, false)

            i("DraftBox document processor, 下载文件：原始文件下载完成")

            // 下载固化文件
            localUrl.substringBeforeLast("/").mkFolder()
                ?: throw Throwable("Can't create solid folder!")

            i("DraftBox document processor, 下载文件：ossUrl = $ossUrl")
            i("DraftBox document processor, 下载文件：localUrl = $localUrl")

            val solidS = ensureOssUrlRelative(ossUrl)
            downloadAliyunOssObject(bucketName, solidS, localUrl, false)

            i("DraftBox document processor, 下载文件：固化文件下载完成")

            // Runs only after both downloads have returned. If either download throws, this is
            // skipped.
            updateLocalParseDatabase(sequenceId, ossUrl)
        }
    }

    /**
     * Runs on the IO dispatcher and returns true at the first failing check, in this order: there
     * is no local record for sequenceId; the stored ossUrl differs from the attachment's; localUrl
     * is null or its file is missing; originLocalUrl is null or its file is missing. It returns
     * false only when every check passes.
     */
    suspend fun isNeedDownload(attachment: Attachment): Boolean {
        return withContext(Dispatchers.IO) {
            // 本地没有对应的数据时需要下载
            val localParseObject = LocalDataManager.getLocalParseObject(attachment.sequenceId) ?: return@withContext true

            // 判断服务器的 ossUrl 和本地保存的是否一致
            val flag1 = localParseObject.getString("ossUrl") == attachment.ossUrl
            i("DraftBox document processor, 是否需要下载文件，本地保存的ossUrl和服务器ossUrl是否一致：$flag1")
            if (!flag1) {
                // 如果不一致，则需要下载固化文件
                return@withContext true
            }

            // 判断本地是否已经下载了固化文件
            val flag2 = attachment.localUrl?.run { File(this).exists() } ?: return@withContext true
            i("DraftBox document processor, 是否需要下载文件，本地是否已经下载了固化文件：$flag2")
            if (!flag2) {
                // 本地未下载固化文件
                return@withContext true
            }

            // 判断本地是否已经下载了原始文件
            val flag3 = attachment.originLocalUrl?.run { File(this).exists() } ?: return@withContext true
            i("DraftBox document processor, 是否需要下载文件，本地是否已经下载了原始文件：$flag3")
            if (!flag3) {
                // 本地未下载原始文件
                return@withContext true
            }

            return@withContext false
        }
    }

    /**
     * 下载对应草稿文档并标记是否已 CA 签名状态
     *
     * @param objectIdList 要更新的文档的 objectId 列表
     *
     * @param checkCaSignedStatus 是否检测并标记文档已 CA 签名
     *
     * @param openDocument 是否打开文档
     *
     * @param showLoading 是否显示 Loading
     *
     * @param successBlock 执行完成回调，入参表示下载和打开流程是否成功了
     */
    fun process(
        objectIdList: List<String>?,
        checkCaSignedStatus: Boolean = false,
        openDocument: Boolean = true,
        showLoading: ((isShow: Boolean, tip: String?) -> Unit)? = null,
        successBlock: ((isSuccess: Boolean) -> Unit)? = null,
    ) {
        // Null or empty input returns at once without calling successBlock or showLoading, so a
        // caller waiting on successBlock gets no call.
        if (objectIdList.isNullOrEmpty()) {
            return
        }

        // Handles any Throwable from the loop. It hides loading, reports false and shows the
        // message. Items processed before the failure keep their downloads and CA saves, and
        // nothing is opened.
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            e("DraftBox document processor, ${throwable.message}")
            showLoading?.invoke(false, null)
            successBlock?.invoke(false)
            TipsToast.error(throwable.message)
        }

        // The launch returns at once, so the caller does not wait for downloads. Work starts on
        // Main, and isNeedDownload moves its file checks to IO itself.
        GlobalScope.launch(Dispatchers.Main + exceptionHandler) {
            val parseObjectList = mutableListOf<ParseObject>()

            // Objects are fetched and downloaded one at a time. A missing object or field throws
            // and skips all later ids.
            objectIdList.forEach { currentObjectId ->
                // 获取关联文档
                val parseObject = parseRepository.getByIdWithSessionToken(FileType.DraftBox, currentObjectId)
                    ?: throw Throwable("No parse object found with object id ${currentObjectId}!")

                // 获取 sequenceId
                val sequenceId = parseObject.getString("sequenceId")
                    ?: throw Throwable("Sequence id must not be null or empty")

                // 获取 bucketName
                val bucketName = parseObject.getString("bucketName")
                    ?: TokenManager.getBucketName()
                    ?: throw Throwable("Bucket name must not be null or empty!")

                // 获取服务器原始文件地址
                val originUrl =
                    parseObject.getString("originUrl")?.replaceSuffix("pdf")
                        ?: throw Throwable("Origin url must not be null or empty!")

                // 获取本地原始文件地址
                val originLocalUrl =
                    parseObject.getAdditionalProperty("originLocalUrl") as String?
                        ?: throw Throwable("Origin local url must not be null or empty!")

                // 获取服务器地址，固化文件地址
                val ossUrl =
                    parseObject.getString("ossUrl")?.replaceSuffix("pdf")
                        ?: throw Throwable("OssUrl must not be null or empty!")

                // 获取本地固化文件地址
                val localUrl =
                    parseObject.getAdditionalProperty("localUrl") as String?
                        ?: throw Throwable("Local url must not be null or empty!")

                // 获取附件数据
                val attachment = parseObject.getAttachments()?.firstOrNull()
                    ?: throw Throwable("Attachment not found!")

                ensureAttachmentDownloaded(
                    attachment = attachment,
                    originUrl = originUrl,
                    originLocalUrl = originLocalUrl,
                    ossUrl = ossUrl,
                    localUrl = localUrl,
                    bucketName = bucketName,
                    sequenceId = sequenceId,
                    showLoading = showLoading
                )

                // getBoolean returns false for an absent key, so only documents not yet marked are
                // saved and broadcast. An object already marked causes no save and no event.
                if (checkCaSignedStatus) {
                    // 检测是否已经 CA 签名
                    if (validCASignature(parseObject) && true != parseObject.getBoolean("caSigned")) {
                        // 标记为已 CA 签名
                        parseObject.put("caSigned", true)
                        // 更新服务器数据
                        parseObject.suspendSave()

                        // 通知需要更新的指定草稿数据
                        LiveDataBus.with("refresh_specified_draft_files", String::class.java)
                            .value = currentObjectId
                    }
                }

                parseObjectList.add(parseObject)
            }

            // Reported before loading is hidden and before openDocument, so true means the
            // downloads finished even if a password check then stops the reader from opening.
            successBlock?.invoke(true)
            showLoading?.invoke(false, null)

            if (openDocument) {
                // Qualified with the object name so the call reads as the function, not the
                // Boolean parameter of the same name.
                DraftBoxDocuments.openDocument(parseObjectList)
            }
        }
    }

    /**
     * @param fileIds 待更新文档的 sequenceID 列表，每个 sequenceID 以字符 ',' 隔开
     */
    fun process(
        fileIds: String?,
    ) {
        // An empty string returns here, so split never sees it.
        if (fileIds.isNullOrEmpty()) {
            return
        }

        // Items are not trimmed. For example, "a, b" yields "a" and " b" with a leading space, and
        // "a,,b" yields an empty middle item. Each is passed as is to getBySequenceId.
        val sequenceIdList = fileIds.split(",")

        // Only shows a toast. This overload has no callbacks, and the list refresh below does not
        // happen after a failure.
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            TipsToast.error(throwable.message)
        }

        GlobalScope.launch(Dispatchers.Main + exceptionHandler) {
            sequenceIdList.forEach { currentSequenceId ->
                // 获取关联文档
                val parseObject = parseRepository.getBySequenceId(FileType.DraftBox, currentSequenceId)
                    ?: throw Throwable("No parse object found with object id ${currentSequenceId}!")

                // 获取 sequenceId
                val sequenceId = parseObject.getString("sequenceId")
                    ?: throw Throwable("Sequence id must not be null or empty")

                // 获取 bucketName
                val bucketName = parseObject.getString("bucketName")
                    ?: TokenManager.getBucketName()
                    ?: throw Throwable("Bucket name must not be null or empty!")

                // 获取服务器原始文件地址
                val originUrl =
                    parseObject.getString("originUrl")?.replaceSuffix("pdf")
                        ?: throw Throwable("Origin url must not be null or empty!")

                // 获取本地原始文件地址
                val originLocalUrl =
                    parseObject.getAdditionalProperty("originLocalUrl") as String?
                        ?: throw Throwable("Origin local url must not be null or empty!")

                // 获取服务器地址，固化文件地址
                val ossUrl =
                    parseObject.getString("ossUrl")?.replaceSuffix("pdf")
                        ?: throw Throwable("OssUrl must not be null or empty!")

                // 获取本地固化文件地址
                val localUrl =
                    parseObject.getAdditionalProperty("localUrl") as String?
                        ?: throw Throwable("Local url must not be null or empty!")

                // 获取附件数据
                val attachment = parseObject.getAttachments()?.firstOrNull()
                    ?: throw Throwable("Attachment not found!")

                // Passing null means no loading UI is shown during downloads.
                ensureAttachmentDownloaded(
                    attachment = attachment,
                    originUrl = originUrl,
                    originLocalUrl = originLocalUrl,
                    ossUrl = ossUrl,
                    localUrl = localUrl,
                    bucketName = bucketName,
                    sequenceId = sequenceId,
                    showLoading = null
                )

                // 检测是否已经 CA 签名
                if (validCASignature(parseObject) && true != parseObject.getBoolean("caSigned")) {
                    // 标记为已 CA 签名
                    parseObject.put("caSigned", true)
                    // 更新服务器数据
                    parseObject.suspendSave()
                }
            }

            // 通知需要更新草稿列表
            LiveDataBus.with("refresh_file_draft_box", Boolean::class.java)
                .value = false
        }
    }

    /**
     * 校验整个文档列表，需注意校验文件已经下载到本地。
     *
     * @param checkCaSignedStatus 是否校验 CA 文档签名状态
     */
    suspend fun process(parseObjects: List<ParseObject>, checkCaSignedStatus: Boolean = false) {
        // Runs in the caller's coroutine with no handler of its own, so any thrown Throwable goes
        // to the caller, and earlier items keep their downloads and saves.
        parseObjects.forEach parseObjects@{ parseObject ->
            // 获取 sequenceId
            val sequenceId = parseObject.getString("sequenceId")
                ?: throw Throwable("Sequence id must not be null or empty")

            // 获取 bucketName
            val bucketName = parseObject.getString("bucketName")
                ?: TokenManager.getBucketName()
                ?: throw Throwable("Bucket name must not be null or empty!")

            // 获取服务器原始文件地址
            val originUrl =
                parseObject.getString("originUrl")?.replaceSuffix("pdf")
                    ?: throw Throwable("Origin url must not be null or empty!")

            // 获取本地原始文件地址
            val originLocalUrl =
                parseObject.getAdditionalProperty("originLocalUrl") as String?
                    ?: throw Throwable("Origin local url must not be null or empty!")

            // 获取服务器地址，固化文件地址
            val ossUrl =
                parseObject.getString("ossUrl")?.replaceSuffix("pdf")
                    ?: throw Throwable("OssUrl must not be null or empty!")

            // 获取本地固化文件地址
            val localUrl =
                parseObject.getAdditionalProperty("localUrl") as String?
                    ?: throw Throwable("Local url must not be null or empty!")

            // 获取附件数据
            val attachment = parseObject.getAttachments()?.firstOrNull()
                ?: throw Throwable("Attachment not found!")

            // An empty lambda, so ensureAttachmentDownloaded's show call does nothing and there is
            // nothing to hide afterward.
            ensureAttachmentDownloaded(
                attachment = attachment,
                originUrl = originUrl,
                originLocalUrl = originLocalUrl,
                ossUrl = ossUrl,
                localUrl = localUrl,
                bucketName = bucketName,
                sequenceId = sequenceId,
                showLoading = { _, _ -> }
            )

            // When CA checking is on, the event carries the object's own objectId, because this
            // overload has no id list.
            if (checkCaSignedStatus) {
                // 检测是否已经 CA 签名
                if (validCASignature(parseObject) && true != parseObject.getBoolean("caSigned")) {
                    // 标记为已 CA 签名
                    parseObject.put("caSigned", true)
                    // 更新服务器数据
                    parseObject.suspendSave()

                    // 通知需要更新的指定草稿数据
                    LiveDataBus.with("refresh_specified_draft_files", String::class.java)
                        .value = parseObject.objectId
                }
            }
        }
    }

}
