/*
 * Holds one uploaded file's metadata plus a selection flag, serializable with
 * kotlinx.serialization and passable through an Android Parcel. writeToParcel and Creator must
 * handle fields in the same order and types, since a Parcel carries no field names.
 */
package com.nj.wellsign.features.template

import android.os.Parcel
import android.os.Parcelable

import kotlinx.serialization.Serializable

@Serializable
data class FileTemplate(

    var filename: String = "",
    var ossUrl: String = "",
    var sequenceId: String = "",
    var teamFileId: String = "",
    var userFileId: String = "",
    var uploadDateTime: String = "",
    var uploadUsername: String = "",
    var userId: String? = null,
    var counter: Int = 0,

    var isChecked: Boolean = false

) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(filename)
        dest.writeString(ossUrl)
        dest.writeString(sequenceId)
        dest.writeString(teamFileId)
        dest.writeString(userFileId)
        dest.writeString(uploadDateTime)
        dest.writeString(uploadUsername)
        // userId is the only nullable field, so the reader takes it without !! while the seven
        // strings before it must be non-null.
        dest.writeString(userId)
        dest.writeInt(counter)
        // The flag is written as 1 or 0; the reader treats any nonzero Int as true.
        dest.writeInt(if (isChecked) 1 else 0)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, where the Android framework looks for a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<FileTemplate> = Creator()
    }

    class Creator : Parcelable.Creator<FileTemplate> {
        override fun createFromParcel(parcel: Parcel) = FileTemplate(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt() != 0,
        )

        override fun newArray(size: Int) = arrayOfNulls<FileTemplate>(size)
    }
}
