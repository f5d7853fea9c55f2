package com.nj.wellsign.thirdparty.parse

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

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
) : Parcelable {

    /**
     * Fields are written in the same order as the constructor parameters. createFromParcel reads
     * them back by position, so adding, removing or reordering a field here must be mirrored
     * there.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(objectId)
        parcel.writeString(className)
        parcel.writeString(fileName)
        parcel.writeString(ossUrl)
        parcel.writeString(originUrl)
        parcel.writeString(sequenceId)
        // Each nullable Int is written as a presence flag (0 = null, 1 = value follows) and then
        // the value, so null stays distinct from zero. For example, buildNo = 5 writes 1, 5 and
        // null writes only 0.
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
        // Dates go through Serializable, and a null Date is read back as null.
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

        // Non-null fields are written directly with no flag. Booleans are stored as 1 or 0.
        parcel.writeInt(authPasswordResult)
        parcel.writeInt(if (caSigned) 1 else 0)
        parcel.writeInt(if (isSelected) 1 else 0)
        parcel.writeInt(if (oldFile) 1 else 0)
        parcel.writeInt(if (isNonRemovable) 1 else 0)

        // downLoadPermit uses three states: flag 0 means null, otherwise 1 or 0 follows. A null
        // value comes back as null, not as the default true.
        if (downLoadPermit == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (downLoadPermit!!) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Attachment> {
        override fun createFromParcel(parcel: Parcel): Attachment {
            // Kotlin evaluates arguments left to right, so each presence flag is read before its
            // value. This order must match writeToParcel exactly.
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
                if (parcel.readInt() == 0) null else parcel.readInt() != 0 && true)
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
