/*
 * Parcelable search result bundling a contact list, one user or team detail and a list of details,
 * each possibly null.
 */
package com.nj.wellsign.features.main.directory.contact

import android.os.Parcelable
import androidx.compose.runtime.Stable
import kotlinx.parcelize.Parcelize

@Stable
@Parcelize
data class SearchResult(val contactList: ContactList?, val userOrTeamDetail: UserOrTeamDetail?, val userTeamList : List<UserOrTeamDetail>?): Parcelable
