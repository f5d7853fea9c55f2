/*
 * Parcelable sealed set of capture kinds: a fingerprint capture with two template-saving flags, or
 * an ID-card capture.
 */
package com.nj.wellsign.features.media.domain.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class CaptureVariant : Parcelable {
    /**
     * Both flags default to true.
     */
    @Parcelize
    data class FingerprintCapture(
        val isSaveTemplate: Boolean = true,
        val isSaveTemplateOptionHidden: Boolean = true,
    ) : CaptureVariant()

    @Parcelize
    data object IdCardCapture : CaptureVariant()
}
