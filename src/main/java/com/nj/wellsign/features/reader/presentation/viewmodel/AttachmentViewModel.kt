/*
 * Drives an attachment viewer and its export. initAttachmentUiState reads the flow's attachments
 * from a ParseObject, resolves a preview url for each and builds the UI state. showNextAttachment
 * and showPreviousAttachment then move currentIndex through that list. onExport closes the export
 * sheet and sends a single attachment, or a zip of several, to exportAttachment after
 * validateAttachmentLocal has downloaded any file that is not already local. Sharing goes through
 * ShareUtil.shareFile with no target package, to WeChat through an intent, ShareSDK or the WeChat
 * SDK, or to QQ by package name.
 */
package com.nj.wellsign.features.reader.presentation.viewmodel

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.application.AppConfig
import com.nj.wellsign.core.basic.BaseViewModel
import com.nj.wellsign.core.document.DraftBoxDocuments
import com.nj.wellsign.core.manager.TokenManager
import com.nj.wellsign.core.model.FileFormat
import com.nj.wellsign.core.state.EmptyEvent
import com.nj.wellsign.core.utils.StringUtils
import com.nj.wellsign.core.utils.ZipArchiveUtils
import com.nj.wellsign.core.utils.ZipSourceFile
import com.nj.wellsign.core.utils.ov.ShareUtil
import com.nj.wellsign.core.utils.ov.SystemUtil
import com.nj.wellsign.features.export.ExportContent
import com.nj.wellsign.features.export.ExportRequest
import com.nj.wellsign.features.reader.domain.usecase.DownloadOssObjectUseCase
import com.nj.wellsign.features.reader.domain.usecase.GetAttachmentPreviewUrlUseCase
import com.nj.wellsign.features.reader.presentation.state.AttachmentUiState
import com.nj.wellsign.features.signflow.SignFlowAttachment
import com.nj.wellsign.thirdparty.parse.getFlowAttachments
import com.parse.ParseObject
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXFileObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AttachmentViewModel @Inject constructor(
    private val downloadOssObject: DownloadOssObjectUseCase,
    private val getAttachmentPreviewUrl: GetAttachmentPreviewUrlUseCase,
) : BaseViewModel<AttachmentUiState, EmptyEvent>() {

    override fun getInitialState(): AttachmentUiState = AttachmentUiState()

    /**
     * A null parseObject, or getFlowAttachments returning null, throws inside launchSafely. An
     * attachment with a null ossUrl is dropped rather than failing. startIndex is not clamped, so
     * an index past the end leaves currentAttachment null through getOrNull.
     */
    fun initAttachmentUiState(parseObject: ParseObject?, startIndex: Int) {
        launchSafely {
            val object_ =
                parseObject ?: throw Throwable("附件列表为空")
            val list = object_.getFlowAttachments()?.mapNotNull {
                val ossUrl = it.ossUrl ?: return@mapNotNull null
                val url = if (ossUrl.startsWith("http").not()) {
                    "https://${AppConfig.DEF_DOWNLOAD_DOMAIN}/$ossUrl"
                } else {
                    ossUrl
                }
                // Images are shown straight from the url. Every other type goes through
                // getAttachmentPreviewUrl, once per attachment, in sequence inside this coroutine.
                val finalOssUrl = when (it.type.isImage) {
                    true -> url
                    else -> getAttachmentPreviewUrl(url)
                }
                it.copy(previewUrl = finalOssUrl)
            } ?: throw Throwable("附件列表为空")

            updateUiState { buildUiState(list, startIndex, object_, it) }
        }
    }

    private fun buildUiState(
        list: List<SignFlowAttachment>,
        index: Int,
        parseObject: ParseObject,
        previous: AttachmentUiState
    ): AttachmentUiState {
        // getOrNull keeps an out-of-range index from throwing. With 3 items and index 2,
        // hasPrevious is true and hasNext is false. An empty list at index 0 gives hasNext false,
        // since 0 < -1 fails.
        val currentAttachment = list.getOrNull(index)
        val hasPrevious = index > 0
        val hasNext = index < list.size - 1
        // canDownload is null when the key is absent, so isDownloadEnable is false only when
        // downLoadPermit is present and false. A missing key or a true value both enable download.
        val canDownload =
            if (parseObject.containsKey("downLoadPermit")) parseObject.getBoolean("downLoadPermit") else null
        val isNotEnabled = canDownload != false
        // Download is hidden for objects of class "filed", whatever the permit flag says.
        val isFiled = (parseObject.className == "filed")
        // A missing name falls back to a 10-character StringUtils.random value, and that title
        // also becomes the zip name in onExportUnionAttachment.
        val title = parseObject.getString("name") ?: StringUtils.random(10)
        return previous.copy(
            attachmentList = list,
            currentIndex = index,
            currentAttachment = currentAttachment,
            isPreviousEnable = hasPrevious,
            isNextEnable = hasNext,
            isDownloadEnable = isNotEnabled,
            isDownloadVisible = !isFiled,
            flowTheme = title
        )
    }

    fun onExport(activity: FragmentActivity, scenario: ExportRequest) {
        // showExportSheet is cleared before either export branch starts.
        updateUiState { it.copy(showExportSheet = null) }
        // Any other content type does nothing beyond closing the sheet.
        when (val t = scenario.content) {
            is ExportContent.MergedFlowAttachments -> onExportUnionAttachment(activity, scenario, t)
            is ExportContent.SingleFlowAttachment -> onExportAttachment(activity, scenario, t)
            else -> Unit
        }
    }

    private fun onExportAttachment(
        activity: FragmentActivity,
        scenario: ExportRequest,
        content: ExportContent.SingleFlowAttachment
    ) {
        launchSafely(showLoading = true) {
            val attachment = content.attachment
            // The attachment's url is overwritten in place with the local path, so a later export
            // of the same object skips the download while that file still exists.
            attachment.url = validateAttachmentLocal(attachment)

            exportAttachment(activity, scenario, attachment)
        }
    }

    private fun onExportUnionAttachment(
        activity: FragmentActivity,
        scenario: ExportRequest,
        content: ExportContent.MergedFlowAttachments
    ) {
        launchSafely(showLoading = true) {

            val attachmentList = content.attachments
            // Downloads run one after another, and a failure in any of them stops the export
            // before zipping.
            attachmentList.forEach {
                it.url = validateAttachmentLocal(it)
            }
            // The zip is written to cacheDir as "<flowTheme>_附件.zip", so another merged export of
            // a flow with the same title uses the same path.
            val mergedName = "${uiState.value.flowTheme}_附件"
            // 压缩文件
            val output = File(
                AppHelper.application.cacheDir,
                "$mergedName.zip"
            ).absolutePath
            // Attachments whose url does not exist are left out of the zip without any error.
            val zipSourceFileList =
                attachmentList.mapNotNull {
                    it.url?.takeIf { url -> FileUtils.isFileExists(url) }
                        ?.let { url -> ZipSourceFile(File(url), it.name) }
                }
            // A false result from zipFiles becomes a thrown Throwable inside launchSafely. An
            // empty source list is still passed to zipFiles.
            if (!ZipArchiveUtils.zipFiles(zipSourceFileList, output)) {
                throw Throwable(MSG_ZIP_CREATE_FAILED)
            }
            // The merged attachment has no ossUrl, but its url already points to the zip, so
            // nothing is downloaded for it.
            val mergedAttachment = SignFlowAttachment(
                type = FileFormat.ZIP,
                name = mergedName,
                url = output
            )
            exportAttachment(activity, scenario, mergedAttachment)
        }
    }

    private fun exportAttachment(
        activity: FragmentActivity,
        scenario: ExportRequest,
        attachment: SignFlowAttachment
    ) {
        // Each branch reads attachment.url, which both callers have already set to a local path.
        launchSafely {
            when (scenario) {
                is ExportRequest.ShareToExternalApps -> {
                    ShareUtil.shareFile(
                        activity,
                        attachment.name,
                        attachment.url,
                        null
                    )
                }

                is ExportRequest.ShareToWechat -> {
                    // The !! throws inside this launchSafely block if url is null.
                    shareFileToWechat(activity, attachment.url!!)
                }

                is ExportRequest.ShareToTencentQQ -> {
                    // 判断手机是否安装QQ
                    if (!SystemUtil.isQQInstalled(AppHelper.application)) {
                        TipsToast.infos.show("QQ未安装")
                        // Returning here only leaves this coroutine block after the toast, and no
                        // share is attempted.
                        return@launchSafely
                    }
                    ShareUtil.shareFile(
                        activity,
                        attachment.name,
                        attachment.url,
                        "com.tencent.mobileqq"
                    )
                }

                else -> Unit
            }
        }
    }

    /**
     * Runs on IO. If the url names no existing file, it downloads into cacheDir as "<name>.<extension>" and
     * returns that path. Two attachments with the same name and type share one path.
     */
    private suspend fun validateAttachmentLocal(it: SignFlowAttachment) =
        withContext(Dispatchers.IO) {
            // A url that names no existing file takes the download path. Otherwise the existing
            // path is returned unchanged.
            if (FileUtils.isFileExists(it.url).not()) {
                // Bucket and ossUrl are checked before any file is created, so a missing value
                // fails without touching cacheDir.
                val bucketName = TokenManager.bucketName
                    ?: throw Throwable(MSG_BUCKET_NULL)

                val ossUrl = it.ossUrl
                    ?: throw Throwable(MSG_DOWNLOAD_URL_NULL)

                // 下载附件
                val suffix = it.type.extension
                // File(...).name keeps only the last path segment, so a name "dir/report" with
                // extension pdf becomes "report.pdf" directly in cacheDir.
                val localFilePath = File(
                    AppHelper.application.cacheDir,
                    File("${it.name}.$suffix").name
                ).absolutePath
                // Any old file at that path is deleted first, so an earlier download under the
                // same name is replaced.
                if (FileUtils.createFileByDeleteOldFile(localFilePath).not()) {
                    throw Throwable(MSG_CREATE_FILE_FAILED)
                }

                // ossUrl passes through ensureOssUrlRelative before it is used as the object key,
                // and the download writes into the file just created.
                val relative = DraftBoxDocuments.ensureOssUrlRelative(ossUrl)
                downloadOssObject(bucketName, relative, localFilePath)
                localFilePath
            } else {
                // This !! is reached only after isFileExists returned true for it.url.
                it.url!!
            }
        }

    /**
     * The checks run in order: WeChat installed, then file exists. Each failure shows a toast and
     * returns without sharing.
     */
    private fun shareFileToWechat(context: FragmentActivity, filePath: String) {

        // 判断手机是否安装微信
        if (!SystemUtil.isWechatInstalled(context)) {
            TipsToast.infos.show("微信未安装")
            return
        }
        if (!FileUtils.isFileExists(filePath)) {
            TipsToast.infos.show("文件不存在")
            return
        }
        val file = File(filePath)

        // The format guessed from the path supplies both the intent's MIME type and the thumbnail
        // icon.
        val attachmentType = FileFormat.fromUrl(filePath)
        // From Android Q, or when FileUtils.getLength(filePath) is at least 10 * 1024 * 1024 = 10,485,760, the
        // file goes through a FileProvider intent. Otherwise the WeChat SDK file object is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
            FileUtils.getLength(filePath) >= 10 * 1024 * 1024
        ) {
            // The authority is the package name plus ".fileprovider". getUriForFile throws unless
            // a FileProvider with that authority covers this file.
            val uri: Uri = FileProvider.getUriForFile(
                context,
                context.packageName.toString() + ".fileprovider",
                file
            )
            //分享文件，不是分享链接
            val intent = Intent(Intent.ACTION_SEND)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setType(attachmentType.mimeType)
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.setPackage("com.tencent.mm")
            // The read grant lets WeChat open the content Uri, and setPackage limits the send to
            // WeChat's package.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            //确定微信是否有文件可以打开。
            val activity = context.packageManager.resolveActivity(intent, 0)
            // When no WeChat activity resolves for this intent, sharing falls back to ShareSDK's
            // Wechat platform with the absolute file path.
            if (activity != null) {
                context.startActivity(intent)
            } else {
                val platform: Platform = ShareSDK.getPlatform(Wechat.NAME)
                val shareParams = Platform.ShareParams().apply {
                    setShareType(Platform.SHARE_FILE)
                    setTitle(file.name)
                    setFilePath(file.absolutePath)
                }
                platform.share(shareParams)
            }
        } else {
            // Below Android Q and under 10,485,760 bytes, the file path goes straight into the
            // WeChat SDK file object, with a thumbnail taken from the format icon.
            val wxFileObject = WXFileObject()
            val filePathDecode = file.absolutePath
            wxFileObject.setFilePath(filePathDecode)
            val wxMediaMessage = WXMediaMessage(wxFileObject)
            wxMediaMessage.title = file.name
            //根据文件类型设置预览图
            val iconResId = attachmentType.getIconResource()
            val drawable = ImageUtils.getBitmap(iconResId)
            // The icon bitmap is JPEG-compressed at quality 10, which keeps thumbData small.
            wxMediaMessage.thumbData = ImageUtils.bitmap2Bytes(
                drawable,
                Bitmap.CompressFormat.JPEG,
                10
            )

            //创建发送消息请求的对象
            val req = SendMessageToWX.Req()
            // 设置唯一标识传递参数
            req.transaction = System.currentTimeMillis().toString()
            // 添加文件对象
            req.message = wxMediaMessage
            //要发送的场景
            req.scene = SendMessageToWX.Req.WXSceneSession
            //创建WXAPI
            val app_id = "YOUR_WECHAT_APP_ID"
            val wxapi = WXAPIFactory.createWXAPI(context, app_id, true)
            wxapi.registerApp(app_id)
            //发送
            wxapi.sendReq(req)
            // The bitmap is recycled only after sendReq, because thumbData already holds its
            // compressed bytes.
            drawable.recycle()
        }
    }

    /**
     * At the last item the state is returned unchanged. Otherwise the index moves one step, the
     * new name is toasted and both button flags are recomputed. For example, 3 items at index 1
     * move to 2 with isNextEnable false.
     */
    fun showNextAttachment() {
        updateUiState {
            val i = it.currentIndex + 1
            if (i >= it.attachmentList.size) return@updateUiState it
            val attachment = it.attachmentList.getOrNull(i)
            attachment?.name?.let { name -> TipsToast.infos.show(name) }
            it.copy(
                currentIndex = i,
                currentAttachment = attachment,
                isPreviousEnable = i > 0,
                isNextEnable = i < it.attachmentList.size - 1,
            )
        }
    }

    /**
     * Works like showNextAttachment in the other direction: at index 0 the state is returned
     * unchanged, and from index 1 it moves to 0 with isPreviousEnable false.
     */
    fun showPreviousAttachment() {
        updateUiState {
            val i = it.currentIndex - 1
            if (i < 0) return@updateUiState it
            val attachment = it.attachmentList.getOrNull(i)
            attachment?.name?.let { name -> TipsToast.infos.show(name) }
            it.copy(
                currentIndex = i,
                currentAttachment = attachment,
                isPreviousEnable = i > 0,
                isNextEnable = i < it.attachmentList.size - 1,
            )
        }
    }

    /**
     * These messages are thrown inside launchSafely blocks when the bucket, the ossUrl, file
     * creation or zipping fails.
     */
    companion object {
        private const val MSG_BUCKET_NULL = "Bucket name must not be null or empty!"
        private const val MSG_DOWNLOAD_URL_NULL = "Download url must not be null or empty!"
        private const val MSG_CREATE_FILE_FAILED = "Create file failed!"
        private const val MSG_ZIP_CREATE_FAILED = "Zip file create failed!"
    }
}
