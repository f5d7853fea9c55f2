/*
 * Builds Attachment and SignFlowAttachment lists from Parse objects and keeps them on the object
 * as additional properties. buildAttachment makes one Attachment per entry of the "fileInfoList"
 * array, or a single Attachment from the object's own fields when that array is absent or empty.
 * buildFlowAttachment maps the "attachmentFileInfoList" entries. Per-file values come from each
 * entry map, while status, signer and permission values come from the parent object. Local PDF
 * paths are derived under the app's file directories and dropped when they would leave them.
 * Attachment is Parcelable by hand, so its write order must match the positional reads in Creator.
 */
package com.nj.wellsign.thirdparty.parse

import com.nj.wellsign.core.manager.AppDirectoryManager
import com.nj.wellsign.core.model.FileFormat
import com.nj.wellsign.features.signflow.SignFlowAttachment
import com.parse.ParseObject
import java.io.File
import java.io.IOException
import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * Whatever is stored under the "attachments" key must be a list of Attachment for the getter's
 * unchecked cast to succeed; null means nothing has been stored.
 */
var <T : ParseObject> T.attachments: List<Attachment>?
    get() = getAdditionalProperty("attachments") as MutableList<Attachment>?
    set(value) = setAdditionalProperty("attachments", value)

/**
 * Same contract as attachments, for the "flowAttachments" key and SignFlowAttachment elements.
 */
var <T : ParseObject> T.flowAttachments: List<SignFlowAttachment>?
    get() = getAdditionalProperty("flowAttachments") as List<SignFlowAttachment>?
    set(value) = setAdditionalProperty("flowAttachments", value)

// The attachments that initialize() built, under the getter names the callers use.
@JvmName("attachmentsOf")
fun <T : ParseObject> T.getAttachments(): List<Attachment>? = attachments

@JvmName("attachmentsOfObject")
fun getAttachments(parseObject: ParseObject): List<Attachment>? = parseObject.attachments

@JvmName("flowAttachmentsOf")
fun <T : ParseObject> T.getFlowAttachments(): List<SignFlowAttachment>? = flowAttachments

/**
 * Same naming scheme as the attachment accessors, applied to the flow attachments.
 */
@JvmName("flowAttachmentsOfObject")
fun getFlowAttachments(parseObject: ParseObject): List<SignFlowAttachment>? = parseObject.flowAttachments

/**
 * A non-empty "fileInfoList" yields one Attachment per entry. A missing or empty one yields a
 * one-element list built from the object itself, so the result always has at least one element.
 */
fun <T : ParseObject> T.buildAttachment(): List<Attachment> {
    val fileInfoList = getList<HashMap<String, Any>>("fileInfoList")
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

    // getNumber accepts any Number type and narrows it to Int; an absent key stays null.
    val buildNo = getNumber("buildNo")?.toInt()
    val savedBuildNo = getNumber("savedBuildNo")?.toInt()
    val boxModeNumber = getNumber("boxModeNumber")?.toInt()
    val boxModeType = getNumber("boxModeType")?.toInt()
    val bucketName = getString("bucketName")
    val fileStatus = getNumber("fileStatus")?.toInt()
    val readStatus = getNumber("readStatus")?.toInt()
    // caSigned is false when the key is absent. downLoadPermit instead becomes null, not the class
    // default true.
    val caSigned = containsKey("caSigned") && getBoolean("caSigned")
    val fileSource = getNumber("fileSource")?.toInt()
    val raReportStatus = getNumber("raReportStatus")?.toInt()
    val signerName = getString("signerName")
    val signLinkId = getString("signLinkId")

    // Here the local paths come from additional properties already set on the object; ofFileInfo
    // derives them instead.
    val localUrl = getAdditionalProperty("localUrl") as String?
    val originLocalUrl = getAdditionalProperty("originLocalUrl") as String?
    val renderingUrl = if (!getString("originUrl").isNullOrEmpty() && className != "filed") {
        getAdditionalProperty("originLocalUrl") as String?
    } else {
        getAdditionalProperty("localUrl") as String?
    }
    // main is true exactly when fromUserId is absent or null.
    val main = getString("fromUserId") == null
    val pwd = getString("pwd")
    val ePwd = getString("ePwd")
    val downLoadPermit =
        if (containsKey("downLoadPermit")) getBoolean("downLoadPermit") else null
    // Both objectId and id take the Parse object id on this path.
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
        updateAt = updatedAt,
        createdAt = createdAt,
        objectId = objectId,
        id = objectId,
        fileSource = fileSource,
        raReportStatus = raReportStatus,
        signUserName = signerName,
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
            // Each entry's "_id" becomes id, while objectId stays the parent's. "cn" overrides
            // className and falls back to the parent's class.
            attachmentFileInfoList.forEach { map ->
                val fileObjectId = map["_id"] as String?
                val fileClassName = (map["cn"] as String?) ?: className

                // File fields are cast straight from the entry map. raReportStatus uses as?, so a
                // value of another type becomes null.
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
                // Signer, status, caSigned, fileSource and main are read from the parent object,
                // so every entry of one object shares them.
                val signerName = getString("signerName")
                val signLinkId = getString("signLinkId")

                val fileStatus = getNumber("fileStatus")?.toInt()
                val readStatus = getNumber("readStatus")?.toInt()
                val caSigned = containsKey("caSigned") && getBoolean("caSigned")
                val fileSource = getNumber("fileSource")?.toInt()
                val main = getString("fromUserId") == null
                // Each password prefers the entry's value and falls back to the parent's when the
                // entry has none.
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
                    updateAt = updatedAt,
                    createdAt = createdAt,
                    objectId = objectId,
                    id = fileObjectId,
                    fileSource = fileSource,
                    raReportStatus = raReportStatus,
                    signUserName = signerName,
                    signLinkId = signLinkId,
                    caSigned = caSigned,
                    main = main,
                    downLoadPermit = downLoadPermit,
                ).apply {
                    // Paths take the form <dir>/<sequenceId>/<fileName>.pdf, built from the values
                    // just set on this Attachment, and are null when localPdfPath rejects them.
                    localUrl = localPdfPath(AppDirectoryManager.userFileListDir, this.sequenceId, this.fileName)
                    originLocalUrl = localPdfPath(AppDirectoryManager.userOriginalFilesDir, this.sequenceId, this.fileName)
                    // Same rendering choice as in ofAttachment, using this entry's originUrl and
                    // className.
                    renderingUrl = if (!this.originUrl.isNullOrEmpty() && this.className != "filed") {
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

/**
 * Returns the joined path only if its canonical form lies inside the canonical base directory.
 * Example: base "/data/files", sequenceId "../x" and fileName "a" give "/data/files/../x/a.pdf",
 * which resolves to "/data/x/a.pdf" and lacks the prefix "/data/files/", so the result is null.
 * Null parts are concatenated as the text "null".
 */
private fun localPdfPath(baseDir: String?, sequenceId: String?, fileName: String?): String? {
    val path = baseDir + "/" + sequenceId + "/" + fileName + ".pdf"
    return try {
        // An empty base directory is checked against the root directory.
        val base = File(baseDir.toString().ifEmpty { File.separator }).canonicalFile
        val target = File(path).canonicalFile
        // The trailing separator keeps a sibling such as "/data/files2" from matching the base
        // "/data/files".
        val prefix = if (base.path.endsWith(File.separator)) base.path else base.path + File.separator
        // The returned value is the path as built, not its canonical form.
        if (target.path.startsWith(prefix)) path else null
    } catch (e: IOException) {
        // A failure to resolve a canonical path also gives null.
        null
    }
}

/**
 * Returns null when "attachmentFileInfoList" is absent and an empty list when it is empty. A
 * missing or non-string "ossUrl" or "filename" becomes "", and the type is derived from that
 * ossUrl string by FileFormat.fromUrl.
 */
fun <T : ParseObject> T.buildFlowAttachment(): List<SignFlowAttachment>? {
    val attachmentFileInfoList = getList<HashMap<String, Any>>("attachmentFileInfoList")
        ?: return null
    return buildList(attachmentFileInfoList.size) {
        attachmentFileInfoList.forEach { map ->
            add(
                SignFlowAttachment(
                    type = FileFormat.fromUrl(map["ossUrl"] as? String ?: ""),
                    name = map["filename"] as? String ?: "",
                    ossUrl = map["ossUrl"] as? String ?: ""
                )
            )
        }
    }
}

/**
 * Holds one file of a Parse record, with server fields plus local state such as paths, selection
 * and the password result. When built from a fileInfoList entry, id is the file's id and objectId
 * the owning record's id; otherwise both hold the record's id. Property order is part of the
 * parcel format: Creator passes values by position, so adding or moving a property needs the same
 * change in writeToParcel and createFromParcel.
 */
data class Attachment(
    var id: String? = null,
    var objectId: String? = null,
    var className: String? = null,
    var fileName: String? = null,
    var ossUrl: String? = null,
    var originUrl: String? = null,
    var sequenceId: String? = null,
    var buildNo: Int? = null,
    var savedBuildNo: Int? = null,
    var boxModeNumber: Int? = null,
    var boxModeType: Int? = null,
    var bucketName: String? = null,
    var pwd: String? = null,
    var ePwd: String? = null,
    var fileStatus: Int? = null,
    var readStatus: Int? = null,
    var localUrl: String? = null,
    var originLocalUrl: String? = null,
    var renderingUrl: String? = null,
    var updateAt: Date? = null,
    var createdAt: Date? = null,
    var fileSource: Int? = null,
    var raReportStatus: Int? = null,
    var signUserName: String? = null,
    var signLinkId: String? = null,
    var authPasswordResult: Int = 0,
    var caSigned: Boolean = false, // 是否已经签名
    var isSelected: Boolean = false,
    var oldFile: Boolean = false,
    var isNonRemovable: Boolean = false,
    var downLoadPermit: Boolean? = true,
    var main: Boolean = false,
) : Parcelable {

    /**
     * Each nullable Int is written as a flag (0 for null, 1 for present), followed by the value
     * only when present. For example, buildNo 7 writes 1 then 7, while null writes a single 0.
     * Booleans are written as 0 or 1, and downLoadPermit uses a flag plus 0 or 1 to keep its three
     * states.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(objectId)
        parcel.writeString(className)
        parcel.writeString(fileName)
        parcel.writeString(ossUrl)
        parcel.writeString(originUrl)
        parcel.writeString(sequenceId)
        if (buildNo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(buildNo!!)
        }

        if (savedBuildNo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(savedBuildNo!!)
        }

        if (boxModeNumber == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(boxModeNumber!!)
        }

        if (boxModeType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(boxModeType!!)
        }

        parcel.writeString(bucketName)
        parcel.writeString(pwd)
        parcel.writeString(ePwd)

        if (fileStatus == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(fileStatus!!)
        }

        if (readStatus == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(readStatus!!)
        }

        parcel.writeString(localUrl)
        parcel.writeString(originLocalUrl)
        parcel.writeString(renderingUrl)
        // Dates go through Java serialization; a null date reads back as null.
        parcel.writeSerializable(updateAt)
        parcel.writeSerializable(createdAt)

        if (fileSource == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(fileSource!!)
        }

        if (raReportStatus == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(raReportStatus!!)
        }

        parcel.writeString(signUserName)
        parcel.writeString(signLinkId)

        parcel.writeInt(authPasswordResult)
        parcel.writeInt(if (caSigned) 1 else 0)
        parcel.writeInt(if (isSelected) 1 else 0)
        parcel.writeInt(if (oldFile) 1 else 0)
        parcel.writeInt(if (isNonRemovable) 1 else 0)

        if (downLoadPermit == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (downLoadPermit!!) 1 else 0)
        }
        parcel.writeInt(if (main) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Attachment> {
        /**
         * Kotlin evaluates arguments left to right, so each "if (readInt() == 0) null else
         * readInt()" reads the flag before the value, in step with writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): Attachment {
            return Attachment(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as Date?,
                parcel.readSerializable() as Date?,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0 && true,
                parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<Attachment?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Attachment> = Creator()
    }
}
