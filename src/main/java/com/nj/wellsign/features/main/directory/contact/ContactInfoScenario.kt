/*
 * Distinguishes three contact cases, Friend, TeamMember and Mix, each carrying a user id and a
 * team id, and lets each case pass through a Parcel. Every subclass writes userId then teamId, and
 * its Parcel constructor reads them back in that same order, so the two must change together.
 * Friend and Mix accept a null teamId while TeamMember requires one.
 */
package com.nj.wellsign.features.main.directory.contact

import android.os.Parcel
import android.os.Parcelable

/**
 * Base properties are open so each subclass can override them, which lets TeamMember narrow teamId
 * to a non-null String.
 */
sealed class ContactInfoScenario(open val userId: String, open val teamId: String?) : Parcelable {
    data class Friend(
        override val userId: String,
        override val teamId: String?
    ) : ContactInfoScenario(userId, teamId) {
        /**
         * A null userId in the parcel makes the !! throw a NullPointerException here.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(userId)
            parcel.writeString(teamId)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Friend> =
                object : Parcelable.Creator<Friend> {
                    override fun createFromParcel(parcel: Parcel): Friend =
                        Friend(parcel)

                    override fun newArray(size: Int): Array<Friend?> =
                        arrayOfNulls<Friend>(size)
                }
        }
    }

    data class TeamMember(
        override val userId: String,
        override val teamId: String
    ) : ContactInfoScenario(userId, teamId) {
        /**
         * Both reads use !!, so a parcel holding null for teamId throws here, matching the
         * non-null teamId type.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(userId)
            parcel.writeString(teamId)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<TeamMember> =
                object : Parcelable.Creator<TeamMember> {
                    override fun createFromParcel(parcel: Parcel): TeamMember =
                        TeamMember(parcel)

                    override fun newArray(size: Int): Array<TeamMember?> =
                        arrayOfNulls<TeamMember>(size)
                }
        }
    }

    data class Mix(
        override val userId: String,
        override val teamId: String?
    ) : ContactInfoScenario(userId, teamId) {
        /**
         * Same two-string layout and nullability as Friend.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(userId)
            parcel.writeString(teamId)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Mix> = object : Parcelable.Creator<Mix> {
                override fun createFromParcel(parcel: Parcel): Mix =
                    Mix(parcel)

                override fun newArray(size: Int): Array<Mix?> =
                    arrayOfNulls<Mix>(size)
            }
        }
    }
}
