package com.nj.wellsign.thirdparty.parse

import com.nj.wellsign.core.manager.AppDirectoryManager
import com.nj.wellsign.core.model.FileFormat
import com.nj.wellsign.features.signflow.SignFlowAttachment
import com.parse.ParseObject
import java.io.File
import java.io.IOException

/**
 * Returns whatever setAttachments stored. The element type is not checked.
 */
val <T : ParseObject> T.attachments: List<Attachment>?
    get() = getAdditionalProperty("attachments") as MutableList<Attachment>?

val <T : ParseObject> T.flowAttachments: List<SignFlowAttachment>?
    get() = getAdditionalProperty("flowAttachments") as List<SignFlowAttachment>?

fun <T : ParseObject> T.buildAttachment(): List<Attachment> {
    val fileInfoList = getList<HashMap<String, Any>>("fileInfoList")
    // With a non-empty fileInfoList there is one Attachment per entry. Otherwise a single
    // Attachment is built from the top-level fields, so the result is never empty.
    return if (fileInfoList?.isNotEmpty() == true) {
        ofFileInfo().toMutableList()
    } else {
        mutableListOf(ofAttachment())
    }
}

private fun <T : ParseObject> T.ofAttachment(): Attachment {
    val fileName = getString("fileName")
    val ossUrl = getString("ossUrl")
    val originUrl = getString("originUrl")
    val sequenceId = getString("sequenceId")

    val buildNo = getNumber("buildNo")?.toInt()
    val savedBuildNo = getNumber("savedBuildNo")?.toInt()
    val boxModeNumber = getNumber("boxModeNumber")?.toInt()
    val boxModeType = getNumber("boxModeType")?.toInt()
    val bucketName = getString("bucketName")
    val fileStatus = getNumber("fileStatus")?.toInt()
    val readStatus = getNumber("readStatus")?.toInt()
    // caSigned is false when the key is absent.
    val caSigned = containsKey("caSigned") && getBoolean("caSigned")
    val fileSource = getNumber("fileSource")?.toInt()
    val raReportStatus = getNumber("raReportStatus")?.toInt()
    val signerName = getString("signerName")
    val signLinkId = getString("signLinkId")

    val localUrl = getAdditionalProperty("localUrl") as String?
    val originLocalUrl = getAdditionalProperty("originLocalUrl") as String?
    val renderingUrl = if (getString("originUrl") != null && className != "filed") {
        getAdditionalProperty("originLocalUrl") as String?
    } else {
        getAdditionalProperty("localUrl") as String?
    }
    // The object counts as main when it has no fromUserId.
    val main = getString("fromUserId") == null
    val pwd = getString("pwd")
    val ePwd = getString("ePwd")
    // Null means the key is absent, which is kept distinct from an explicit false.
    val downLoadPermit =
        if (containsKey("downLoadPermit")) getBoolean("downLoadPermit") else null
    return Attachment(
        className = this.className,
        fileName = fileName,
        ossUrl = ossUrl,
        originUrl = originUrl,
        pwd = pwd,
        ePwd = ePwd,
        sequenceId = sequenceId,
        buildNo = buildNo,
        savedBuildNo = savedBuildNo,
        boxModeNumber = boxModeNumber,
        boxModeType = boxModeType,
        bucketName = bucketName,
        fileStatus = fileStatus,
        readStatus = readStatus,
        localUrl = localUrl,
        originLocalUrl = originLocalUrl,
        renderingUrl = renderingUrl,
        updatedAt = updatedAt,
        createdAt = createdAt,
        objectId = objectId,
        fileId = objectId,
        fileSource = fileSource,
        raReportStatus = raReportStatus,
        signerName = signerName,
        signLinkId = signLinkId,
        caSigned = caSigned,
        main = main,
        downLoadPermit = downLoadPermit
    )
}

private fun <T : ParseObject> T.ofFileInfo(): List<Attachment> {
    val attachmentFileInfoList = getList<HashMap<String, Any>>("fileInfoList")
    val attachments = if (attachmentFileInfoList.isNullOrEmpty()) {
        emptyList()
    } else {
        buildList(attachmentFileInfoList.size) {
            attachmentFileInfoList.forEach { map ->
                val fileObjectId = map["_id"] as String?
                val fileClassName = (map["cn"] as String?) ?: className

                val fileName = map["fileName"] as String?
                val ossUrl = map["ossUrl"] as String?
                val originUrl = map["originUrl"] as String?
                val sequenceId = map["sequenceId"] as String?

                val buildNo = map["buildNo"] as Int?
                val savedBuildNo = map["savedBuildNo"] as Int?
                val boxModeNumber = map["boxModeNumber"] as Int?
                val boxModeType = map["boxModeType"] as Int?
                val bucketName = map["bucketName"] as String?
                val raReportStatus = map["raReportStatus"] as? Int
                val signerName = getString("signerName")
                val signLinkId = getString("signLinkId")

                // These fields come from the parent object, not from the entry map, so every entry
                // gets the same values.
                val fileStatus = getNumber("fileStatus")?.toInt()
                val readStatus = getNumber("readStatus")?.toInt()
                val caSigned = containsKey("caSigned") && getBoolean("caSigned")
                val fileSource = getNumber("fileSource")?.toInt()
                val main = getString("fromUserId") == null
                // A per-entry password takes priority over the parent's.
                val pwd = map["pwd"] as String? ?: getString("pwd")
                val ePwd = map["ePwd"] as String? ?: getString("ePwd")

                val downLoadPermit =
                    if (containsKey("downLoadPermit")) getBoolean("downLoadPermit") else null

                val file = Attachment(
                    className = fileClassName,
                    fileName = fileName,
                    ossUrl = ossUrl,
                    originUrl = originUrl,
                    pwd = pwd,
                    ePwd = ePwd,
                    sequenceId = sequenceId,
                    buildNo = buildNo,
                    savedBuildNo = savedBuildNo,
                    boxModeNumber = boxModeNumber,
                    boxModeType = boxModeType,
                    bucketName = bucketName,
                    fileStatus = fileStatus,
                    readStatus = readStatus,
                    updatedAt = updatedAt,
                    createdAt = createdAt,
                    objectId = objectId,
                    fileId = fileObjectId,
                    fileSource = fileSource,
                    raReportStatus = raReportStatus,
                    signerName = signerName,
                    signLinkId = signLinkId,
                    caSigned = caSigned,
                    main = main,
                    downLoadPermit = downLoadPermit,
                ).apply {
                    // Both local paths are derived from the entry's sequenceId and fileName, not
                    // read from stored properties. renderingUrl must come after them because it
                    // reads them.
                    localUrl = localPdfPath(AppDirectoryManager.userFileListDir, this.sequenceId, this.fileName)
                    originLocalUrl = localPdfPath(AppDirectoryManager.userOriginalFilesDir, this.sequenceId, this.fileName)
                    renderingUrl = if (this.originUrl != null && this.className != "filed") {
                        originLocalUrl
                    } else {
                        localUrl
                    }
                }
                add(file)
            }
        }
    }
    return attachments
}

private fun localPdfPath(baseDir: String?, sequenceId: String?, fileName: String?): String? {
    // Example: baseDir "/data/files", sequenceId "A1", fileName "doc" gives
    // "/data/files/A1/doc.pdf". The string is returned as built, not in its canonical form.
    val path = baseDir + "/" + sequenceId + "/" + fileName + ".pdf"
    return try {
        // An empty baseDir is checked against the filesystem root. Any IOException during
        // canonicalisation yields null.
        val base = File(baseDir.toString().ifEmpty { File.separator }).canonicalFile
        val target = File(path).canonicalFile
        val prefix = if (base.path.endsWith(File.separator)) base.path else base.path + File.separator
        // The trailing separator makes "/data/filesX" fail to match base "/data/files". A
        // sequenceId or fileName that contains ".." and resolves outside baseDir yields null.
        if (target.path.startsWith(prefix)) path else null
    } catch (e: IOException) {
        null
    }
}

/**
 * Returns null when the key is absent and an empty list when it is empty. Missing strings become
 * "".
 */
fun <T : ParseObject> T.buildFlowAttachment(): List<SignFlowAttachment>? {
    val attachmentFileInfoList = getList<HashMap<String, Any>>("attachmentFileInfoList")
        ?: return null
    return buildList(attachmentFileInfoList.size) {
        attachmentFileInfoList.forEach { map ->
            add(
                SignFlowAttachment(
                    format = FileFormat.fromUrl(map["ossUrl"] as? String ?: ""),
                    fileName = map["filename"] as? String ?: "",
                    ossUrl = map["ossUrl"] as? String ?: ""
                )
            )
        }
    }
}

fun <T : ParseObject> T.setAttachments(value: List<Attachment>?) {
    setAdditionalProperty("attachments", value)
}

fun <T : ParseObject> T.setFlowAttachments(value: List<SignFlowAttachment>?) {
    setAdditionalProperty("flowAttachments", value)
}
