/*
 * Closed set of linked-account kinds, Phone and Email, usable with kotlinx.serialization and as
 * Parcelable.
 */
package com.nj.wellsign.features.settings

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
sealed interface LinkedAccount : Parcelable {
    @Serializable
    @Parcelize
    data object Phone : LinkedAccount

    @Serializable
    @Parcelize
    data object Email : LinkedAccount
}
