/*
 * Carries a flow template's settings, recipients and nested user-step lists across Android
 * Parcels, with the encoding written by hand. writeToParcel flattens every field in a fixed order,
 * and Creator.createFromParcel reads them back in that same order, so the two must change
 * together.
 */
package com.nj.wellsign.features.template

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class FlowTemplateDetail(
    var ccUserList: List<CcUser> = listOf(),
    var copyFile: Boolean = false,
    var createUserId: String = "",
    var createUserName: String = "",
    var emailList: List<String> = listOf(),
    var ccEmailDTOList: List<CcEmail> = listOf(),
    var id: String = "",
    var joinSign: Boolean = true,
    var autoClose: Boolean = true,
    var name: String = "",
    var raSign: Boolean = false,
    var sendUserPay: Boolean = true,
    var signDL: Boolean = true,
    var userStepList: List<List<UserStep>> = listOf(),
    var version: Int = 0,
    var writeSign: Boolean = true
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each list of parcelables goes out as its element count followed by the elements, so the
        // reader knows how many to rebuild.
        dest.writeInt(ccUserList.size)
        ccUserList.forEach { it.writeToParcel(dest, flags) }
        // Booleans travel as ints, 1 for true and 0 for false, and the reader treats any non-zero
        // int as true.
        dest.writeInt(if (copyFile) 1 else 0)
        dest.writeString(createUserId)
        dest.writeString(createUserName)
        dest.writeStringList(emailList)
        dest.writeInt(ccEmailDTOList.size)
        ccEmailDTOList.forEach { it.writeToParcel(dest, flags) }
        dest.writeString(id)
        dest.writeInt(if (joinSign) 1 else 0)
        dest.writeInt(if (autoClose) 1 else 0)
        dest.writeString(name)
        dest.writeInt(if (raSign) 1 else 0)
        dest.writeInt(if (sendUserPay) 1 else 0)
        dest.writeInt(if (signDL) 1 else 0)
        // The nested list is written as the outer count, then each inner list's count and
        // elements; for [[a, b], [c]] that is 2, 2, a, b, 1, c.
        dest.writeInt(userStepList.size)
        userStepList.forEach { list ->
            dest.writeInt(list.size)
            list.forEach { it.writeToParcel(dest, flags) }
        }
        dest.writeInt(version)
        dest.writeInt(if (writeSign) 1 else 0)
    }

    class Creator : Parcelable.Creator<FlowTemplateDetail> {
        override fun createFromParcel(parcel: Parcel): FlowTemplateDetail {
            // Reads must follow writeToParcel's order exactly, because a skipped or swapped field
            // shifts every later value.
            val ccUserListSize = parcel.readInt()
            val ccUserList = List(ccUserListSize) { parcelableCreator<CcUser>().createFromParcel(parcel) }
            val copyFile = parcel.readInt() != 0
            // The !! means a null string in the parcel throws here instead of falling back to the
            // default.
            val createUserId = parcel.readString()!!
            val createUserName = parcel.readString()!!
            val emailList = parcel.createStringArrayList()!!
            val ccEmailDTOListSize = parcel.readInt()
            val ccEmailDTOList = List(ccEmailDTOListSize) { parcelableCreator<CcEmail>().createFromParcel(parcel) }
            val id = parcel.readString()!!
            val joinSign = parcel.readInt() != 0
            val autoClose = parcel.readInt() != 0
            val name = parcel.readString()!!
            val raSign = parcel.readInt() != 0
            val sendUserPay = parcel.readInt() != 0
            val signDL = parcel.readInt() != 0
            val userStepListSize = parcel.readInt()
            val userStepList = List(userStepListSize) {
                val stepSize = parcel.readInt()
                List(stepSize) { UserStep.CREATOR.createFromParcel(parcel) }
            }
            val version = parcel.readInt()
            val writeSign = parcel.readInt() != 0
            return FlowTemplateDetail(
                ccUserList, copyFile, createUserId, createUserName, emailList, ccEmailDTOList, id, joinSign,
                autoClose, name, raSign, sendUserPay, signDL, userStepList, version, writeSign
            )
        }

        /**
         * Returns an array of the requested length holding only nulls.
         */
        override fun newArray(size: Int): Array<FlowTemplateDetail?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FlowTemplateDetail> = Creator()
    }
}
