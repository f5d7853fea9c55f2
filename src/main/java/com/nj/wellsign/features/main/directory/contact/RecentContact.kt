/*
 * Holds recently contacted users as a list of Contact, empty by default.
 */
package com.nj.wellsign.features.main.directory.contact

import androidx.compose.runtime.Stable
import com.nj.wellsign.features.main.directory.Contact

@Stable
data class RecentContact(
    val signLinkUserList: List<Contact> = emptyList(),
)
