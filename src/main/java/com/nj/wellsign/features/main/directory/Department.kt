/*
 * Department record implementing Parcelable by hand: writeToParcel writes id, name and user count,
 * and CREATOR reads them back in that same order.
 */
package com.nj.wellsign.features.main.directory

import android.os.Parcel
import android.os.Parcelable

data class Department(
    var id: String = "",
    var name: String = "",
    var departmentUserCount: Int = 0
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeInt(departmentUserCount)
    }

    companion object CREATOR : Parcelable.Creator<Department> {
        override fun createFromParcel(parcel: Parcel): Department {
            // Reads must match the write order exactly; a null string in the parcel makes !!
            // throw.
            return Department(parcel.readString()!!, parcel.readString()!!, parcel.readInt())
        }

        override fun newArray(size: Int): Array<Department?> {
            return arrayOfNulls(size)
        }
    }
}
