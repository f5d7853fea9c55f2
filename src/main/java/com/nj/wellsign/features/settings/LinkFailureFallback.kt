/*
 * Holds a list of fallback measures and copies it through an Android Parcel by hand, while also
 * being marked for kotlinx serialization. writeToParcel writes the list size and then each measure
 * in list order. CREATOR reads that size back and rebuilds the same number of measures, so both
 * sides must keep the same layout.
 */
package com.nj.wellsign.features.settings

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class LinkFailureFallback(
    val measures: List<LinkFailureFallbackMeasure>
) : Parcelable {
    companion object{
        @JvmField val CREATOR: Parcelable.Creator<LinkFailureFallback> = object:
            Parcelable.Creator<LinkFailureFallback> {
            override fun createFromParcel(parcel: Parcel): LinkFailureFallback {
                // The count must come first, as written by writeToParcel. With a size of 2, the
                // loop reads two measures in a row, each consuming its own fields; a wrong count
                // would misread every later value.
                val measuresSize: Int = parcel.readInt()
                val measuresList: MutableList<LinkFailureFallbackMeasure> = ArrayList<LinkFailureFallbackMeasure>(measuresSize)
                for (i in 0 until measuresSize) {
                    measuresList.add(LinkFailureFallbackMeasure.CREATOR.createFromParcel(parcel))
                }
                return LinkFailureFallback(measures = measuresList)
            }
            override fun newArray(i: Int): Array<LinkFailureFallback?> {
                return arrayOfNulls(i)
            }
        }

    }
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.let {
            it.writeInt(measures.size)
            measures.forEach { measure ->
                measure.writeToParcel(dest, flags)
            }
        }
    }
}
