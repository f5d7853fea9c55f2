/*
 * Carries a team's coin balance, consumed coins, expiry text and auth step as a Parcelable so it
 * can pass between Android components; writeToParcel and Creator.createFromParcel must handle the
 * fields in the same order.
 */
package com.nj.wellsign.features.consume

import android.os.Parcel
import android.os.Parcelable

data class TeamCoinData(

    var coins: Int = 0,

    var consumeCoins: Int = 0,

    var expireDateTime: String? = "",

    var teamId: String = "",

    var teamName: String = "",

    var authStepping: Int = 0,

) : Parcelable {

    /**
     * Fields are written in constructor order, which createFromParcel reads back positionally.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(coins)
        parcel.writeInt(consumeCoins)
        parcel.writeString(expireDateTime)
        parcel.writeString(teamId)
        parcel.writeString(teamName)
        parcel.writeInt(authStepping)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<TeamCoinData> {
        override fun createFromParcel(parcel: Parcel): TeamCoinData {
            return TeamCoinData(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<TeamCoinData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TeamCoinData> = Creator()
    }
}
