/*
 * Rows of a phone contact list, as one sealed type so a single list can mix Contact entries with
 * Header rows that carry an index letter.
 */
package com.nj.wellsign.features.main.directory.contact

sealed class PhoneContact {
    data class Contact(
        val phone: String = "",
        val nickName: String = "",
        val contactUserStatus: Int = 0,
        val checkedPhone: String = "",
        val sortKey: String = "",
        val updateMatrix: Boolean = false
    ) : PhoneContact()
    data class Header(val indexLetter: String) : PhoneContact()
}
