/*
 * A parcelable pair of a class name and an object id.
 */
package com.nj.wellsign.features.signdetail

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SignDetailFileState(
    val className: String,
    val objectId: String,
) : Parcelable
