/*
 * Fetches finished-document records from the Parse backend and makes sure every attachment file
 * exists locally, downloading it from Aliyun OSS when needed; the single-id path can also open the
 * reader. Both process overloads launch a coroutine in GlobalScope on the main dispatcher. Any
 * Throwable raised inside goes to a CoroutineExceptionHandler, which hides loading, reports false
 * to successBlock and shows an error toast. For each attachment, ensureAttachmentDownloaded asks
 * isNeedDownload, creates the target folder, downloads the file, then updates the local record
 * keyed by sequenceId, which isNeedDownload reads on later calls.
 */
package com.nj.wellsign.core.document

import com.jallavio.framework.ktx.e
import com.jallavio.framework.ktx.i
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.core.manager.TokenManager
import com.nj.wellsign.features.main.directory.AccountIdentity
import com.nj.wellsign.features.main.files.FileType
import com.nj.wellsign.features.reader.presentation.activity.FinishedReaderActivity
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.thirdparty.parse.LocalDataManager
import com.nj.wellsign.thirdparty.parse.attachments
import com.nj.wellsign.thirdparty.parse.parseRepository
import com.parse.ParseObject
import java.io.File
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object FinishedDocuments : InternalDocuments() {

    // region Public Methods

    /**
     * 处理已完成文件, 校验并打开文件。
     * @param currentIndex 打开阅读页时传入的索引
     */
    fun process(
        objectId: String?, openDocument: Boolean = true,
        currentIndex: Int = 0, showLoading: ((Boolean, String?) -> Unit)? = null, loadingText: String? = null,
        identity: AccountIdentity? = null,
        successBlock: ((handled: Boolean) -> Unit)? = null
    ) {
        // A null or empty id returns silently, so neither showLoading nor successBlock is ever
        // invoked.
        if (objectId.isNullOrEmpty()) return
        // Each validation step below throws instead of returning, so every failure ends here with
        // loading hidden and successBlock(false).
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            e("处理已完成文件, ${throwable.message}")
            showLoading?.invoke(false, null)
            successBlock?.invoke(false)
            TipsToast.error("出错了，文件下载失败${throwable.localizedMessage}")
        }
        // GlobalScope ties the work to no lifecycle, and Dispatchers.Main lets the callbacks touch
        // UI directly.
        GlobalScope.launch(Dispatchers.Main + exceptionHandler) {
            // The token from the passed identity is tried first, then the current IdentityManager
            // identity's token. If identity is null, the first lookup runs with a null token.
            val parseObject = parseRepository.getByIdWithSessionToken(FileType.Finished, objectId, identity?.fileToken) ?: parseRepository.getByIdWithSessionToken(FileType.Finished, objectId, IdentityManager.getIdentity()?.fileToken) ?: throw Throwable("No parse object found with object id $objectId!")
            i("处理已完成文件, parseObject = $parseObject")

            val asyncConvert = parseObject.get("asyncConvert")
            i("处理已完成文件, asyncConvert = $asyncConvert")
            // Any non-null asyncConvert value aborts with a message asking the user to retry in
            // five minutes.
            if (asyncConvert != null) {
                throw Throwable("文件笔迹较多，请5分钟后再操作")
            }

            // The record's own bucketName wins, and TokenManager's bucket is only the fallback.
            val bucketName = parseObject.getString("bucketName") ?: TokenManager.getBucketName() ?: throw Throwable("Bucket name must not be null or empty!")
            i("处理已完成文件，bucketName = $bucketName")

            val attachments = parseObject.attachments ?: throw Throwable("No attachment found for opening!")
            for ((index, attachment) in attachments.withIndex()) {
                i("处理已完成文件, 开始校验第${index + 1}/${attachments.size}个文件。")
                val ossUrl = attachment.ossUrl ?: throw Throwable("Oss url must not be null or empty!")
                val processedOssUrl = ossUrl.replaceSuffix("pdf") ?: throw Throwable("Oss url must not be null or empty!")
                val localUrl = attachment.localUrl ?: throw Throwable("Local url must not be null or empty!")
                val sequenceId = attachment.sequenceId ?: throw Throwable("Sequence id must not be null or empty")
                // Only a stored value of exactly 1 counts as the old source; a missing field or
                // any other number gives false.
                val oldFileSource = parseObject.getNumber("oldFileSource")?.toInt() == 1
                // Attachments are processed one at a time, so the first failure aborts the run
                // while earlier downloads stay on disk.
                ensureAttachmentDownloaded(attachment, processedOssUrl, localUrl, bucketName, sequenceId, oldFileSource, loadingText, showLoading)
                i("处理已完成文件, 校验第${index + 1}/${attachments.size}个文件完成。")
            }

            // Success is reported before processOpeningDocument runs, so successBlock(true) fires
            // even if the password check later blocks opening.
            showLoading?.invoke(false, null)
            successBlock?.invoke(true)

            // 打开文件
            if (openDocument) processOpeningDocument(parseObject, currentIndex)
        }
    }

    fun process(
        objectIdList: List<String?>?,
        loadingText: String? = null, showLoading: ((Boolean, String?) -> Unit)? = null,
        identity: AccountIdentity? = null,
        successBlock: ((handled: Boolean) -> Unit)? = null
    ) {
        if (objectIdList.isNullOrEmpty()) return
        // A single null or empty id rejects the whole list silently, with no callbacks.
        if (objectIdList.any { it.isNullOrEmpty() }) return
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            e("批量处理已完成文件, ${throwable.message}")
            showLoading?.invoke(false, null)
            successBlock?.invoke(false)
            // Unlike the single-id path, the toast shows only the raw exception message.
            TipsToast.error(throwable.message)
        }
        GlobalScope.launch(Dispatchers.Main + exceptionHandler) {
            for ((index, objectId) in objectIdList.withIndex()) {
                i("批量处理已完成文件, 开始校验第${index + 1}/${objectIdList.size}个文件。")
                if (objectId == null) throw IllegalArgumentException("Object id must not be null or empty!")
                // This lookup has no fallback to the IdentityManager token, unlike the single-id
                // overload.
                val parseObject = parseRepository.getByIdWithSessionToken(FileType.Finished, objectId, identity?.fileToken) ?: throw Throwable("No parse object found with object id $objectId!")
                i("批量处理已完成文件, parseObject = $parseObject")

                val asyncConvert = parseObject.get("asyncConvert")
                i("批量处理已完成文件, asyncConvert = $asyncConvert")
                if (asyncConvert != null) {
                    throw Throwable("文件笔迹较多，请5分钟后再操作")
                }

                val bucketName = parseObject.getString("bucketName") ?: TokenManager.getBucketName() ?: throw Throwable("Bucket name must not be null or empty!")
                i("批量处理已完成文件，bucketName = $bucketName")

                val attachments = parseObject.attachments ?: throw Throwable("No attachment found for opening!")
                for ((index, attachment) in attachments.withIndex()) {
                    i("批量处理已完成文件, 开始校验第${index + 1}/${attachments.size}个附件。")
                    val ossUrl = attachment.ossUrl ?: throw Throwable("Oss url must not be null or empty!")
                    val processedOssUrl = ossUrl.replaceSuffix("pdf") ?: throw Throwable("Oss url must not be null or empty!")
                    val localUrl = attachment.localUrl ?: throw Throwable("Local url must not be null or empty!")
                    val sequenceId = attachment.sequenceId ?: throw Throwable("Sequence id must not be null or empty")
                    val oldFileSource = parseObject.getNumber("oldFileSource")?.toInt() == 1
                    ensureAttachmentDownloaded(attachment, processedOssUrl, localUrl, bucketName, sequenceId, oldFileSource, loadingText, showLoading)
                    i("批量处理已完成文件, 校验第${index + 1}/${attachments.size}个附件完成。")
                }
                i("批量处理已完成文件, 校验第${index + 1}/${objectIdList.size}个文件完成。")
            }
            // Loading is hidden and success reported only after every id and attachment passes,
            // and nothing is opened.
            showLoading?.invoke(false, null)
            successBlock?.invoke(true)
        }
    }

    // endregion

    // 本地没有记录、本地保存的ossUrl与服务器不一致或本地文件不存在时需要下载
    suspend fun isNeedDownload(attachment: Attachment): Boolean = withContext(Dispatchers.IO) {
        // The checks run in order and the first failing one returns true: no local record, a
        // differing ossUrl, a null localUrl, then a missing file. The work runs on the IO
        // dispatcher because it reads local storage.
        val parseObject = LocalDataManager.getLocalParseObject(attachment.sequenceId) ?: return@withContext true
        val equal = parseObject.getString("ossUrl") == attachment.ossUrl
        i("处理已完成文件, 是否需要下载文件，本地保存的ossUrl和服务器ossUrl是否一致：$equal")
        if (!equal) return@withContext true
        val localUrl = attachment.localUrl ?: return@withContext true
        val file = File(localUrl)
        val isExist = file.exists()
        i("处理已完成文件, 是否需要下载文件，本地是否已经下载了固化文件：$isExist")
        if (!isExist) return@withContext true
        false
    }

    /**
     * Suspends through a download when one is needed and throws on failure, which the caller's
     * exception handler catches.
     */
    suspend fun ensureAttachmentDownloaded(
        attachment: Attachment, ossUrl: String, localUrl: String,
        bucketName: String, sequenceId: String, isOldVersionDocument: Boolean,
        loadingText: String? = null, showLoading: ((Boolean, String?) -> Unit)?
    ) {
        val needDownload = isNeedDownload(attachment)
        i("处理已完成文件, 是否需要下载文件：$needDownload")

        // 不需要下载文件时，直接返回
        if (!needDownload) return

        // 更新文件下载状态
        showLoading?.invoke(true, loadingText)

        // The folder is the text before the last slash, so "/data/x/doc.pdf" gives "/data/x".
        val originFolder = localUrl.substringBeforeLast("/")
        // A null result from mkFolder means the folder couldn't be created, which aborts before
        // any download starts.
        if (originFolder.mkFolder() == null) throw Throwable("Can't create origin folder!")

        i("处理已完成文件, 下载文件：ossUrl = $ossUrl")
        i("处理已完成文件, 下载文件：bucketName = $bucketName")
        i("处理已完成文件, 下载文件：localUrl = $localUrl")

        // 下载原始文件
        downloadAliyunOssObject(bucketName, ensureOssUrlRelative(ossUrl), localUrl, isOldVersionDocument)
        // The local record is updated only after the download returns, so a failed download leaves
        // isNeedDownload true on the next attempt.
        i("处理已完成文件, 下载文件：原始文件下载完成")

        // 更新本地数据库中的记录
        updateLocalParseDatabase(sequenceId, ossUrl)
    }

    private suspend fun processOpeningDocument(parseObject: ParseObject, currentIndex: Int) {
        // When verifyPassword returns false, the reader is not started and nothing is reported,
        // because successBlock has already been called.
        if (!verifyPassword(parseObject)) return
        FinishedReaderActivity.start(parseObject, currentIndex)
    }
}
