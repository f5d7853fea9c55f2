/*
 * Parcelable email and name pair; both default to empty strings.
 */
package com.nj.wellsign.features.template

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CcEmail(
    var email: String = "",
    var name: String = ""
) : Parcelable
