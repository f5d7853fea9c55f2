/*
 * Carries a set of nullable login-related values and lets them be passed through an Android
 * Parcel. writeToParcel writes the fields in a fixed order, and CREATOR.createFromParcel reads
 * them back in exactly that order, so the two must always change together. Strings and string
 * lists are written directly. Nullable Int and Boolean fields are written as a presence flag
 * followed by the value, because a Parcel has no null form for primitives.
 */
package com.nj.wellsign.features.login

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
@SuppressLint("ParcelCreator")
data class Token(
    var token: String? = null,
    var parseToken: String? = null,
    val bucketName: String? = null,
    val region: String? = null,
    val sdkoToken: String? = null,
    val oldAppUserUid: String? = null,
    val oldXcxUserUid: String? = null,
    val updateType: Int? = null,
    val mergeUserId: String? = null,
    val loginType: Int? = null,
    val appOpenId: String? = null,
    val needUpdateName: Boolean? = null,
    val wsopDomains: List<String>? = null,
    val wechatBind: Boolean? = null,
    val ossDomains: List<String>? = null,
    val uploadOssDomain: String? = null,
    val downloadOssDomain: String? = null,
    val parseUserObjectId: String? = null
) : Parcelable {

    /**
     * Returns 0 because none of the fields are file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order of writes here is the format; changing it without updating createFromParcel shifts
     * every later field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(token)
            writeString(parseToken)
            writeString(bucketName)
            writeString(region)
            writeString(sdkoToken)
            writeString(oldAppUserUid)
            writeString(oldXcxUserUid)
            // The flag is 0 for null, with nothing after it, and 1 for a present value, which
            // follows it; for example, updateType = 3 writes 1 then 3.
            if (updateType == null) writeInt(0)
            else {
                writeInt(1)
                writeInt(updateType)
            }
            writeString(mergeUserId)
            if (loginType == null) writeInt(0)
            else {
                writeInt(1)
                writeInt(loginType)
            }
            writeString(appOpenId)
            if (needUpdateName == null) writeInt(0)
            else {
                writeInt(1)
                // A Boolean is stored as an Int after the flag: needUpdateName = false writes 1
                // then 0, and null writes only 0.
                writeInt(if (needUpdateName) 1 else 0)
            }
            // A null list round-trips as null, because createStringArrayList returns null for a
            // list written as null.
            writeStringList(wsopDomains)
            if (wechatBind == null) writeInt(0)
            else {
                writeInt(1)
                writeInt(if (wechatBind) 1 else 0)
            }
            writeStringList(ossDomains)
            writeString(uploadOssDomain)
            writeString(downloadOssDomain)
            writeString(parseUserObjectId)
        }
    }

    companion object CREATOR : Parcelable.Creator<Token> {
        override fun createFromParcel(parcel: Parcel): Token {
            // Arguments are positional and follow the constructor's parameter order, which matches
            // the write order above.
            return Token(
                parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(),
                parcel.readInt().let { num ->
                    if (num == 0) null
                    else parcel.readInt()
                }, parcel.readString(),
                parcel.readInt().let { num ->
                    if (num == 0) null
                    else parcel.readInt()
                }, parcel.readString(),
                parcel.readInt().let { num ->
                    if (num == 0) null
                    else parcel.readInt() != 0
                }, parcel.createStringArrayList(),
                parcel.readInt().let {
                    // This is the same flag check as the other nullable fields, written with the
                    // condition reversed: a non-zero flag means a value follows.
                    if (it != 0) parcel.readInt() != 0
                    else null
                }, parcel.createStringArrayList(),
                parcel.readString(), parcel.readString(), parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Token?> = arrayOfNulls(size)
    }

}
