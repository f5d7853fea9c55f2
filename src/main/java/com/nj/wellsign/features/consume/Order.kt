/*
 * Holds one consumption order record that kotlinx.serialization can serialize and Android
 * components can pass as a Parcelable. writeToParcel and Creator.createFromParcel are matched by
 * position, so adding or reordering a property means changing both in the same order.
 */
package com.nj.wellsign.features.consume

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class Order(
    var id: Int = 0,
    var invoiceStatus: Boolean = false,
    var invoiceType: Int = 0,
    var number: Int = 0,
    var orderNumber: String = "",
    var payAmount: Double = 0.0,
    var payDateTimeStamp: Int = 0,
    var showName: String = "",
    var targetName: String = "",
    val channelType: Int = 0,
    var isSelected: Boolean = false
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        // Booleans are written as ints, 1 for true and 0 for false, and reading treats any nonzero
        // value as true.
        dest.writeInt(if (invoiceStatus) 1 else 0)
        dest.writeInt(invoiceType)
        dest.writeInt(number)
        dest.writeString(orderNumber)
        dest.writeDouble(payAmount)
        dest.writeInt(payDateTimeStamp)
        dest.writeString(showName)
        dest.writeString(targetName)
        dest.writeInt(channelType)
        dest.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android's Parcelable handling
         * looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Order> = Creator()
    }

    class Creator : Parcelable.Creator<Order> {
        /**
         * Arguments follow the constructor order used by writeToParcel, and the !! reads throw if
         * a string was written as null.
         */
        override fun createFromParcel(parcel: Parcel): Order = Order(
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readDouble(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<Order?> = arrayOfNulls(size)
    }
}
