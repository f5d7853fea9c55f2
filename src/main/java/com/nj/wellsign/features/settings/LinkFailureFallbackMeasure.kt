/*
 * One fallback step: a required action text with an optional help video, parcelled field by field
 * with action first and video second.
 */
package com.nj.wellsign.features.settings

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class LinkFailureFallbackMeasure(
    val action: String,
    val helpVideo: Videos?=null
) : Parcelable {
    companion object{

        @JvmField val CREATOR: Parcelable.Creator<LinkFailureFallbackMeasure> =
            object : Parcelable.Creator<LinkFailureFallbackMeasure> {
                override fun createFromParcel(parcel: Parcel): LinkFailureFallbackMeasure {
                    return LinkFailureFallbackMeasure(
                        action = parcel.readString()!!,
                        helpVideo = parcel.readParcelable(LinkFailureFallbackMeasure::class.java.classLoader),
                    )
                }
                override fun newArray(i: Int): Array<LinkFailureFallbackMeasure?> {
                    return arrayOfNulls(i)
                }
            }

    }
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(action)
        // The order must match createFromParcel.
        dest.writeParcelable(helpVideo, flags)
    }
}
