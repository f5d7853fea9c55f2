/*
 * Gives Parse's ParseObject typed extension properties so file and folder records can be read and
 * written by key, with stored numbers converted to Int; the JvmName makes Java callers see these
 * as static methods of a class named ParseObject. Server-backed fields go through getString,
 * getNumber and put. View-only state such as local paths, the checked flag, children and parent is
 * kept in a side map keyed weakly by the object, and is dropped once the object is
 * garbage-collected. initialize fills that side state from sequenceId and fileName, so those two
 * fields must be set before it is called.
 */
@file:JvmName("ParseObject")

package com.nj.wellsign.thirdparty.parse

import android.annotation.SuppressLint
import com.nj.wellsign.core.manager.AppDirectoryManager
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.main.files.FileType
import com.parse.ParseObject
import java.util.Date
import java.util.HashMap
import java.util.WeakHashMap

val ParseObject.oldFileSource: Int?
    get() = getNumber("oldFileSource")?.toInt()

val ParseObject.oldFileType: Int?
    get() {
        return getNumber("oldFileType")?.toInt()
    }

val ParseObject.oldFileUpdateDateTime: Date?
    get() {
        return getDate("oldFileUpdateDateTime")
    }

var ParseObject.userId: String?
    get() {
        return getString("userId")
    }
    set(value) {
        // Returning early on null means this property can never clear the key; an existing value
        // stays as it was. Most setters below follow the same rule.
        value ?: return
        put("userId", value)
    }

var ParseObject.ossUrl: String?
    get() {
        return getString("ossUrl")
    }
    set(value) {
        value ?: return
        put("ossUrl", value)
    }

var ParseObject.fileName: String?
    get() {
        return getString("fileName")
    }
    set(value) {
        value ?: return
        put("fileName", value)
    }

var ParseObject.sequenceId: String?
    get() {
        return getString("sequenceId")
    }
    set(value) {
        value ?: return
        put("sequenceId", value)
    }

var ParseObject.pwd: String?
    get() {
        return getString("pwd")
    }
    set(value) {
        value ?: return
        put("pwd", value)
    }

var ParseObject.fileStatus: Int?
    get() {
        return getNumber("fileStatus")?.toInt()
    }
    set(value) {
        value ?: return
        put("fileStatus", value)
    }

var ParseObject.md5: String?
    get() {
        return getString("md5")
    }
    set(value) {
        value ?: return
        put("md5", value)
    }

val ParseObject.name: String?
    get() {
        return getString("name")
    }

/**
 * Kept in the side map rather than the record. The getter's cast is unchecked, so a map with other
 * entry types only fails later, when its entries are read. Assigning null stores null, which the
 * getter returns as null.
 */
var ParseObject.newFileStatusMap: HashMap<String, Int>?
    get() {
        return getAdditionalProperty("newFileStatusMap") as HashMap<String, Int>?
    }
    set(value) {
        setAdditionalProperty("newFileStatusMap", value)
    }

/**
 * The stored key is spelled "filelistTabType" with a lowercase l; fileType below reads the same
 * key directly.
 */
var ParseObject.fileListTabType: Int?
    get() {
        return getNumber("filelistTabType")?.toInt()
    }
    set(value) {
        value ?: return
        put("filelistTabType", value)
    }

/**
 * Class name is checked first, so a record of the Finished class is Finished whatever its tab
 * type. Otherwise a filelistTabType equal to OthersSign's value gives OthersSign, one equal to
 * SelfSign's value gives SelfSign, and a missing or unmatched value falls back to DraftBox.
 */
val ParseObject.fileType: FileType
    get() {
        if (className == FileType.Finished.className) {
            return FileType.Finished
        }

        val number = getNumber("filelistTabType")?.toInt()
        val othersSignFileListTabType = FileType.OthersSign.fileListTabType
        if (number != null && number == othersSignFileListTabType) {
            return FileType.OthersSign
        }
        val selfSignFileListTabType = FileType.SelfSign.fileListTabType
        if (number != null && number == selfSignFileListTabType) {
            return FileType.SelfSign
        }
        return FileType.DraftBox
    }

/**
 * Stored in the side map under the key "canDelete". Reads true only when the stored value is
 * exactly Boolean true; a missing key or a null value reads false.
 */
var ParseObject.isNonRemovable: Boolean
    get() {
        return if (getAdditionalProperty("canDelete") == true) true else false
    }
    set(value) {
        setAdditionalProperty("canDelete", value)
    }

var ParseObject.signerCount: Int?
    get() {
        return getNumber("signerCount")?.toInt()
    }
    set(value) {
        value ?: return
        put("signerCount", value)
    }

/**
 * Returns null when nothing is stored under the key. The cast to List<ParseObject> is unchecked,
 * so element types are not verified here.
 */
var ParseObject.children: List<ParseObject>?
    get() {
        val obj = getAdditionalProperty("children")
        obj ?: return null

        return obj as List<ParseObject>
    }
    set(value) {
        setAdditionalProperty("children", value)
    }

var ParseObject.localUrl: String?
    get() {
        return getAdditionalProperty("localUrl") as String?
    }
    set(value) {
        setAdditionalProperty("localUrl", value)
    }

var ParseObject.originLocalUrl: String?
    get() {
        return getAdditionalProperty("originLocalUrl") as String?
    }
    set(value) {
        setAdditionalProperty("originLocalUrl", value)
    }
/**
 * renderingUrl depends on this value being non-empty to pick originLocalUrl over localUrl.
 */
var ParseObject.originUrl: String?
    get() {
        return getString("originUrl")

    }
    set(value) {
        value ?: return
        put("originUrl", value)
    }

// Local copy of the original file when a remote original exists (except for filed documents), else the working copy.
val ParseObject.renderingUrl: String?
    get() {
        // Example: originUrl set and className "filed" gives localUrl; originUrl set and any other
        // class gives originLocalUrl; null or empty originUrl gives localUrl.
        if (!getString("originUrl").isNullOrEmpty() && className != "filed") {
            return getAdditionalProperty("originLocalUrl") as String?
        }
        return getAdditionalProperty("localUrl") as String?
    }


/**
 * True only when oldFileSource is stored as 1. A missing key or any other number gives false.
 */
val ParseObject.isOldFileSource: Boolean
    get() {
        val source = getNumber("oldFileSource")?.toInt()
        if (source != null && source == 1) {
            return true
        }
        val oldFileSource = getNumber("oldFileSource")?.toInt()
        if (oldFileSource != null && oldFileSource == 1) {
            return true
        }
        return false
    }

val ParseObject.isFolderAdmin: Boolean
    get() {
        // Elvis binds tighter than &&, so a null userId gives false, and an empty one fails the
        // first test before any comparison with the signed-in user.
        return userId?.isNotEmpty() ?: false && userId == UserInfoManager.getUserId()
    }

val ParseObject.isOtherShareFile: Boolean
    get() {
        val obj = shareList
        // A shareList that is present counts even if it is empty; only a missing map, or the
        // current user being the folder admin, gives false.
        return if (obj != null && !isFolderAdmin) {
            true
        } else {
            false
        }
    }
val ParseObject.isSendUser: Boolean?
    get() {
        // The key check makes the result three-valued: null means the server sent no value, which
        // callers can tell apart from false.
        if (containsKey("isSendUser")) {
            return getBoolean("isSendUser")
        }
        return null
    }
var ParseObject.isChecked: Boolean
    get() {
        // Reads false both when the flag was never set and when it was set to false.
        return if (getAdditionalProperty("isChecked") == true) {
            true
        } else {
            false
        }
    }
    set(value) {
        setAdditionalProperty("isChecked", value)
    }

var ParseObject.teamId: String?
    get() {
        return getString("teamId")
    }
    set(value) {
        value ?: return
        put("teamId", value)
    }
var ParseObject.shareList: Map<String, String>?
    get() {
        return getMap("shareList")
    }
    set(value) {
        value ?: return
        put("shareList", value)
    }
var ParseObject.signStatus: Int?
    get() {
        return getNumber("signStatus")?.toInt()
    }
    set(value) {
        value ?: return
        put("signStatus", value)
    }
val ParseObject.waitSignType: Int?
    get() {
        return getNumber("waitSignType")?.toInt()
    }
val ParseObject.signerCommitCount: Int?
    get() {
        return getNumber("signerCommitCount")?.toInt()
    }
val ParseObject.signerName: String?
    get() {
        return getString("signerName")
    }
val ParseObject.sendUserId: String?
    get() {
        return getString("sendUserId")
    }
val ParseObject.sendUserName: String?
    get() {
        return getString("sendUserName")
    }
val ParseObject.toUserName: String?
    get() {
        return getString("toUserName")
    }
val ParseObject.sendTime: Date?
    get() {
        return getDate("sendTime")
    }
val ParseObject.signType: Int?
    get() {
        return getNumber("signType")?.toInt()
    }
var ParseObject.freeStatus: Int?
    get() {
        return getNumber("freeStatus")?.toInt()
    }
    set(value) {
        // Unlike the other setters, null removes the key, so this field can be cleared.
        if (value == null) {
            remove("freeStatus")
            return
        }
        put("freeStatus", value)
    }
var ParseObject.slExpireTime: Date?
    get() {
        return getDate("slExpireTime")
    }
    set(value) {
        value ?: return
        put("slExpireTime", value)
    }
var ParseObject.payStatus: Int?
    get() {
        return getNumber("payStatus")?.toInt()
    }
    set(value) {
        value ?: return
        put("payStatus", value)
    }
val ParseObject.sendType: Int?
    get() {
        return getNumber("sendType")?.toInt()
    }
val ParseObject.timingSendTime: Date?
    get() {
        return getDate("timingSendTime")
    }
var ParseObject.fileSize: Long?
    get() {
        return getLong("fileSize")
    }
    set(value) {
        value ?: return
        put("fileSize", value)
    }
val ParseObject.fromObjectId: String?
    get() {
        return getString("fromObjectId")
    }
var ParseObject.savedBuildNo: Int?
    get() {
        return getNumber("savedBuildNo")?.toInt()
    }
    set(value) {
        value ?: return
        put("savedBuildNo", value)
    }
var ParseObject.importingUrl: String?
    get() {
        return getAdditionalProperty("importingUrl") as String?
    }
    set(value) {
        setAdditionalProperty("importingUrl", value)
    }
var ParseObject.consumeTeamId: String?
    get() {
        return getAdditionalProperty("consumeTeamId") as String?
    }
    set(value) {
        setAdditionalProperty("consumeTeamId", value)
    }
var ParseObject.smsId: String?
    get() {
        return getAdditionalProperty("smsId") as String?
    }
    set(value) {
        setAdditionalProperty("smsId", value)
    }

val ParseObject.signLinkId: String?
    get() {
        return getString("signLinkId")
    }
val ParseObject.fromHeadUrl: String?
    get() {
        return getString("fromHeadUrl")
    }
val ParseObject.fromUserName: String?
    get() {
        return getString("fromUserName")
    }
val ParseObject.fromUserId: String?
    get() {
        return getString("fromUserId")
    }
var ParseObject.shareFolder: Boolean
    get() {
        if (containsKey("shareFolder")) {
            // A present key holding null falls through to false, the same result as a missing key.
            getBoolean("shareFolder")?.let {
                return it == true
            }
        }
        return false
    }
    set(value) {
        put("shareFolder", value)
    }
var ParseObject.caSigned: Boolean?
    get() {
        if (containsKey("caSigned")) {
            return getBoolean("caSigned")
        }
        return null
    }
    set(value) {
        value ?: return
        put("caSigned", value)
    }
val ParseObject.raReportStatus: Int?
    get() {
        return getNumber("raReportStatus")?.toInt()
    }
var ParseObject.isPaid: Boolean?
    get() {
        return getBoolean("paid")
    }
    set(value) {
        value ?: return
        put("paid", value)
    }
val ParseObject.canDeleteSign: Boolean?
    get() {
        // Returns null when the key is absent, leaving the default decision to the caller.
        return if (containsKey("canDeleteSign")) {
            getBoolean("canDeleteSign")
        } else null
    }
val ParseObject.downLoadPermit: Boolean?
    get() {
        return if (containsKey("downLoadPermit")) {
            getBoolean("downLoadPermit")
        } else null
    }
var ParseObject.fileSource: Int?
    get() {
        return getNumber("fileSource")?.toInt()
    }
    set(value) {
        value ?: return
        put("fileSource", value)
    }
var ParseObject.readStatus: Int?
    get() {
        return getNumber("readStatus")?.toInt()
    }
    set(value) {
        value ?: return
        put("readStatus", value)
    }
var ParseObject.parentFolderId: String?
    get() {
        return getString("parentFolderId")
    }
    set(value) {
        value ?: return
        put("parentFolderId", value)
    }
var ParseObject.parent: ParseObject?
    get() {
        return getAdditionalProperty("parent") as ParseObject?
    }
    set(value) {
        setAdditionalProperty("parent", value)
    }
/**
 * Same rule as shareFolder: false unless the stored value is true. The setter always writes,
 * because the type is non-null.
 */
var ParseObject.folder: Boolean
    get() {
        if (containsKey("folder")) {
            getBoolean("folder")?.let {
                return it == true
            }
        }
        return false
    }
    set(value) {
        put("folder", value)
    }
var ParseObject.buildNo: Int?
    get() {
        return getNumber("buildNo")?.toInt()
    }
    set(value) {
        value ?: return
        put("buildNo", value)
    }
var ParseObject.bucketName: String?
    get() {
        return getString("bucketName")
    }
    set(value) {
        value ?: return
        put("bucketName", value)
    }
var ParseObject.boxModeType: Int?
    get() {
        return getNumber("boxModeType")?.toInt()
    }
    set(value) {
        value ?: return
        put("boxModeType", value)
    }
var ParseObject.convPDFStatus: Int?
    get() {
        // The stored key is spelled "convPDFstatus" with a lowercase s, unlike the property name.
        return getNumber("convPDFstatus")?.toInt()
    }
    set(value) {
        value ?: return
        put("convPDFstatus", value)
    }
var ParseObject.boxModeNumber: Int?
    get() {
        return getNumber("boxModeNumber")?.toInt()
    }
    set(value) {
        value ?: return
        put("boxModeNumber", value)
    }
/**
 * Entries are returned as raw string-keyed maps; their keys and value types are not checked here.
 */
val ParseObject.attachmentFileInfoList: List<HashMap<String, Any>>?
    get() {
        return getList("attachmentFileInfoList")
    }
val ParseObject.fileInfoList: List<HashMap<String, Any>>?
    get() {
        return getList("fileInfoList")
    }
var ParseObject.ePwd: String?
    get() {
        return getString("ePwd")
    }
    set(value) {
        value ?: return
        put("ePwd", value)
    }
val ParseObject.isNeedPay: Boolean?
    get() {
        if (containsKey("needPay")) {
            return getBoolean("needPay")
        }
        return null
    }
/**
 * Returned untyped, because the stored value's type is left for the caller to interpret.
 */
val ParseObject.asyncConvert: Any?
    get() {
        return get("asyncConvert")
    }

/**
 * Example: sequenceId "42" and fileName "contract" give <userFileListDir>/42/contract.pdf and
 * <userOriginalFilesDir>/42/contract.pdf. A null sequenceId or fileName is written into the path
 * as the text "null". Returns the same object so calls can be chained.
 */
fun ParseObject.initialize(): ParseObject {
    localUrl =
        "${AppDirectoryManager.userFileListDir}/${sequenceId}/${fileName}.pdf"
    originLocalUrl =
        "${AppDirectoryManager.userOriginalFilesDir}/${sequenceId}/${fileName}.pdf"
    // Resets selection, so every object starts out unchecked after initialization.
    isChecked = false
    attachments = buildAttachment()
    flowAttachments = buildFlowAttachment()
    return this
}

fun ParseObject.getAdditionalProperty(key: String): Any? {
    // Even a read creates an empty side map for this object on first access.
    return getAdditionalProperties()[key]
}

fun ParseObject.setAdditionalProperty(key: String, value: Any?) {
    // A null value is stored as an entry rather than removed; the getters above cannot tell it
    // apart from a missing key.
    getAdditionalProperties()[key] = value
}

// In-memory properties attached to each object; they are never put into the ParseObject itself.
@SuppressLint("UseSparseArrays")
private val additionalProperties = WeakHashMap<ParseObject, HashMap<String, Any?>>()

private fun ParseObject.getAdditionalProperties(): HashMap<String, Any?> {
    // getOrPut creates each object's map lazily on first access. After that, every getter and
    // setter in this file shares the same map for that object.
    return additionalProperties.getOrPut(this, { hashMapOf() })
}
