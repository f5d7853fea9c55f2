/*
 * Models the two kinds of QR code payload, one for a user and one for a team, as a sealed
 * hierarchy so callers can match on the exact kind; both carry a number and a default prompt text.
 * Each subclass writes its fields to a Parcel by hand and its CREATOR reads them back in exactly
 * the same order, so adding, removing or reordering a field means changing writeToParcel and
 * createFromParcel together.
 */
package com.nj.wellsign.features.main.directory.contact

import android.os.Parcel
import android.os.Parcelable

sealed class HaoqianQrcode(
    open val haoqianNo: String,
    open val prompt: String
) : Parcelable {
    data class User(
        override val haoqianNo: String,
        override val prompt: String = "使用好签APP(或小程序)扫码添加为好友",
        val userName: String,
        val teamId: String?,
        val teamName: String?,
    ) : HaoqianQrcode(haoqianNo, prompt) {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes the strings in a fixed order; teamId and teamName may be null, and
         * createFromParcel reads those two back without the !! check.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(haoqianNo)
            dest.writeString(prompt)
            dest.writeString(userName)
            dest.writeString(teamId)
            dest.writeString(teamName)
        }

        companion object CREATOR : Parcelable.Creator<User> {
            /**
             * Reads in the same order as writeToParcel; the !! on the first three fields throws if
             * the parcel holds null in those slots.
             */
            override fun createFromParcel(parcel: Parcel): User {
                return User(
                    haoqianNo = parcel.readString()!!,
                    prompt = parcel.readString()!!,
                    userName = parcel.readString()!!,
                    teamId = parcel.readString(),
                    teamName = parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<User?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Team(
        override val haoqianNo: String,
        override val prompt: String = "使用好签APP(或小程序)扫码加入团队",
        val teamId: String,
        val teamName: String,
    ) : HaoqianQrcode(haoqianNo, prompt) {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(haoqianNo)
            dest.writeString(prompt)
            dest.writeString(teamId)
            dest.writeString(teamName)
        }

        companion object CREATOR : Parcelable.Creator<Team> {
            /**
             * All four reads use !! to match Team's non-null fields, so a null in any slot throws
             * NullPointerException.
             */
            override fun createFromParcel(parcel: Parcel): Team {
                return Team(
                    haoqianNo = parcel.readString()!!,
                    prompt = parcel.readString()!!,
                    teamId = parcel.readString()!!,
                    teamName = parcel.readString()!!,
                )
            }

            override fun newArray(size: Int): Array<Team?> {
                return arrayOfNulls(size)
            }
        }
    }
}
