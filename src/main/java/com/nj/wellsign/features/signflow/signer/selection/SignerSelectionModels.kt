/*
 * Adds case-insensitive keyword matching on a contact's nickname, phone number or email.
 */
package com.nj.wellsign.features.signflow.signer.selection

import com.nj.wellsign.features.main.directory.Contact

fun Contact.matchesKeyword(keyword: String): Boolean {
    // A blank keyword such as "  " matches every contact.
    if (keyword.isBlank()) return true
    // A null field counts as no match for that field.
    return nickNameCompat?.contains(keyword, ignoreCase = true) == true ||
            phoneNumberCompat?.contains(keyword, ignoreCase = true) == true ||
            emailCompat?.contains(keyword, ignoreCase = true) == true
}
