/*
 * Describes two ways to recover an account, by SMS and by email, each holding a contact, a code
 * and a password. It can be serialized to JSON or written to an Android Parcel. Each subclass
 * passes a fixed type number to the sealed base: 0 for SMS, 1 for email.
 */
package com.nj.wellsign.features.login

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@OptIn(ExperimentalSerializationApi::class)
@Serializable
@JsonClassDiscriminator("method")
sealed class RecoverMethod(val type: Int) : Parcelable {

    @Serializable
    data class SmsCode(
        val phone: String = "",
        val code: String = "",
        val password: String = "",
    ) : RecoverMethod(0) {

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The CREATOR must read the strings back in this same order: phone, code, password.
            dest.writeString(phone); dest.writeString(code); dest.writeString(password)
        }
        override fun describeContents() = 0

        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<SmsCode> {
                override fun createFromParcel(source: Parcel) =
                    SmsCode(source.readString()!!,source.readString()!!,source.readString()!!)
                override fun newArray(size: Int) = arrayOfNulls<SmsCode>(size)
            }
        }
    }

    @Serializable
    data class EmailCode(
        val email: String = "",
        val code: String = "",
        val password: String = "",
    ) : RecoverMethod(1) {

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Email follows the same write order as SMS, and its CREATOR mirrors it.
            dest.writeString(email); dest.writeString(code); dest.writeString(password)
        }
        override fun describeContents() = 0

        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<EmailCode> {
                override fun createFromParcel(source: Parcel) =
                    EmailCode(source.readString()!!,source.readString()!!,source.readString()!!)
                override fun newArray(size: Int) = arrayOfNulls<EmailCode>(size)
            }
        }
    }
}
