/*
 * Carries three template-screen flags through an Android Parcel. Each Boolean is written as the
 * int 1 or 0 and read back in the same order by the secondary constructor, which CREATOR calls.
 * The personal-identity flag defaults to IdentityManager's answer at construction time.
 */
package com.nj.wellsign.features.template

import android.os.Parcel
import android.os.Parcelable

import com.nj.wellsign.core.manager.IdentityManager

data class TemplateManagerConfig(
    val isPersonIdentity: Boolean = IdentityManager.isPersonalIdentity(),
    val isTeamManager: Boolean = false,
    val isFileTemplateSelection: Boolean = false
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isPersonIdentity) 1 else 0)
        parcel.writeInt(if (isTeamManager) 1 else 0)
        parcel.writeInt(if (isFileTemplateSelection) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TemplateManagerConfig> {
        override fun createFromParcel(parcel: Parcel): TemplateManagerConfig {
            return TemplateManagerConfig(parcel)
        }

        override fun newArray(size: Int): Array<TemplateManagerConfig?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads must follow the write order exactly. Any nonzero int counts as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0, // isPersonIdentity
        parcel.readInt() != 0, // isTeamManager
        parcel.readInt() != 0  // isFileTemplateSelection
    )
}
