/*
 * Parcelable owner sent to the certificate screen: either a Person or a Team, each holding only an
 * identityId, so it can travel in an intent extra.
 */
package com.nj.wellsign.features.kyc

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class RealNameCertificateOwner(
    open val identityId: String,
) : Parcelable {
    @Parcelize
    data class Person(
        override val identityId: String,
    ) : RealNameCertificateOwner(identityId)

    @Parcelize
    data class Team(
        override val identityId: String,
    ) : RealNameCertificateOwner(identityId)
}
