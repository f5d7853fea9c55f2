/*
 * A closed set of three parcelable singleton options, Signature, Stamp and Unlimited, that can
 * travel through Android bundles and intents.
 */
package com.nj.wellsign.features.media.domain.data

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

sealed interface TemplateSource : Parcelable {
    @Parcelize
    data object Signature : TemplateSource
    @Parcelize
    data object Stamp : TemplateSource
    @Parcelize
    data object Unlimited : TemplateSource
}
