/*
 * Imports a local external file into the draft box. It derives and checks a name, builds a
 * ParseObject, uploads the file to Aliyun OSS and registers the OSS key with the WellSign SDK to
 * get a sequence id. It then copies the file into an origin folder and a working folder and writes
 * the record locally and to Parse. Later steps read fields that earlier steps put on the
 * ParseObject (importingUrl, fileName, ossUrl, sequenceId), so the step order cannot be changed.
 * Callback-based OSS, SDK and dialog calls are turned into suspend functions with
 * suspendCancellableCoroutine.
 */
package com.nj.wellsign.core.document

import android.app.Activity
import com.alibaba.fastjson2.JSON
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.OSSRequest
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.ktx.format
import com.jallavio.framework.ktx.e
import com.jallavio.framework.ktx.filterEmoji
import com.jallavio.framework.ktx.i
import com.jallavio.framework.manager.ActivityManager
import com.jallavio.framework.model.DateFormatPattern
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.common.ov.NameFileDialog
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.core.manager.OssClientManager
import com.nj.wellsign.core.manager.TokenManager
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.core.utils.StringUtils
import com.nj.wellsign.core.utils.ov.FileUtil
import com.nj.wellsign.features.main.files.FileType
import com.nj.wellsign.features.media.presentation.ui.MediaActivity
import com.nj.wellsign.thirdparty.parse.getAdditionalProperty
import com.nj.wellsign.thirdparty.parse.parseRepository
import com.nj.wellsign.thirdparty.parse.setAdditionalProperty
import com.nj.wellsign.thirdparty.parse.updateSync
import com.nj.wellsign.young.wellsignsdk.bean.WSResult
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.parse.ParseObject
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

open class ExternalDocuments : BaseDocument() {

    /**
     * Filled only by registerToWsop, and only when the imported path's extension is ofd. The key
     * is the sequenceId returned by registration and the value is the realName flag from the same
     * response. No shown code removes entries.
     */
    val ofdDocumentRealNameStatusMap: MutableMap<String, Boolean> = mutableMapOf()

    /**
     * 导入外部文件
     */
    open fun import(
        documentUrl: String?,
        isCompressedFileCopy: Boolean = false,
        isMergeFile: Boolean = false,
        isSignFlowFile: Boolean = false,
        showLoading: (showOrHide: Boolean, content: String?) -> Unit,
        successBlock: ((ParseObject) -> Unit)? = null
    ) {
        // Every throwable in the launched pipeline ends here, including "Importing cancelled!"
        // from the rename dialog. It hides the loading indicator, shows the message as an error
        // toast and logs it. Steps that finished before the failure are not undone.
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            showLoading(false, null)
            TipsToast.error(throwable.message)
            e(this, "导入外部文件，" + throwable.message)
        }

        // Launched in GlobalScope on the main thread, so the import is not cancelled with any
        // caller scope; each suspend helper switches to IO on its own.
        GlobalScope.launch(Dispatchers.Main + exceptionHandler) {
            if (documentUrl.isNullOrEmpty()) throw Throwable("Invalid document url!")

            // The name is the text after the last slash. For "/sdcard/Download/contract.v2.pdf"
            // the name is "contract.v2.pdf", and substringBeforeLast gives "contract.v2". A path
            // with no slash, or a name with no dot, yields "", which ensureDocumentNameValid
            // rejects by throwing.
            val documentName = if (documentUrl.indexOf("/") == -1 || documentUrl.indexOf("/") >= documentUrl.length) ""
            else documentUrl.substringAfterLast("/", "")

            // 获取有效文档名称
            val finalDocumentName = ensureDocumentNameValid(documentName.substringBeforeLast(".", ""))

            // 生成ParseObject对象
            val parseObject = ParseObject.create(FileType.DraftBox.className)
                ?: throw Throwable("Create parseObject failed!")

            // The name may be replaced by the one the user types in the rename dialog; it is
            // stored without an extension.
            finalDocumentName?.let { parseObject.put("fileName", it) }
            // The source path is kept as an additional property; upload, page counting and both
            // copies read it from here.
            parseObject.setAdditionalProperty("importingUrl", documentUrl)

            // 上传阿里云OSS
            showLoading(true, "上传文件...")
            // The upload resumes with the relative OSS object key, not a full URL. It is stored as
            // both ossUrl and originUrl so that registerToWsop can read ossUrl.
            val ossUrl = uploadToAliyunOss(parseObject)
            ossUrl?.let { parseObject.put("ossUrl", it) }
            ossUrl?.let { parseObject.put("originUrl", it) }

            // 注册到WSOP
            showLoading(true, "注册文件...")
            // Registration needs ossUrl and fileName from the steps above. The sequenceId it
            // returns names the per-file folder used by the copies below.
            val sequenceId = registerToWsop(parseObject)
            sequenceId?.let { parseObject.put("sequenceId", it) }

            // 拷贝到指定目录
            showLoading(true, "复制文件...")
            // The same source file is copied twice, first into the origin folder and then into the
            // working folder; fileSize is measured on the working copy.
            val originLocalUrl = copyToSpecifiedCatalog(parseObject, true)
            parseObject.setAdditionalProperty("originLocalUrl", originLocalUrl)

            val localUrl = copyToSpecifiedCatalog(parseObject, false)
            parseObject.setAdditionalProperty("localUrl", localUrl)
            parseObject.put("fileSize", FileUtil.getFileSize(localUrl))

            // 替换为OSS绝对路径
            val ossAbsoluteUrl = ossUrl?.let { ensureOssUrlAbsolute(it) }
            // Only now is the relative key swapped for the absolute URL, after registration has
            // already used the relative form.
            ossAbsoluteUrl?.let { parseObject.put("originUrl", it) }
            ossAbsoluteUrl?.let { parseObject.put("ossUrl", it) }

            // 更新本地文件数据库
            showLoading(true, "写入数据库...")
            // Receives the sequenceId and the absolute ossUrl, since both fields were overwritten
            // above.
            updateLocalParseDatabase(parseObject.getString("sequenceId"),
                parseObject.getString("ossUrl"))
            // Adds ACL, owner, team and draft-box status fields to the object; see
            // updateParseDatabase.
            updateParseDatabase(parseObject)

            i(this@ExternalDocuments, "导入外部文件，写入Parse数据库完成，parseObject = $parseObject")

            // Waits 200 ms before signalling the draft box list to refresh. Assigning value
            // directly is possible here because this coroutine runs on Main.
            delay(200)
            LiveDataBus.with("refresh_file_draft_box", Boolean::class.java).value = true

            // Sign-flow and compressed-copy imports hand the object to the caller and stop with
            // loading hidden. A merge import calls successBlock and then still falls through to
            // draft-box processing. Plain imports go straight to processing, which receives
            // showLoading with the indicator still shown.
            if (isSignFlowFile || isCompressedFileCopy) {
                showLoading(false, null)
                successBlock?.invoke(parseObject)
                return@launch
            } else {
                if (isMergeFile) successBlock?.invoke(parseObject)
                showLoading(true, null)
                DocumentDispatchers.draftBox.process(
                    listOf(parseObject.objectId),
                    false,
                    true,
                    showLoading
                )
            }
        }
    }

    /**
     * Runs the same pipeline as import without progress messages or draft-box processing. Errors
     * are thrown to the caller instead of being toasted. When it returns, the object is never
     * null. The rename dialog can still appear, because ensureDocumentNameValid switches to Main
     * itself.
     */
    suspend fun importSuspend(documentUrl: String?): ParseObject? {
        return withContext(Dispatchers.IO) {
            if (documentUrl.isNullOrEmpty()) throw Throwable("Invalid document url!")

            val documentName = if (documentUrl.indexOf("/") == -1 || documentUrl.indexOf("/") >= documentUrl.length) ""
            else documentUrl.substringAfterLast("/", "")

            // 获取有效文档名称
            val finalDocumentName = ensureDocumentNameValid(documentName.substringBeforeLast(".", ""))

            // 生成ParseObject对象
            val parseObject = ParseObject.create(FileType.DraftBox.className)
                ?: throw Throwable("Create parseObject failed!")

            finalDocumentName?.let { parseObject.put("fileName", it) }
            parseObject.setAdditionalProperty("importingUrl", documentUrl)

            // 上传阿里云OSS
            val ossUrl = uploadToAliyunOss(parseObject)
            ossUrl?.let { parseObject.put("ossUrl", it) }
            ossUrl?.let { parseObject.put("originUrl", it) }

            // 注册到WSOP
            val sequenceId = registerToWsop(parseObject)
            sequenceId?.let { parseObject.put("sequenceId", it) }

            // 拷贝到指定目录
            val originLocalUrl = copyToSpecifiedCatalog(parseObject, true)
            parseObject.setAdditionalProperty("originLocalUrl", originLocalUrl)

            val localUrl = copyToSpecifiedCatalog(parseObject, false)
            parseObject.setAdditionalProperty("localUrl", localUrl)
            parseObject.put("fileSize", FileUtil.getFileSize(localUrl))

            // 替换为OSS绝对路径
            val ossAbsoluteUrl = ossUrl?.let { ensureOssUrlAbsolute(it) }
            ossAbsoluteUrl?.let { parseObject.put("originUrl", it) }
            ossAbsoluteUrl?.let { parseObject.put("ossUrl", it) }

            // 更新本地文件数据库
            updateLocalParseDatabase(parseObject.getString("sequenceId"),
                parseObject.getString("ossUrl")
            )
            updateParseDatabase(parseObject)


            // Uses postValue rather than assigning value, because this block runs on an IO thread.
            LiveDataBus.with("refresh_file_draft_box", Boolean::class.java).postValue(true)

            return@withContext parseObject
        }
    }

    /**
     * The target is <folder>/<sequenceId>/<fileName>.pdf, with the folder from
     * createDocumentFolder("origin") when toOriginal is true. The .pdf extension is fixed whatever
     * the source type. Example: sequenceId "S1" and fileName "contract" give
     * ".../S1/contract.pdf". The caller must have set sequenceId and fileName first, or this
     * throws.
     */
    open suspend fun copyToSpecifiedCatalog(parseObject: ParseObject, toOriginal: Boolean): String? = withContext(Dispatchers.IO) {
        val sequenceId = parseObject.getString("sequenceId") ?: throw Throwable("Invalid sequence id!")
        val documentName = parseObject.getString("fileName") ?: throw Throwable("Invalid document name!")
        val destinationPath = if (toOriginal) createDocumentFolder("origin") + "/$sequenceId/$documentName.pdf"
        else createDocumentFolder() + "/$sequenceId/$documentName.pdf"
        // A null from mkFolder or mkFile is treated as failure, and so is a missing source file.
        destinationPath.substringBeforeLast("/").mkFolder() ?: throw Throwable("Create document catalog failed!")
        val sourceUrl = parseObject.getAdditionalProperty("importingUrl") as String?
        val sourceFile = sourceUrl?.let { File(it) }
        if (sourceFile == null || sourceFile.exists().not()) throw Throwable("Source file not exist!")
        val destinationFile = destinationPath.mkFile() ?: throw Throwable("Create destination file failed!")
        // copyDocument reports through a Result; a failure is rethrown with its message, or a
        // default message when there is none.
        val result = copyDocument(FileInputStream(sourceFile), FileOutputStream(destinationFile))
        result.onFailure { throw Throwable(it.message ?: "Copy file failed!") }
        return@withContext destinationPath
    }

    /**
     * 确定文档名称有效
     */
    open suspend fun ensureDocumentNameValid(documentName: String?) :String?{
        // Empty names are rejected before any checks, which also covers paths with no slash or no
        // extension.
        if (documentName.isNullOrEmpty()) throw Throwable("Document name must not be null or empty")
        i(this, "Ensure document name valid, documentName = $documentName")
        // A name of 85 characters or more, or one containing any of these characters, triggers a
        // rename dialog. Example: "a:b" opens the dialog prefilled with "a:b" and auto-fix on.
        if (documentName.length >= 85
            || documentName.contains("\\")
            || documentName.contains("/")
            || documentName.contains(":")
            || documentName.contains("*")
            || documentName.contains("?")
            || documentName.contains("\"")
            || documentName.contains("<")
            || documentName.contains(">")
            || documentName.contains("|")
            || documentName.contains("&")
            || documentName.contains("%")
        ) {
            // The dialog needs a host Activity; requireSupportActivity skips a MediaActivity on
            // top.
            val activity = requireSupportActivity()
            // Suspends until the user acts. Cancel resumes with a failure that aborts the whole
            // import, and confirm resumes with the typed name, which is returned as is without the
            // checks above.
            return withContext(Dispatchers.Main) { suspendCancellableCoroutine<String?> {
                // 初始化自定义重命名Dialog对象
                val renameFileDialog = NameFileDialog.Builder(activity)
                    .setTitle("重命名")
                    .setDefaultFileName(documentName.filterEmoji().toString())
                    .setAutoFix(true)
                    .setCancelButtonClickListener { _ ->
                        it.resumeWith(Result.failure(Throwable("Importing cancelled!")))
                    }
                    .setFileNamedListener { fileName, _ ->
                        it.resumeWith(Result.success(fileName as String?))
                    }.build()

                renameFileDialog.show()
            } }
        }
        // Names that pass the checks are still passed through filterEmoji before use.
        return documentName.filterEmoji().toString()
    }

    /**
     * 上传阿里云OSS
     */
    open suspend fun uploadToAliyunOss(parseObject: ParseObject) = withContext(Dispatchers.IO) {
        // A throw inside this block, such as a missing bucket name, ends the suspension with that
        // exception.
        return@withContext suspendCancellableCoroutine<String?> {
            val bucketName = TokenManager.bucketName ?: throw Throwable("Uploading bucket name must not be null or empty!")
            i(this@ExternalDocuments, "导入外部文件，文件上传阿里云，bucketName = $bucketName")

            // The extension is the lowercased text after the last dot, so "/x/a.PDF" gives "pdf".
            // With no dot, or a trailing dot, the value is null and the !! throws a
            // NullPointerException.
            val ext = (parseObject.getAdditionalProperty("importingUrl") as String?)!!.run {
                val index = lastIndexOf('.')
                if (index != -1 && index != lastIndex) substring(index + 1).lowercase() else null
            }!!
            // The key has the form wellsign/file/<date>/<10 random chars>/<6 random chars>.<ext>.
            val objectKey = getDestinationPathForUploading(ext)
            i(this@ExternalDocuments, "导入外部文件，获取上传路径，destinationPath = $objectKey")

            val request = PutObjectRequest(bucketName,
                objectKey,
                parseObject.getAdditionalProperty("importingUrl") as String?)
            // Asks the OSS client to check the upload with a CRC64 checksum.
            request.setCRC64(OSSRequest.CRC64Config.YES)

            // 设置对象的Metadata
            val metadata = ObjectMetadata()
            // The uploaded object is stored with a private ACL through the x-oss-object-acl
            // header.
            metadata.setHeader("x-oss-object-acl", "private")
            request.metadata = metadata

            // 异步请求
            OssClientManager.uploadClient.asyncPutObject(request, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                // Resumes with the request's object key, which is the relative path built above.
                override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                    it.resumeWith(Result.success(request.objectKey))
                }

                override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                    // Wraps whichever of the two exceptions is non-null, preferring the client
                    // one.
                    it.resumeWith(Result.failure(Throwable(clientException ?: serviceException)))
                }
            })
        }
    }

    /**
     * 注册文件到WSOP
     */
    suspend fun registerToWsop(parseObject: ParseObject) = withContext(Dispatchers.IO) {
        // The page count is computed on IO before suspending: the real count for PDFs and 0 for
        // any other type.
        val documentPageCount = getDocumentPageCount(parseObject)
        return@withContext suspendCancellableCoroutine<String?> {
            val bucketName = TokenManager.bucketName ?: throw Throwable("Registering bucket name must not be null or empty!")
            val ossUrl = parseObject.getString("ossUrl") ?: throw Throwable("Registering ossUrl must not be null or empty!")
            val fileName = parseObject.getString("fileName") ?: throw Throwable("Registering fileName must not be null or empty!")

            // Registers the OSS key with its name, page count and bucket; three further string
            // arguments are passed as empty strings.
            WellSign.registerOssFile(ossUrl, fileName, documentPageCount, "",
                "", "", bucketName,
                object : WSCallBack {
                    override fun onProgress(progress: Int) {}

                    override fun result(status: Boolean, wsResult: WSResult?) {
                        if (status.not()) {
                            it.resumeWith(Result.failure(Throwable(wsResult?.message)))
                            return
                        }
                        // The response data is parsed as JSON. sequenceId is read from it and may
                        // be null if the key is absent.
                        val resultJson = JSON.parseObject(wsResult?.data.toString())
                        val sequenceId = resultJson.getString("sequenceId")

                        (parseObject.getAdditionalProperty("importingUrl") as String?)?.let { url ->
                            val index = url.lastIndexOf('.')
                            val ext = if (index != -1 && index != url.lastIndex) url.substring(index + 1).lowercase() else null
                            // Only OFD imports record realName, keyed by the new sequenceId.
                            if ("ofd" == ext?.lowercase()) {
                                val realName = resultJson.getBoolean("realName")
                                ofdDocumentRealNameStatusMap[sequenceId] = realName
                            }
                        }

                        it.resumeWith(Result.success(sequenceId))
                    }
                })
        }
    }

    /**
     * Calls the SDK's induceEditFile with the stored ossUrl, sequenceId and optional password. It
     * fails with the SDK message when status is false, and no shown import path calls it.
     */
    suspend fun induceEditFile(parseObject: ParseObject, password: String? = null) {
        withContext(Dispatchers.IO) {
            return@withContext suspendCancellableCoroutine<Unit> {
                val ossUrl = parseObject.getString("ossUrl") ?: throw Throwable("Registering ossUrl must not be null or empty!")
                i(this@ExternalDocuments, "导入外部文件，文件上传WSOP，ossUrl = $ossUrl")
                val sequenceId = parseObject.getString("sequenceId") ?: throw Throwable("Registering sequenceId must not be null or empty!")
                i(this@ExternalDocuments, "导入外部文件，文件上传WSOP，sequenceId = $sequenceId")

                WellSign.induceEditFile(ossUrl, sequenceId, password,
                    object: WSCallBack {
                        override fun onProgress(progress: Int) {
                        }

                        override fun result(status: Boolean, wsResult: WSResult?) {
                            if (status.not()) {
                                it.resumeWith(Result.failure(Throwable(wsResult?.message)))
                                return
                            }
                            it.resumeWith(Result.success(Unit))
                        }
                    })
            }
        }
    }

    /**
     * 更新到Parse文件数据库表
     */
    suspend fun updateParseDatabase(parseObject: ParseObject) {
        // Fields put inside this block target parseObject.
        parseObject.updateSync {
            // The ACL is built for the current user.
            acl = parseRepository.buildAclForCurrentUser()

            // 该文件所属团队ID，企业用户回填到参数中，如果该字段为空，则说明为个人文件
            IdentityManager.getIdentity()?.also {
                // Only non-person identities with an identityId set teamId; personal files leave
                // it unset.
                if (!it.isPersonIdentity) it.identityId?.let{ put("teamId", it) }
            }

            // 上传文件所属当前用户ID
            UserInfoManager.userId?.let { put("userId", it) }

            // 文件存入草稿箱
            put("filelistTabType", FileType.DraftBox.fileListTabType)

            // 草稿箱的文件签署状态
            put("signStatus", 1)

            // CA签名校验结果
            validCASignature(parseObject)?.let { put("caSigned", it) }

            // A new draft starts with both build numbers at 0, unpaid, and with fixed status codes
            // for signing, payment and conversion.
            put("buildNo", 0)

            put("savedBuildNo", 0)

            // 是否已付款
            put("paid", false)

            // 合同支付状态
            put("payStatus", 1)

            // OSS桶名称
            TokenManager.bucketName?.let { put("bucketName", it) }

            // PDF转换状态
            put("convPDFstatus", 1)
        }
    }

    /**
     * 获取文档页数
     */
    open suspend fun getDocumentPageCount(parseObject: ParseObject) = withContext(Dispatchers.IO) {
        // 获取文档本地存储路径
        val path = parseObject.getAdditionalProperty("importingUrl") as String?
            ?: throw Throwable("Document URL must not be null or empty!")

        // 获取文档类型
        var documentType: String? = null
        // Uses the same extension rule as the upload. The comparison is case-insensitive because
        // the extension is lowercased.
        val index = path.lastIndexOf('.')
        if (index != -1 && index != path.lastIndex) {
            documentType = path.substring(index + 1).lowercase()
        }

        // 当以PDF格式存在时获取文件页数
        return@withContext if ("pdf" == documentType?.lowercase()) com.nj.wellsign.young.wellsignsdk.entrance.WellSign.getFilePageCount(path)
        else 0 // 仅在处理PDF格式时获取页数，其他格式返回0
    }

    /**
     * 获取阿里云OSS上传文件路径
     */
    private fun getDestinationPathForUploading(suffix: String): String {
        // Each call makes a new date-and-random directory, so repeated imports of one file get
        // different keys.
        return "wellsign/file/${Date().format(DateFormatPattern.DATE_COMPACT)}" +
                "/${StringUtils.random(10)}/${getAliyunOssObjectNameForUploading(suffix)}"
    }

    /**
     * 获取阿里云OSS上传请求对象名称
     */
    open fun getAliyunOssObjectNameForUploading(suffix: String): String {
        // Open so subclasses can change the file name part; the suffix is lowercased again here.
        return "${StringUtils.random(6)}.${suffix.lowercase()}"
    }

    /**
     * Returns the top activity. When that is a MediaActivity, it returns the second-to-last entry
     * of the activity list instead.
     */
    fun requireSupportActivity(): Activity {
        var activity = ActivityManager.top()
        if (activity is MediaActivity) {
            val activities = ActivityManager.getActivities()
            // With 3 activities, previousIndex is 1 and activities[1] is used. With only 1,
            // previousIndex is 0, so the MediaActivity itself is returned.
            val previousIndex = (activities.size - 2).coerceAtLeast(0)
            activity = if (previousIndex in activities.indices) {
                activities[previousIndex]
            } else {
                activities[(previousIndex - 1).coerceAtLeast(0)]
            }
        }
        return activity
    }
}
