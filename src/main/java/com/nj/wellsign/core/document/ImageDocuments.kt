/*
 * Turns external images into a PDF and registers it as a draft-box document. import parses a JSON
 * list of image paths, and image2Pdf asks the user for a name and an original-image choice through
 * ensureDocumentNameValid. Unless the original option is picked, each image is compressed with
 * Luban through compressImageFile, and WellSign then writes the PDF into the cache folder. A
 * ParseObject built for the PDF then goes through upload, registration, local copies, database
 * writes and draft-box processing in that order, with each step reading fields set by the one
 * before. uploadHeadImage is a separate OSS upload for an avatar image.
 */
package com.nj.wellsign.core.document

import android.graphics.BitmapFactory
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.OSSRequest
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.google.gson.reflect.TypeToken
import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.ktx.format
import com.jallavio.framework.ktx.e
import com.jallavio.framework.ktx.filterEmoji
import com.jallavio.framework.ktx.gson
import com.jallavio.framework.ktx.i
import com.jallavio.framework.ktx.random
import com.jallavio.framework.manager.ActivityManager
import com.jallavio.framework.model.DateFormatPattern
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.ov.NameFileDialog
import com.nj.wellsign.core.manager.OssClientManager
import com.nj.wellsign.core.manager.TokenManager
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.main.MainActivity
import com.nj.wellsign.features.main.files.FileType
import com.nj.wellsign.thirdparty.parse.setAdditionalProperty
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.parse.ParseObject
import java.io.File
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import top.zibin.luban.CompressionPredicate
import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener

/**
 * Image导入处理类
 */
object ImageDocuments : ExternalDocuments() {


    /**
     * Luban filter that only decides whether a given image should be compressed; it is built once
     * on first use and shared by every compressImageFile call.
     */
    val filter: CompressionPredicate by lazy {
        CompressionPredicate { path ->
            if (path.isNullOrEmpty()) {
                // Throwing here aborts the predicate rather than returning a decision, so empty
                // paths and GIFs both surface as errors from the compression.
                throw Throwable("path is null or empty")
            }
            // Extension after the last dot, lowercased: "a/B.JPG" gives "jpg", while "a/b" and
            // "a/b." give null.
            val suffix = with(path.lastIndexOf('.')) {
                if (this == -1 || this == path.lastIndex) {
                    null
                } else {
                    path.substring(this + 1).lowercase(Locale.ROOT)
                }
            }?.lowercase(Locale.ROOT)
            if (suffix == "gif") {
                throw Throwable("gif is not supported")
            }
            // Decodes the full bitmap only to read its dimensions, then recycles it at once so the
            // pixels are not kept.
            val option = BitmapFactory.decodeFile(path)
            val height = option.height
            val width = option.width
            option.recycle()
            // True when both sides exceed 1800 or the area exceeds 1800*1800 = 3,240,000. For
            // example, 2000x1000 gives false (2,000,000 px), 3000x1200 gives true (3,600,000 px)
            // and 1900x1900 gives true.
            height > 1800 && width > 1800 || height * width > (1800 * 1800)
        }
    }


    /**
     * 将原始图片压缩后生成文件
     * @param imageFilePath 原始图片文件路径
     */
    suspend fun compressImageFile(imageFilePath: String): String =
        withContext(Dispatchers.Main) {
            // Suspends until the Luban listener resumes with the compressed file's absolute path
            // or fails with its error.
            suspendCancellableCoroutine { continuation ->
                val imageFile = File(imageFilePath)
                if (!imageFile.exists()) {
                    throw Throwable("Image file does not exist!")
                }
                // ignoreBy(300) is Luban's size threshold in KB, so files smaller than that are
                // left out of compression, and the filter above is consulted as well.
                Luban.with(AppHelper.application)
                    .load(imageFile)
                    .ignoreBy(300)
                    .filter(filter)
                    .setCompressListener(object : OnNewCompressListener {
                        override fun onStart() {
                        }

                        override fun onSuccess(source: String, file: File) {
                            // The result is the output file's path and not the source path, so
                            // callers replace their list entries with it.
                            continuation.resume(file.absolutePath)
                        }

                        override fun onError(source: String, e: Throwable?) {
                            // A null error from Luban is still turned into a failure, so the
                            // coroutine never stays suspended on an error.
                            continuation.resumeWithException(e ?: Throwable("Image compress failed!"))
                        }

                    }).launch()
            }
        }

    /**
     * 弹窗确认文档名称，返回包含fileName和original的JSON字符串
     * @param documentName 文件名
     */
    override suspend fun ensureDocumentNameValid(documentName: String?): String {
        // With no name given, the current time in DATE_TIME_DOT format is suggested instead.
        val suggestedName = documentName ?: Date().format(DateFormatPattern.DATE_TIME_DOT)
        ?: throw Throwable("generate file name error")
        // The dialog needs an AppCompatActivity: the top activity is used if it is one, otherwise
        // the MainActivity instance is looked up.
        val topActivity = ActivityManager.top()
        val activity =
            if (topActivity is AppCompatActivity) topActivity else ActivityManager.getActivity(
                MainActivity::class.java
            )
                ?: throw Throwable("Current activity is not supported")
        // Stays suspended until the dialog's FileNameListener resumes with the JSON string. Emoji
        // are stripped from the suggested name before it is shown.
        return suspendCancellableCoroutine { continuation ->
            NameFileDialog.Builder(activity)
                .setTitle("确认生成文档")
                .setDefaultFileName(suggestedName.filterEmoji().toString())
                .setShowOriginalImageMenu(true)
                .setFileNamedListener(FileNameListener(continuation))
                .build()
                .show()
        }
    }


    /**
     * 图片转PDF
     * @param imageList 图片路径列表
     */
    suspend fun image2Pdf(imageList: MutableList<String>): String {
        // The JSON from the dialog is parsed back into a map here, so a missing or non-string
        // fileName is rejected.
        val resultJson = ensureDocumentNameValid(null)
        val resultMap =
            gson(true).fromJson<Map<String, Any>>(
                resultJson,
                object : TypeToken<Map<String, Any>>() {}.type
            )
        val fileName = resultMap["fileName"] as? String
        if (fileName == null) {
            throw Throwable("Image file name must not be null or empty!")
        }
        i("导入外部图片，图片转PDF，fileName = $fileName")
        // An absent or non-boolean original flag counts as false, which means the images will be
        // compressed.
        val isOriginal = resultMap["original"] as? Boolean ?: false
        i("导入外部图片，图片转PDF，original = $isOriginal")
        if (!isOriginal) {
            // Compresses images one at a time and overwrites each entry of the caller's list with
            // the compressed path, so the caller's list changes too.
            imageList.forEachIndexed { index, absolutePath ->
                val destPath = compressImageFile(absolutePath)
                imageList[index] = destPath
                i("导入外部图片，图片转PDF，第${index + 1}/${imageList.size}张图片压缩完成。")
            }
        }
        // The PDF is named after the user's chosen name and goes into the "cache" document folder,
        // for example <cache>/Report.pdf.
        val imageFilePath = withContext(Dispatchers.IO) { "${createDocumentFolder("cache")}/${fileName}.pdf" }
        i("导入外部图片，图片转PDF，imageFilePath = $imageFilePath")
        // WellSign reports success only as a boolean, so a false result is turned into an
        // exception.
        val result = withContext(Dispatchers.IO) { WellSign.image2PDF(imageFilePath, imageList, false) }
        if (!result) {
            throw Throwable("Image convert failed!")
        }
        i("导入外部图片，图片转PDF完成")
        return imageFilePath
    }

    /**
     * 图片转PDF
     * @param imageList 图片路径列表
     */
    suspend fun image2PdfForMerging(imageList: MutableList<String>): String {
        // No dialog here: the name is the day's date plus 10 random characters, and every image is
        // always compressed.
        val fileName = "${
            Date().format(DateFormatPattern.YEAR_MONTH_DAY_DASH) ?: throw Throwable("Image file name must not be null or empty!")
        }-${random(10)}"
        i("导入外部图片，图片转PDF，fileName = $fileName")
        imageList.forEachIndexed { index, absolutePath ->
            val destPath = compressImageFile(absolutePath)
            imageList[index] = destPath
            i("导入外部图片，图片转PDF，第${index + 1}/${imageList.size}张图片压缩完成。")
        }
        val imageFilePath = "${createDocumentFolder("cache")}/${fileName}.pdf"
        i("导入外部图片，图片转PDF，imageFilePath = $imageFilePath")
        val result = WellSign.image2PDF(imageFilePath, imageList, false)
        if (!result) {
            throw Throwable("Image convert failed!")
        }
        i("导入外部图片，图片转PDF完成")
        return imageFilePath
    }

    /**
     * 导入外部图片
     * @param documentUrl 外部图片路径列表的JSON
     * @param isCompressedFileCopy 此处未使用
     * @param isMergeFile 此处未使用
     * @param isSignFlowFile 此处未使用
     * @param showLoading 加载回调
     * @param successBlock 此处未使用
     */
    override fun import(
        documentUrl: String?,
        isCompressedFileCopy: Boolean,
        isMergeFile: Boolean,
        isSignFlowFile: Boolean,
        showLoading: (Boolean, String?) -> Unit,
        successBlock: ((ParseObject) -> Unit)?,
    ) {
        // Any failure inside the coroutine below ends here: it hides loading, shows the message as
        // a toast and logs it.
        val handler = CoroutineExceptionHandler { _, throwable ->
            showLoading(false, null)
            TipsToast.error(throwable.message)
            e("导入外部图片，${throwable.message}")
        }
        GlobalScope.launch(Dispatchers.Main + handler) {
            i("导入外部图片，图片转PDF，documentUrl = $documentUrl")
            // Malformed JSON becomes null, so both bad JSON and an empty list end in the same
            // "must not be empty" error.
            val imageList = try {
                documentUrl?.let {
                    gson(true).fromJson<MutableList<String>>(
                        it,
                        object : TypeToken<MutableList<String>>() {}.type
                    )
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
            if (imageList.isNullOrEmpty()) {
                throw Throwable("image list must not be empty")
            }
            val filePath = image2Pdf(imageList)

            // ********************************************************************************************************/
            // 步骤一：创建ParseObject，importingUrl设为生成的PDF路径
            // ********************************************************************************************************/
            val parseObject = ParseObject.create(FileType.DraftBox.className)
            if (parseObject == null) {
                throw Throwable("Create parseObject failed!")
            }
            showLoading(true, "上传文件...")
            parseObject.setAdditionalProperty("importingUrl", filePath)
            // Takes the base name of the PDF path, so "/x/cache/Report.pdf" gives "Report". A path
            // with no "/" or a name with no "." gives "".
            var fileName = filePath.run {
                if (indexOf("/") == -1 || indexOf("/") >= length) {
                    ""
                } else {
                    substringAfterLast("/", "")
                }
            }.substringBeforeLast(".", "")
            fileName.let { parseObject.put("fileName", it) }
            // ********************************************************************************************************/
            // 步骤二：上传到阿里云，成功后设置ossUrl和originUrl字段
            // ********************************************************************************************************/
            val ossUrl = uploadToAliyunOss(parseObject)
            i("导入外部图片，上传阿里云成功，ossUrl = $ossUrl")
            ossUrl?.let { parseObject.put("ossUrl", it) }
            ossUrl?.let { parseObject.put("originUrl", it) }

            showLoading(true, "注册文件...")
            // ********************************************************************************************************/
            // 步骤三：注册wsop，成功后设置sequenceId字段
            // ********************************************************************************************************/
            val sequenceId = registerToWsop(parseObject)
            i("导入外部图片，上传WSOP成功，sequenceId = $sequenceId")
            sequenceId?.let { parseObject.put("sequenceId", it) }

            showLoading(true, "复制文件...")
            // ********************************************************************************************************/
            // 步骤四：复制成原始文件和固化文件，设置originLocalUrl和localUrl字段
            // ********************************************************************************************************/
            run {
                // true makes the original copy and false the solidified copy. Their paths are
                // stored as originLocalUrl and localUrl.
                val originalLocalUrl = copyToSpecifiedCatalog(parseObject, true)
                i("导入外部图片，原始文件复制完成，originalLocalUrl = $originalLocalUrl")
                parseObject.setAdditionalProperty("originLocalUrl", originalLocalUrl)
                val solidifyLocalUrl = copyToSpecifiedCatalog(parseObject, false)
                i("导入外部图片，固化文件复制完成，solidifyLocalUrl = $solidifyLocalUrl")
                parseObject.setAdditionalProperty("localUrl", solidifyLocalUrl)
            }

            run {
                // 获取OSS URL的绝对路径，并设置originUrl和ossUrl字段
                val ossUrlAbsolute = ossUrl?.let { ensureOssUrlAbsolute(it) }
                i("导入外部图片，获取OSS URL绝对路径，ossUrlAbsolute = $ossUrlAbsolute")
                ossUrlAbsolute?.let { parseObject.put("originUrl", it) }
                ossUrlAbsolute?.let { parseObject.put("ossUrl", it) }
            }

            showLoading(true, "写入数据库...")
            // ********************************************************************************************************/
            // 步骤五：更新本地数据库和Parse数据库
            // ********************************************************************************************************/
            updateLocalParseDatabase(
                sequenceId = parseObject.getString("sequenceId"),
                ossUrl = parseObject.getString("ossUrl"),
            )
            updateParseDatabase(parseObject)
            i("导入外部图片，写入Parse数据库完成，parseObject = $parseObject")
            delay(200)
            showLoading(true, null)
            // Signals draft-box observers to reload now that the new record is stored.
            LiveDataBus.with("refresh_file_draft_box", Boolean::class.java).value = true

            // 交由草稿箱处理导入的文件
            DocumentDispatchers.draftBox.process(
                objectIdList = listOf(parseObject.objectId),
                checkCaSignedStatus = false,
                openDocument = true,
                showLoading = showLoading
            )
        }
    }


    /**
     * 上传头像
     * @param headImagePath 头像图片路径
     * @return 头像图片的objectKey
     */
    suspend fun uploadHeadImage(
        headImagePath: String
    ): Result<String?> =
        withContext(Dispatchers.Main) {
            suspendCancellableCoroutine {
                // Without a logged-in uid, a random 9-character id is used in its place, e.g. key
                // "head/<uid>/<uid>_logo.png".
                val uid = UserInfoManager.getUserInfo()?.uid ?: random(9)
                val objectKey = "head/$uid/${uid}_logo.png"
                val metadata = ObjectMetadata()
                // 设置Object的访问权限为公共读。
                metadata.setHeader("x-oss-object-acl", "public-read")
                val put = PutObjectRequest(
                    TokenManager.getBucketName(),
                    objectKey,
                    headImagePath
                ) //headImagePath是本地待上传的文件路径。
                // 通过ObjectMetadata设置Object的元信息。
                put.crC64 = OSSRequest.CRC64Config.YES
                put.metadata = metadata
                OssClientManager.getUploadClient()
                    .asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest?, PutObjectResult?> {
                        override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                            // The upload outcome is returned as a Result and never thrown: success
                            // carries the request's objectKey, and failure carries the client
                            // error, then the service error, then a generic one.
                            it.resume(Result.success(request?.objectKey))
                        }

                        override fun onFailure(
                            request: PutObjectRequest?,
                            clientException: ClientException?,
                            serviceException: ServiceException?
                        ) {
                            it.resume(
                                Result.failure<String>(
                                    clientException
                                        ?: serviceException
                                        ?: Throwable("Failed to upload image file.")
                                )
                            )
                        }
                    })
            }
        }
}
