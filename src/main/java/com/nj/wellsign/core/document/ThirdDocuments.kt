/*
 * Copies documents that other apps hand over through an Intent into the app's own third-party
 * document storage, and returns the path of each copy. processThirdDocument starts the import on a
 * background coroutine. The three public processing methods take the source Uri from the intent's
 * data, its clip data or its EXTRA_STREAM extra, settle a supported extension with
 * ensureSuffixNotEmpty, and append that extension to the path used to name the copy. One of the
 * backup helpers then makes the copy, chosen by Uri scheme or by whether a file exists at the
 * path, and returns an empty string when nothing was copied. Callers check the copy's existence
 * and size limits, and failures are reported by throwing a Throwable with a message.
 */
package com.nj.wellsign.core.document

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.OpenableColumns
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.ktx.i
import com.jallavio.framework.ktx.toJson
import com.nj.wellsign.core.utils.ov.FileUriUtils
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 第三方文档解析
 * 用户导入第三方文档时，有两种入口：
 * a. 从第三方App文档列表点击文件，即ACTION_VIEW；
 * b. 第三方App分享文档，即ACTION_SEND或ACTION_SEND_MULTIPLE；
 * 文档uri scheme可以是content或file；
 * 支持的文件格式：PDF、OFD、office/WPS文档、txt、OpenDocument文档、图片；
 * */
object ThirdDocuments : ExternalDocuments() {

    /**
     * 支持导入的文件扩展名
     * */
    private val validSuffixes = setOf(
        "pdf", "ofd",
        "doc", "docx",
        "xls", "xlsx",
        "ppt", "pptx",
        "wps", "wpt",
        "et", "ett",
        "dps", "dpt",
        "txt",
        "odp", "otp", "ods", "ots",
        "odt", "ott", "otg", "odg", "odf",
        "bmp", "jpg", "jpeg", "png", "webp", "jpe"
    )

    /**
     * 大于30M时拦截的office类文件扩展名
     * */
    private val officeSuffixes = setOf(
        "doc", "docx",
        "xls", "xlsx",
        "ppt", "pptx",
        "wps", "wpt",
        "et", "ett",
        "dps", "dpt",
        "txt",
        "odp", "otp", "ods", "ots",
        "odt", "ott", "otg", "odg", "odf",
    )

    /**
     * Returns at once and runs the work on Dispatchers.IO in GlobalScope, so it is not tied to any
     * caller's lifecycle. Any throwable escaping the routine, including the Throwables thrown by
     * the methods below, goes to the handler instead of crashing the process.
     */
    fun processThirdDocument(intent: Intent?) {
        GlobalScope.launch(
            Dispatchers.IO + CoroutineExceptionHandler { _, throwable ->
                i(ThirdDocuments, "processThirdDocument failed: ${throwable.message}")
            }
        ) {
            // A null intent ends the coroutine without doing anything.
            val sourceIntent = intent ?: return@launch
            IntentImportRoutine(sourceIntent).run()
        }
    }

    /**
     * Fallback route for ACTION_SEND, used for non-image types and for image shares whose path is
     * not an existing file. Without intent.data it uses only the first clip item's Uri. Each
     * branch either returns a backup path or throws, so it never actually returns null.
     */
    private suspend fun dispatchProcessingDocumentForActionSend(intent: Intent):String? {
        val intentData = intent.data
        i(this,"ACTION_SEND，data = $intentData")
        if (null == intentData) {
            // Returning from inside this let leaves the whole function. The throws after it are
            // reached only when the clip data has no items or its first item carries no Uri.
            intent.clipData?.let { clipData ->
                i(this,"ACTION_SEND，clipData = ${clipData.toJson()}")
                if (clipData.itemCount > 0) {
                    // ClipData.Item was a URI, let's try to use it
                    val dataAt = clipData.getItemAt(0).uri
                    i(this,"ACTION_SEND，dataAt = $dataAt")
                    if (null != dataAt) {
                        var filePath = dataAt.path
                            ?: throw Throwable("action_send file path is null or empty 102")
                        i(this, "ACTION_SEND，从剪切板中获取的filePath = $filePath")
                        // Example: path "/document/1234" with type "application/msword" gives
                        // suffix "doc", and the copy is named from "/document/1234.doc". An
                        // unsupported or undeterminable type throws here.
                        var suffix = ensureSuffixNotEmpty(filePath,intent.type) ?: throw Throwable("文件格式不支持")
                        // filePath不以扩展名结尾时，在filePath后面补全文件格式
                        if (!filePath.endsWith(suffix)) {
                            filePath = "$filePath.$suffix"
                        }
                        i(this, "ACTION_SEND，检查并修正文件扩展名，suffix = $suffix，filePath = $filePath")
                        // Content Uris are copied through a file descriptor, and anything else
                        // through openInputStream.
                        return if(dataAt.toString().startsWith("content:")) {
                            backupFromFileDescriptor(dataAt, filePath)
                        } else {
                            backupFromInputStream(dataAt, filePath)
                        }
                    }
                    throw Throwable("action_send empty clipData")
                }
                throw Throwable("action_send empty clipData")
            }
            throw Throwable("action_send null clipData")
        } else {
            // Unlike the clip branch, a null Uri path falls back to FileUriUtils.uriToFilePath
            // before failing. This branch always copies through openInputStream, whatever the
            // scheme.
            var filePath = intentData.path ?: FileUriUtils.uriToFilePath(intentData)
            ?: throw Throwable("action_send file path is null or empty 103")
            i(this,"ACTION_SEND，filePath = $filePath")
            var suffix = ensureSuffixNotEmpty(filePath,intent.type) ?: throw Throwable("文件格式不支持")
            // filePath不以扩展名结尾时，在filePath后面补全文件格式
            if (!filePath.endsWith(suffix)) {
                filePath = "$filePath.$suffix"
            }
            i(this, "ACTION_SEND，检查并修正文件扩展名，suffix = $suffix，filePath = $filePath")
            return backupFromInputStream(intentData, filePath)
        }
    }

    /**
     * Entry point for ACTION_SEND; it requires extras, a MIME type and an EXTRA_STREAM key even
     * for non-image types. Image types read EXTRA_STREAM directly. Other types go through
     * dispatchProcessingDocumentForActionSend, which reads intent.data or clip data instead.
     */
    suspend fun processDocumentForActionSend(intent: Intent):String? {
        val extras = intent.extras ?: throw Throwable("action_send invalid extras")
        val type = intent.type ?: throw Throwable("action_send invalid type")
        i(this,"ACTION_SEND，type = $type")
        if (!extras.containsKey(Intent.EXTRA_STREAM))
            throw Throwable("action_send without extra_stream key")
        return (if (type.startsWith("image/")) {
            // The typed getParcelable overload exists only from API 33, so older releases need the
            // deprecated untyped call.
            val uri: Uri = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                extras.getParcelable(Intent.EXTRA_STREAM, Uri::class.java)
            } else {
                @Suppress("DEPRECATION")
                extras.getParcelable(Intent.EXTRA_STREAM)
            }) ?: throw Throwable("action_send empty extra_stream data")
            i(this,"ACTION_SEND，uri = $uri")
            val filePath = uri.path?.replace("file://", "")
                ?: throw Throwable("action_send file path is null or empty 101")
            i(this,"ACTION_SEND，filePath = $filePath")

            if (filePath.startsWith("content://")) {
                var suffix = ensureSuffixNotEmpty(filePath,intent.type) ?: throw Throwable("文件格式不支持")
                // filePath不以扩展名结尾时，在filePath后面补全文件格式
                var filePath2 = filePath
                if (!filePath.endsWith(suffix)) {
                    filePath2 = "$filePath.$suffix"
                }
                i(this, "ACTION_SEND，检查并修正文件扩展名，suffix = $suffix，filePath = $filePath2")

                backupFromFileDescriptor(uri, filePath2)
            } else {
                // A path that is not an existing file falls back to the data/clipData route, so an
                // image share can still be copied when the EXTRA_STREAM path is not directly
                // readable.
                if (!File(filePath).exists()) {
                    dispatchProcessingDocumentForActionSend(intent)
                } else {
                    // Here the path is passed without the suffix check, so the copy is named from
                    // the path exactly as shared.
                    backupFromFilePath(uri, filePath)
                }
            }
        } else {
            // 当作普通文件进行解析
            dispatchProcessingDocumentForActionSend(intent)
        }).takeIf {
            // The takeIf predicate either returns true or throws, so the call yields the backup
            // path unchanged. An empty string from a backup helper means nothing was copied.
            if (null == it || it.isEmpty()) {
                throw Throwable("action_send null bak url")
            } else {
                val bakDocumentFile = File(it)
                // Limits are checked on the copy after it is written, using the suffix of the
                // copy's path. The limit is 100 * 1024 * 1024 = 104857600 bytes for pdf and
                // 31457280 bytes for the officeSuffixes entries. Other types, such as images and
                // ofd, have no size limit here.
                if (!bakDocumentFile.exists() || bakDocumentFile.length().toInt() <= 0) {
                   throw Throwable("action_send empty bak")
                } else if (bakDocumentFile.length() > 100 * 1024 * 1024 && it.suffixOf() == "pdf") {
                    i(this,"ACTION_SEND，拦截大于100M的PDF文件")
                    throw Throwable("暂不支持导入大于100M的pdf文件")
                } else if (bakDocumentFile.length() > 30 * 1024 * 1024 && it.suffixOf() in officeSuffixes) {
                    i(this,"ACTION_SEND，拦截大于大于30M的office文件")
                    throw Throwable("暂不支持导入大于30M的${it.suffixOf()}文件")
                }
                i(this,"ACTION_SEND，文件备份成功，backupDocumentPath = $it")
                true
            }
        }
    }

    /**
     * Accepts only image MIME types and at most 9 Uris, backs up each one in list order and
     * returns the backup paths in that same order. Each nested let ends in a throw, so reaching
     * the throws after them means extras, type or the Uri list was null.
     */
    suspend fun processDocumentForActionSendMultiple(intent: Intent):List<String> {
        intent.extras?.let { extras ->
            i(this,"ACTION_SEND_MULTIPLE，extras = $extras")
            intent.type?.let {  type ->
                i(this,"ACTION_SEND_MULTIPLE，type = $type")
                if (!type.startsWith("image/"))
                    throw Throwable("action_send_multiple not supported type!")
                if (!extras.containsKey(Intent.EXTRA_STREAM))
                    throw Throwable("action_send_multiple no extra stream key!")
                try {
                    // 图片集合最多允许选择9张
                    intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)?.let { imageUriList ->
                        if (imageUriList.size > 9)
                            throw Throwable("最多选择9张图片")
                        i(this,"ACTION_SEND_MULTIPLE，图片数量 = ${imageUriList.size}")
                        return imageUriList.map { imageUri ->
                            val imagePath = imageUri.toString().replace("file://", "")
                            i(this,"ACTION_SEND_MULTIPLE，imagePath = $imagePath")
                            // getFileNameFromUri strips the extension, so display name "IMG_1.png"
                            // becomes "IMG_1" and then "IMG_1.jpg" below. The current time in
                            // milliseconds is used only when it returns null.
                            var imageName = getFileNameFromUri(imageUri) ?: System.currentTimeMillis().toString()
                            // 确保图片名称是带图片格式的
                            i(this,"ACTION_SEND_MULTIPLE，imageName = $imageName")
                            var suffix = ensureSuffixNotEmpty(imagePath,intent.type) ?: "jpg"
                            i(this,"ACTION_SEND_MULTIPLE，suffix = $suffix")
                            if (!imageName.endsWith(suffix)) {
                                imageName = "$imageName.$suffix"
                            }
                            // A failure inside backupImage is a Throwable rather than an
                            // Exception, so it propagates unchanged and aborts the whole batch.
                            backupImage(imageUri, imageName).also {
                                i(this,"ACTION_SEND_MULTIPLE，imagePath = $it")
                            }
                        }
                    }
                    throw Throwable("action_send_multiple empty image uri list!")
                } catch (e: Exception) {
                    // 仅捕获Exception，上方抛出的Throwable不在此处理
                    throw Throwable("ACTION_SEND_MULTIPLE BAK failed!", e)
                }
                throw Throwable("ACTION_SEND_MULTIPLE BAK failed!")
            }
            throw Throwable("action_send_multiple null type!")
        }
        throw Throwable("action_send_multiple empty extras!")
    }

    /**
     * Handles ACTION_VIEW, taking the Uri only from intent.data. Content Uris are copied through a
     * file descriptor and file Uris through FileUtils.getFile; any other scheme throws.
     */
    suspend fun processDocumentForActionView(intent: Intent):String? {
        val intentData = intent.data ?: throw Throwable("action_view invalid intent data")
        i(this,"ACTION_VIEW，data = $intentData")
        // The raw Uri path, not a resolved file path, is what names the copy.
        var filePath = intentData.path ?: throw Throwable("action_view file path is null or empty")
        i(this, "ACTION_VIEW，filePath = $filePath")
        var suffix = ensureSuffixNotEmpty(filePath,intent.type) ?: throw Throwable("文件格式不支持")
        // filePath不以扩展名结尾时，在filePath后面补全文件格式
        if (!filePath.endsWith(suffix)) {
            filePath = "$filePath.$suffix"
        }
        i(this,"ACTION_VIEW，uriToFilePath = ${FileUriUtils.uriToFilePath(intentData)}")
        i(this,"ACTION_VIEW，检查并修正文件扩展名，suffix = $suffix，filePath = $filePath")
        return when (intentData.scheme) {
            ContentResolver.SCHEME_CONTENT -> {
                backupFromFileDescriptor(intentData,filePath)
            }
            ContentResolver.SCHEME_FILE -> {
                backupFromFilePath(intentData,filePath)
            }
            else -> {
                throw Throwable("action_view unsupported scheme")
            }
        }.takeIf {
            // An empty string from a backup helper gives File(""), which does not exist, so that
            // case throws "action_view null bak". The size limits match ACTION_SEND, but the
            // over-30M message names the suffix settled before copying.
            val bakDocumentFile = File(it)
            if (!bakDocumentFile.exists() || bakDocumentFile.length().toInt() <= 0) {
                throw Throwable("action_view null bak")
            } else if (bakDocumentFile.length() > 100 * 1024 * 1024 && it.suffixOf() == "pdf") {
                i(this,"ACTION_VIEW，拦截大于100M的PDF文件")
                throw Throwable("暂不支持导入大于100M的pdf文件")
            } else if (bakDocumentFile.length() > 30 * 1024 * 1024 && it.suffixOf() in officeSuffixes) {
                i(this,"ACTION_VIEW，拦截大于大于30M的office文件")
                throw Throwable("暂不支持导入大于30M的${suffix}文件")
            }
            i(this,"ACTION_VIEW，文件备份成功，backupDocumentPath = $it")
            true
        }
    }

    /**
     * 确保文件扩展名存在且为支持的格式
     * @param filePath 文件路径
     * @param type intent.type，文件路径中没有扩展名时据此推断
     * @return 支持的文件扩展名，若无法确定则返回 null
     */
    private fun ensureSuffixNotEmpty(filePath: String, type: String?): String? {
        // A suffix found in the path is kept even when the type disagrees. The type is consulted
        // only when the path yields none.
        var suffix = filePath.suffixOf()
        i(this,"第三方文件解析，检查文件扩展名，从filePath中取到的suffix = $suffix")
        if (null == suffix || suffix.isEmpty()) {
            i(this,"第三方文件解析，检查文件扩展名，扩展名为null或空，从intent.type中获取扩展名，type = $type")
            // Only the end of the MIME type is compared. For example,
            // "application/vnd.openxmlformats-officedocument.wordprocessingml.document" gives
            // "docx", "application/pdf" gives "pdf" and "image/png" gives "jpg". A type matching
            // none of these, such as "text/plain", leaves the suffix null.
            suffix = when {
                type?.endsWith(".document") == true -> "docx"
                type?.endsWith(".msword") == true -> "doc"
                type?.endsWith(".sheet") == true -> "xlsx"
                type?.endsWith(".ms-excel") == true -> "xls"
                type?.endsWith(".presentation") == true -> "pptx"
                type?.endsWith(".ms-powerpoint") == true -> "ppt"
                type?.endsWith("pdf") == true -> "pdf"
                type?.startsWith("image/") == true -> "jpg"
                else -> suffix
            }
            i(this,"第三方文件解析，检查文件扩展名，扩展名为null或空，从intent.type中获取到的suffix = $suffix")
        }
        // Only extensions in validSuffixes pass. For example, "/a/b.zip" yields "zip", which
        // returns null, and callers then throw or default.
        return suffix?.takeIf {
            it.lowercase() in validSuffixes
        }
    }

    private fun String.suffixOf() : String? {
        // A dot counts only if it comes after the last slash, so "/a.b/file" has no suffix.
        // "/x/report.PDF" gives "pdf", while "/x/name." gives null because the dot is the last
        // character.
        val index = this.lastIndexOf('.').takeIf { it > this.lastIndexOf('/') } ?: -1
        return if (index != -1 && index != this.lastIndex) {
            substring(index + 1).lowercase()
        } else {
            null
        }
    }

    /**
     * Copies one shared image and returns the copy's path, or throws. For content Uris the opened
     * stream serves only to test available(). When isWPS is true or nothing is available, it tries
     * the provider-resolved file path; otherwise it calls ImageProvider.backupImage with the Uri.
     * File Uris are copied with FileManager.createFileCopy under imageName.
     */
    @SuppressLint("Recycle")
    private suspend fun backupImage(imageUri: Uri, imageName: String):String {
        return withContext(Dispatchers.IO) {
            if (ContentResolver.SCHEME_CONTENT == imageUri.scheme) {
                var inputStream: InputStream? = null
                try {
                    inputStream = AppHelper.application.contentResolver.openInputStream(imageUri)
                    if (EnvironmentUtils.isWPS(AppHelper.application) || (inputStream?.available() ?: 0) <= 0) {
                        val imagePath2 = FileUriUtils.uriToFilePath(imageUri)
                        i(ThirdDocuments,"ACTION_SEND_MULTIPLE，openInputStream = $inputStream，从ContentProvider获取到的filePath = $imagePath2")
                        // Falls back to ImageProvider whenever the resolved path is null or
                        // missing, or isWPS is true. A null result from either route falls through
                        // to the final throw.
                        val result2: String? = if (null == imagePath2 || !File(imagePath2).exists() || EnvironmentUtils.isWPS(AppHelper.application)) {
                            ImageProvider.backupImage(imageUri, false).apply {
                                i(ThirdDocuments, "ACTION_SEND_MULTIPLE，backupImage from uri done, path = $this")
                            }
                        } else {
                            FileManager.createFileCopy(File(File(imagePath2).path), imageName)?.let {
                                i(ThirdDocuments, "ACTION_SEND_MULTIPLE，imagePath2.1 = ${it.path}")
                                it.path
                            }
                        }
                        if (null != result2) {
                            return@withContext result2
                        }
                    } else {
                        ImageProvider.backupImage(imageUri, false)?.let {
                            i(ThirdDocuments, "ACTION_SEND_MULTIPLE，backupImage from uri done, path = $it")
                            return@withContext it
                        }
                    }
                } catch (e: Exception) {
                    // Exceptions are swallowed so that control ends at the throw below. The stream
                    // is closed in finally on every path.
                    i(ThirdDocuments, "ACTION_SEND_MULTIPLE，backupImage failed: ${e.message}")
                } finally {
                    inputStream?.close()
                }
            } else if (ContentResolver.SCHEME_FILE == imageUri.scheme) {
                imageUri.path?.let { FileManager.createFileCopy(File(it), imageName) }?.let {
                    return@withContext it.path
                }
            }
            // Reached for any other scheme and for every copy that produced no path.
            throw Throwable("imagePath BAK failed!")
        }
    }

    /**
     * Returns "" when the descriptor cannot be opened or reports zero available bytes, and callers
     * turn "" into an error. use closes the descriptor after the copy, and the destination is
     * derived from filePath by FileManager.createThirdPartyDocumentPath.
     */
    @SuppressLint("Recycle")
    private suspend fun backupFromFileDescriptor(uri:Uri, filePath: String): String {
        return withContext(Dispatchers.IO) {
            AppHelper.application.contentResolver.openFileDescriptor(uri, "r")?.use { parcelFileDescriptor ->
                i(ThirdDocuments,"parcelFileDescriptor = $parcelFileDescriptor")
                val bufferedFileDescriptor = FileInputStream(parcelFileDescriptor.fileDescriptor)
                val availableSize = bufferedFileDescriptor.available()
                i(ThirdDocuments,"available = $availableSize")
                if (availableSize > 0) {
                    val bakDocumentFile = File(FileManager.createThirdPartyDocumentPath(filePath))
                    i(ThirdDocuments,"bakDocumentFile = $bakDocumentFile")
                    // The lambda hands copyFileUseStream the stream's current available() count
                    // each time it is called.
                    FileManager.copyFileUseStream(bufferedFileDescriptor, bakDocumentFile) {
                        bufferedFileDescriptor.available()
                    }
                    return@withContext bakDocumentFile.path
                }
            }
            ""
        }
    }

    /**
     * Reads the file that FileUtils.getFile resolves from the Uri; filePath only names the
     * destination. Requires an existing, non-empty source and returns "" otherwise, and use closes
     * the input stream.
     */
    private suspend fun backupFromFilePath(uri: Uri, filePath: String): String {
        return withContext(Dispatchers.IO) {
            val file = FileUtils.getFile(uri)
            i(ThirdDocuments,"file = $file")
            if (file.length() > 0 && file.exists()) {
                val bakDocumentFile = File(FileManager.createThirdPartyDocumentPath(filePath))
                i(ThirdDocuments,"bakDocumentFile = $bakDocumentFile")
                FileInputStream(file).use {
                    if (it.available() > 0) {
                        FileManager.copyFileUseStream(it, bakDocumentFile) {
                            it.available()
                        }
                        return@withContext bakDocumentFile.path
                    }
                }
            }
            ""
        }
    }

    /**
     * Uses ContentResolver.openInputStream, which accepts content, file and android.resource Uris.
     * Returns "" when the stream is null or reports no available bytes.
     */
    private suspend fun backupFromInputStream(uri:Uri, filePath: String): String {
        return withContext(Dispatchers.IO) {
            AppHelper.application.contentResolver.openInputStream(uri)?.use {
                i(ThirdDocuments,"inputStream = $it")
                i(ThirdDocuments,"available = ${it.available()}")
                if (it.available() > 0) {
                    val bakDocumentFile = File(FileManager.createThirdPartyDocumentPath( filePath))
                    i(ThirdDocuments,"bakDocumentFile = $bakDocumentFile")
                    FileManager.copyFileUseStream(it, bakDocumentFile) { stream ->
                        stream.available()
                    }
                    return@withContext bakDocumentFile.path
                }
            }
            ""
        }
    }

    /***
     * Extract file name from Uri.
     */
    @SuppressLint("Range")
    fun getFileNameFromUri(uri: Uri): String? {
        i(this,"第三方文件解析，从intent.data中获取文件名")
        var fileName: String? = null

        if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            AppHelper.application.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    // The DISPLAY_NAME column of the first row is used, then cut at its last dot
                    // below. For example, "report.final.pdf" becomes "report.final", and a name
                    // without a dot stays whole.
                    fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                }
            }
        }

        if (fileName == null) {
            // Takes the last segment after "/" and keeps everything before its last dot, so
            // "/storage/a/photo.jpg" gives "photo". A segment without a dot, or a path without
            // "/", gives an empty string rather than null.
            fileName = uri.path?.let { path ->
                val cut = path.indexOf("/")
                val fileName2 = if (-1 != cut && cut < path.length) {
                    path.substringAfterLast("/", "")
                } else {
                    ""
                }
                fileName2.substringBeforeLast(".", "")
            }
            i(this,"第三方文件解析，从intent.data.path中获取的文件名为fileName = $fileName")
        } else {
            fileName = fileName?.substringBeforeLast(".")
            i(this,"第三方文件解析，从intent.data.scheme中获取的文件名为fileName = $fileName")
        }
        return fileName
    }
}
