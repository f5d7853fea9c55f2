/*
 * Opens a self-sign document by its object id: it fetches the record on the main dispatcher, then
 * checks each attachment in turn against the local records and downloads the origin PDF into the
 * rendering path when needed. After all attachments are checked, it either finishes the detail
 * screen if the reader is already in the task, or hides loading and opens the reader once the
 * password is verified. Any error thrown inside the coroutine goes to one handler, which logs it,
 * hides loading and shows an error toast.
 */
package com.nj.wellsign.core.document

import com.jallavio.framework.ktx.e
import com.jallavio.framework.ktx.i
import com.jallavio.framework.manager.ActivityManager
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.core.manager.TokenManager
import com.nj.wellsign.features.main.files.FileType
import com.nj.wellsign.features.reader.presentation.activity.SelfSignReaderActivity
import com.nj.wellsign.features.signdetail.SignDetailActivity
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

/**
 * The self sign documents helper.
 */
object SelfSignDocuments : InternalDocuments() {

    /**
     * A null or empty id returns at once, with no loading shown and no error raised.
     */
    fun open(
        objectId: String?,
        fileIndex: Int = 0,
        showLoading: ((Boolean, String?) -> Unit)? = null,
    ) {
        if (objectId.isNullOrEmpty()) return

        // Every throw in the coroutine below ends here, so a failure at any step still hides the
        // loading indicator.
        val handle = CoroutineExceptionHandler { _, exception ->
            e(this, "待我签打开文件, ${exception.message}")
            showLoading?.invoke(false, null)
            TipsToast.error(exception.message)
        }

        // The coroutine runs on the main dispatcher, so the loading callback and activity calls
        // run on the main thread. Attachments are handled one after another, and the first failure
        // stops the remaining ones and opens no screen.
        GlobalScope.launch(Dispatchers.Main + handle) {
            val parseObject = parseRepository.getByIdWithSessionToken(
                fileType = FileType.SelfSign,
                objectId = objectId
            ) ?: throw Throwable("No parse object found with object id $objectId!")
            i(this@SelfSignDocuments, "待我签打开文件, parseObject = $parseObject")

            // 获取bucketName
            val bucketName = parseObject.getString("bucketName") ?: TokenManager.bucketName
            ?: throw Throwable("Bucket name must not be null or empty!")
            i(this@SelfSignDocuments, "待我签打开文件，bucketName = $bucketName")


            // A null list throws. An empty list skips the loop and goes straight to opening.
            val attachments = parseObject.attachments
                ?: throw Throwable("No attachment found for opening!")

            attachments.forEachIndexed { index, attachment ->
                i(
                    this@SelfSignDocuments,
                    "待我签打开文件, 开始校验第${index + 1}/${attachments.size}个文件。"
                )

                // 获取源文件地址, 源文件为PDF格式, 所以需要替换后缀名
                val originUrl = attachment.originUrl ?: attachment.ossUrl
                ?: throw Throwable("Origin url must not be null or empty!")
                // A null result from the suffix replacement throws with the same message as a
                // missing url.
                val replacedOriginUrl = originUrl.replaceSuffix("pdf")
                ?: throw Throwable("Origin url must not be null or empty!")

                // 获取渲染文件地址
                val renderingUrl =
                    attachment.renderingUrl ?: throw Throwable("Rendering url must not be null or empty!")
                // The sequence id keys the local record that isNeedDownload reads and
                // updateLocalParseDatabase writes.
                val sequenceId = attachment.sequenceId ?: throw Throwable("Sequence id must not be null or empty")

                ensureAttachmentDownloaded(
                    attachment = attachment,
                    originUrl = replacedOriginUrl,
                    renderingUrl = renderingUrl,
                    bucketName = bucketName,
                    sequenceId = sequenceId,
                    showLoading = showLoading,
                )
                i(
                    this@SelfSignDocuments,
                    "待我签打开文件, 校验第${index + 1}/${attachments.size}个文件完成。"
                )
            }
            // When the reader already exists, only the detail screen is finished, so fileIndex is
            // not used on this branch.
            if (ActivityManager.isActivityExistsInTask(SelfSignReaderActivity::class.java)) {
                ActivityManager.finishActivity(SignDetailActivity::class.java)
                showLoading?.invoke(false, null)
            } else {
                showLoading?.invoke(false, null)
                processOpeningDocument(parseObject, fileIndex)
            }
        }
    }

    /**
     * 待我签文件校验渲染文件和源文件
     *
     * @param attachment 附件
     * @param originUrl 源文件ossUrl
     * @param renderingUrl 渲染文件路径
     * @param bucketName bucket名称
     * @param sequenceId sequenceId
     * @param showLoading 加载进度
     */
    private suspend fun ensureAttachmentDownloaded(
        attachment: Attachment,
        originUrl: String,
        renderingUrl: String,
        bucketName: String,
        sequenceId: String,
        showLoading: ((Boolean, String?) -> Unit)?
    ) {
        // If nothing needs downloading, the method returns before loading is shown.
        var isNeedDownload = isNeedDownload(attachment)
        i(this, "待我签打开文件, 是否需要下载文件：$isNeedDownload")
        if (!isNeedDownload) return

        // 文件不完整，开始下载文件
        // 开始加载
        showLoading?.invoke(true, null)

        // 创建一个新的文件夹
        if (renderingUrl.substringBeforeLast("/").mkFolder() == null) {
            // The folder is the parent of the rendering path; for example, "/a/b/c.pdf" gives
            // "/a/b".
            throw Throwable("Can't create origin folder!")
        }

        i(this, "待我签打开文件, 下载文件：originUrl = $originUrl")
        i(this, "待我签打开文件, 下载文件：renderingUrl = $renderingUrl")// 下载文件
        // The adjusted origin url is the object key that is fetched, and the file is written to
        // renderingUrl.
        val adjustedOriginUrl = ensureOssUrlRelative(originUrl)
        downloadAliyunOssObject(bucketName, adjustedOriginUrl, renderingUrl, false)
        i(this, "待我签打开文件, 下载文件：原始文件下载完成")

        // The suffix-replaced origin url, not the adjusted one, is saved under the sequence id.
        updateLocalParseDatabase(sequenceId, originUrl)
    }

    /**
     * 是否需要下载文件
     *
     * @param attachment 附件
     */
    private suspend fun isNeedDownload(attachment: Attachment): Boolean = withContext(Dispatchers.IO) {
        // This runs on the IO dispatcher. If there is no local record for the sequence id, the
        // file counts as needing a download.
        val localParseObject = LocalDataManager.getLocalParseObject(attachment.sequenceId)
            ?: return@withContext true

        // 校验本地存储的ossUrl和服务器ossUrl是否一致，不一致则要重新下载文件
        val isSameFile = localParseObject.getString("ossUrl") == attachment.ossUrl
        i(
            this@SelfSignDocuments,
            "待我签打开文件, 是否需要下载文件，本地保存的ossUrl和服务器ossUrl是否一致：$isSameFile"
        )
        // If the stored ossUrl differs from the server's, the file is downloaded again without
        // checking whether it exists on disk.
        if (!isSameFile) return@withContext true

        // 校验本地是否已经下载了待签文件
        val isLocalFileExists = attachment.renderingUrl?.let { renderingUrl ->
            File(renderingUrl).exists()
        } ?: return@withContext true
        i(this@SelfSignDocuments, "待我签打开文件, 是否需要下载文件，本地是否已经下载了待签文件：$isLocalFileExists")

        // If the record matches and the file exists, this returns false and no download happens. A
        // null rendering path returns true earlier.
        return@withContext !isLocalFileExists
    }

    /**
     * 处理待我签打开文件
     *
     * @param parseObject 由 objectId 获取的 [ParseObject]
     * @param fileIndex 文件索引
     */
    private suspend fun processOpeningDocument(parseObject: ParseObject, fileIndex: Int) {
        // 密码校验通过后才打开
        if (verifyPassword(parseObject))
            // If verification fails, nothing opens, and loading has already been hidden by open.
            SelfSignReaderActivity.start(parseObject, fileIndex)
    }

}
