/*
 * Department record with id, name and member contacts, passed between Android components as a
 * Parcelable and encoded with kotlinx.serialization.
 */
package com.nj.wellsign.features.main.directory

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class TeamDepartment(
    var departmentId: Int = 0,
    var departmentName: String = "",
    var departmentUserList: List<Contact> = emptyList()
) : Parcelable
