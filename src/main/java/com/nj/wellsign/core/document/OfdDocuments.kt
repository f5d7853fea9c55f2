/*
 * Downloads a document's PDF from an OSS bucket into a local folder named by its sequence id, and
 * reports its real-name status; both methods override hooks of ExternalDocuments.
 * copyToSpecifiedCatalog reads its fields from the ParseObject and builds the target under the
 * origin or the default folder. It checks that target with requireInside, creates the folder and
 * passes the work to downloadAliyunOssObject. A missing field throws a Throwable before any
 * download starts.
 */
package com.nj.wellsign.core.document

import com.nj.wellsign.core.manager.TokenManager
import com.parse.ParseObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

object OfdDocuments : ExternalDocuments() {
    /**
     * Both paths are canonicalized and the root gets a trailing separator, so base /d accepts
     * /d/1/a.pdf but rejects /d/../x/a.pdf and the sibling /d2/a.pdf.
     */
    private fun requireInside(base: String, path: String): String {
        val root = File("$base/").canonicalPath.let { if (it.endsWith(File.separator)) it else it + File.separator }
        if (!File(path).canonicalPath.startsWith(root)) throw Throwable("Invalid document path!")
        return path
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
            // The folder is the part before the last slash, the sequence id directory; a null from
            // mkFolder aborts the copy.
            targetPath.substringBeforeLast("/").mkFolder() ?: throw Throwable("Create document folder failed!")
            val bucketName = parseObject.getString("bucketName") ?: TokenManager.getBucketName()
                ?: throw Throwable("Downloading bucket name must not be null or empty!")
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
     * A sequence id with no entry in the map counts as not valid.
     */
    override suspend fun validCASignature(parseObject: ParseObject): Boolean {
        return ofdDocumentRealNameStatusMap[parseObject.getString("sequenceId")] ?: false
    }
}
