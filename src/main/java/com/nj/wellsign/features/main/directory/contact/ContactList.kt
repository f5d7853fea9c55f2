/*
 * Bundles four optional lists of UserOrTeamDetail so they can pass through a Parcel. For each
 * list, in field order, writeToParcel and the Parcel constructor share one layout: a presence
 * flag, then a size and the elements. The two sides must stay in step.
 */
package com.nj.wellsign.features.main.directory.contact

import android.os.Parcel
import android.os.Parcelable

data class ContactList(
    val contactUserList: List<UserOrTeamDetail>?,
    val teamList: List<UserOrTeamDetail>?,
    val teamUserList: List<UserOrTeamDetail>?,
    val contactUserTeamList: List<UserOrTeamDetail>?
) : Parcelable {
    /**
     * Example: a null list is the single int 0. An empty list writes 1 then 0 and reads back as an
     * empty ArrayList, not null. A two-element list writes 1, 2 and two elements. Any nonzero flag
     * counts as present, and elements are read straight from UserOrTeamDetail.CREATOR with no
     * class name.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { if (it == 0) null else ArrayList<UserOrTeamDetail>().apply { for (i in 0 until parcel.readInt()) add(UserOrTeamDetail.CREATOR.createFromParcel(parcel)) } },
        parcel.readInt().let { if (it == 0) null else ArrayList<UserOrTeamDetail>().apply { for (i in 0 until parcel.readInt()) add(UserOrTeamDetail.CREATOR.createFromParcel(parcel)) } },
        parcel.readInt().let { if (it == 0) null else ArrayList<UserOrTeamDetail>().apply { for (i in 0 until parcel.readInt()) add(UserOrTeamDetail.CREATOR.createFromParcel(parcel)) } },
        parcel.readInt().let { if (it == 0) null else ArrayList<UserOrTeamDetail>().apply { for (i in 0 until parcel.readInt()) add(UserOrTeamDetail.CREATOR.createFromParcel(parcel)) } }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The order of these four blocks must match the constructor's argument order, or lists
        // land in the wrong fields and later reads misalign.
        contactUserList.let { list ->
            if (list == null) parcel.writeInt(0) else {
                parcel.writeInt(1); parcel.writeInt(list.size); list.forEach { it.writeToParcel(parcel, flags) }
            }
        }
        teamList.let { list ->
            if (list == null) parcel.writeInt(0) else {
                parcel.writeInt(1); parcel.writeInt(list.size); list.forEach { it.writeToParcel(parcel, flags) }
            }
        }
        teamUserList.let { list ->
            if (list == null) parcel.writeInt(0) else {
                parcel.writeInt(1); parcel.writeInt(list.size); list.forEach { it.writeToParcel(parcel, flags) }
            }
        }
        contactUserTeamList.let { list ->
            if (list == null) parcel.writeInt(0) else {
                parcel.writeInt(1); parcel.writeInt(list.size); list.forEach { it.writeToParcel(parcel, flags) }
            }
        }
    }

    override fun describeContents(): Int = 0
    /**
     * Kotlin stores this named companion in a static field called CREATOR, which is the field the
     * platform looks up.
     */
    companion object CREATOR : Parcelable.Creator<ContactList> {
        override fun createFromParcel(parcel: Parcel): ContactList = ContactList(parcel)
        override fun newArray(size: Int): Array<ContactList?> = arrayOfNulls(size)
    }
}
