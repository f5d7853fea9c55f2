/*
 * Downloads a PDF from an OSS bucket into a local folder named by its sequence id, turns OSS URLs
 * into absolute HTTPS addresses and names objects for uploading, all as overrides of
 * ExternalDocuments hooks. copyToSpecifiedCatalog reads its fields from the ParseObject and checks
 * the target path. It then creates the folder and passes the work to downloadAliyunOssObject,
 * returning the local path only after that call returns.
 */
package com.nj.wellsign.core.document

import com.nj.wellsign.application.AppConfig
import com.nj.wellsign.core.manager.TokenManager
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.core.utils.StringUtils
import com.parse.ParseObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

object OfficeDocuments : ExternalDocuments() {

    /**
     * The trailing separator on the canonical root keeps base /d from also matching /d2/file.pdf.
     */
    private fun requireInside(base: String, path: String): String {
        val root = File("$base/").canonicalPath.let { if (it.endsWith(File.separator)) it else it + File.separator }
        if (!File(path).canonicalPath.startsWith(root)) throw Throwable("Invalid document path!")
        return path
    }

    override fun ensureOssUrlAbsolute(ossUrl: String): String {
        return if (ossUrl.startsWith("https://")) {
            ossUrl.replaceSuffix("pdf")!!
        } else {
            "https://${AppConfig.DEF_DOWNLOAD_DOMAIN}/${ossUrl.replaceSuffix("pdf")!!}"
        }
    }


    override suspend fun copyToSpecifiedCatalog(
        parseObject: ParseObject,
        toOriginal: Boolean
    ): String? {
        return withContext(Dispatchers.IO) {
            val sequenceId = parseObject.getString("sequenceId") ?: throw Throwable("Invalid sequence id!")
            val fileName = parseObject.getString("fileName") ?: throw Throwable("Invalid document name!")
            val baseFolder = if (toOriginal) "${createDocumentFolder("origin")}"
            else "${createDocumentFolder()}"
            val targetPath = requireInside(baseFolder, "$baseFolder/$sequenceId/$fileName.pdf")
            targetPath.substringBeforeLast("/").mkFolder() ?: throw Throwable("Create document folder failed!")
            // The bucket comes from the object's bucketName, then from TokenManager; it throws
            // only when both are null.
            val bucketName = parseObject.getString("bucketName") ?: TokenManager.getBucketName()
                ?: throw Throwable("Downloading bucket name must not be null or empty!")
            // toOriginal picks originUrl over ossUrl, and a null URL throws before any download.
            val pdfSource =
                (if (toOriginal) parseObject.getString("originUrl") else parseObject.getString("ossUrl"))?.let {
                    it.replaceSuffix("pdf")
                } ?: throw Throwable("Source url must not be null or empty!")
            downloadAliyunOssObject(
                bucketName = bucketName,
                fromUrl = pdfSource,
                toUrl = targetPath,
                isOldVersionDocument = false,
            )
            targetPath
        }
    }

    /**
     * With haoqianNo H1 and suffix pdf this gives H1_ plus six random characters plus .pdf. When
     * there is no user info, ten random characters take the place of haoqianNo.
     */
    override fun getAliyunOssObjectNameForUploading(suffix: String): String {
        return "${UserInfoManager.getUserInfo()?.haoqianNo ?: StringUtils.random(10)}_${StringUtils.random(6)}.${suffix}"
    }
}
