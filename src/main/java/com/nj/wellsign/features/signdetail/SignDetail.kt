/*
 * Holds the details of one signing request and moves them between Android components by writing
 * them to a Parcel and reading them back by hand. A Parcel carries no field names, so
 * writeToParcel and createFromParcel must visit the fields in the same order with the same
 * encodings. Each list is preceded by its size, booleans travel as 1 or 0, and the nullable
 * isOperator carries a presence marker. Nested CcUser, SendUser and SignLinkSignatoryJson values
 * are handed to their own writeToParcel and CREATOR.
 */
package com.nj.wellsign.features.signdetail

import android.os.Parcel
import android.os.Parcelable

/**
 * Every property has a default, so an instance can be built with no arguments; writeSign defaults
 * to true, the other booleans to false, and isOperator stays null until set, giving it three
 * states that the parcel format keeps apart.
 */
data class SignDetail(
    var name: String="",
    var ccEmailList: List<String> = listOf(),
    var ccUserList: List<CcUser> = listOf(),
    var ccEmailDTOList: List<CcUser> = listOf(),
    var sendUser: SendUser = SendUser(),
    var signLinkSignatoryJsonList: List<List<SignLinkSignatoryJson>> = listOf(),
    var joinSign: Boolean = false,
    var raSign: Boolean = false,
    var receiverType: Int = 0,
    var signDL: Boolean = false,
    var signedStep: Int = 0,
    var signedSignerNum: Int = 0,
    var totalSignerNum: Int = 0,
    var writeSign: Boolean = true,
    var sendUserSignatoryType: Int = 0,
    var expireDateTime: String="",
    val allWxSign: Int = 0,
    val containWxSign: Int= 0,
    var isOperator: Boolean? = null,
    val firstStep: Int = 0,
    var isCreatedSignLink: Boolean = false

): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SignDetail> = object : Parcelable.Creator<SignDetail> {
            /**
                     * Create a new instance of the Parcelable class, instantiating it
                     * from the given Parcel whose data had previously been written by
                     * [Parcelable.writeToParcel].
                     *
                     * @param parcel The Parcel to read the object's data from.
                     * @return Returns a new instance of the Parcelable class.
                     */
            override fun createFromParcel(parcel: Parcel): SignDetail {
                // The !! holds because writeToParcel always writes the non-null name; a Parcel
                // written some other way with a null here throws instead.
                val name = parcel.readString()!!
                // Pairs with writeStringList, which stores the count before the strings.
                val ccEmailList = parcel.createStringArrayList()!!

                // The size written by writeToParcel tells how many CcUser records follow; a size
                // of 0 yields an empty list and reads nothing more.
                val ccUserSize = parcel.readInt()
                val ccUserList = ArrayList<CcUser>(ccUserSize)
                repeat(ccUserSize) {
                    // Each element's CREATOR must consume exactly the bytes its writeToParcel
                    // produced, or every field read after it is shifted.
                    ccUserList.add(CcUser.CREATOR.createFromParcel(parcel))
                }

                val ccEmailDTOSize = parcel.readInt()
                val ccEmailDTOList = ArrayList<CcUser>(ccEmailDTOSize)
                repeat(ccEmailDTOSize) {
                    ccEmailDTOList.add(CcUser.CREATOR.createFromParcel(parcel))
                }

                // sendUser is never null, so it is read with no presence marker.
                val sendUser = SendUser.CREATOR.createFromParcel(parcel)

                // The nested list is stored as the outer size, then for each inner list its size
                // and elements, so [[a, b], [c]] becomes 2, 2, a, b, 1, c.
                val signLinkOuterSize = parcel.readInt()
                val signLinkSignatoryJsonList = ArrayList<List<SignLinkSignatoryJson>>(signLinkOuterSize)
                repeat(signLinkOuterSize) {
                    val innerSize = parcel.readInt()
                    val inner = ArrayList<SignLinkSignatoryJson>(innerSize)
                    repeat(innerSize) {
                        inner.add(SignLinkSignatoryJson.CREATOR.createFromParcel(parcel))
                    }
                    signLinkSignatoryJsonList.add(inner)
                }

                // Booleans were written as 1 or 0, and any non-zero value reads as true.
                val joinSign = parcel.readInt() != 0
                val raSign = parcel.readInt() != 0
                val receiverType = parcel.readInt()
                val signDL = parcel.readInt() != 0
                val signedStep = parcel.readInt()
                val signedSignerNum = parcel.readInt()
                val totalSignerNum = parcel.readInt()
                val writeSign = parcel.readInt() != 0
                val sendUserSignatoryType = parcel.readInt()
                val expireDateTime = parcel.readString()!!
                val allWxSign = parcel.readInt()
                val containWxSign = parcel.readInt()

                // A 0 marker means null and no value follows; otherwise a second int holds the
                // value, so true arrives as 1, 1 and false as 1, 0.
                val isOperator = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                val firstStep = parcel.readInt()
                val isCreatedSignLink = parcel.readInt() != 0

                // Arguments are passed by position and must follow the constructor's parameter
                // order; several neighbours share a type, so a swap would still compile.
                return SignDetail(
                    name,
                    ccEmailList,
                    ccUserList,
                    ccEmailDTOList,
                    sendUser,
                    signLinkSignatoryJsonList,
                    joinSign,
                    raSign,
                    receiverType,
                    signDL,
                    signedStep,
                    signedSignerNum,
                    totalSignerNum,
                    writeSign,
                    sendUserSignatoryType,
                    expireDateTime,
                    allWxSign,
                    containWxSign,
                    isOperator,
                    firstStep,
                    isCreatedSignLink
                )
            }

            /**
                     * Create a new array of the Parcelable class.
                     *
                     * @param size Size of the array.
                     * @return Returns an array of the Parcelable class, with every entry
                     * initialized to null.
                     */
            override fun newArray(size: Int): Array<SignDetail?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * Returns 0 because no field is a file descriptor, the only special content these flags
     * report.
     */
    override fun describeContents(): Int = 0

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order of writes below is the wire format, so any field added, removed or moved here
        // needs the same change in createFromParcel.
        dest.writeString(name)
        dest.writeStringList(ccEmailList)

        dest.writeInt(ccUserList.size)
        ccUserList.forEach { it.writeToParcel(dest, flags) }

        dest.writeInt(ccEmailDTOList.size)
        ccEmailDTOList.forEach { it.writeToParcel(dest, flags) }

        sendUser.writeToParcel(dest, flags)

        dest.writeInt(signLinkSignatoryJsonList.size)
        signLinkSignatoryJsonList.forEach { inner ->
            dest.writeInt(inner.size)
            inner.forEach { it.writeToParcel(dest, flags) }
        }

        // Each boolean becomes 1 or 0 to match the readInt() != 0 reads.
        dest.writeInt(if (joinSign) 1 else 0)
        dest.writeInt(if (raSign) 1 else 0)
        dest.writeInt(receiverType)
        dest.writeInt(if (signDL) 1 else 0)
        dest.writeInt(signedStep)
        dest.writeInt(signedSignerNum)
        dest.writeInt(totalSignerNum)
        dest.writeInt(if (writeSign) 1 else 0)
        dest.writeInt(sendUserSignatoryType)
        dest.writeString(expireDateTime)
        dest.writeInt(allWxSign)
        dest.writeInt(containWxSign)
        // Null writes a single 0; otherwise a 1 marker followed by the value.
        dest.writeInt(if (isOperator == null) 0 else { dest.writeInt(1); if (isOperator!!) 1 else 0 })
        dest.writeInt(firstStep)
        // This is the last field, and createFromParcel also reads it last, so both sides stay
        // aligned to the end.
        dest.writeInt(if (isCreatedSignLink) 1 else 0)
    }

}
