/*
 * Describes each media request as a Parcelable MediaSpec with a MediaSource and a maximum
 * selection count, so it can be passed as an intent extra under EXTRA_MEDIA_SPEC. Each subtype
 * fixes its count. InsertImage variants, SelectAvatar, SignTemplate, StampTemplate and
 * CaptureVariant allow 1. FileTemplate, ImportFile, MergeFile, Idle and SignFlowFile allow 10.
 * SignFlowAttachment takes its count from the caller. The extension functions classify a spec by
 * its subtype or source.
 */
package com.nj.wellsign.features.media.domain.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

const val ENHANCE_IMAGE_KEY = "enhance_image"

const val DEFAULT_MAX_SELECT_COUNT = 10
const val DEFAULT_SINGLE_SELECT_COUNT = 1

/**
 * The intent extra key under which the media spec is passed.
 */
const val EXTRA_MEDIA_SPEC = "extra_media_spec"

fun MediaSpec.isInsertImage(): Boolean = this is MediaSpec.InsertImage

/**
 * True only for StampTemplate, SignTemplate and InsertImage variants. SelectAvatar and
 * CaptureVariant also allow 1 but still return false.
 */
fun MediaSpec.isSingleSelect(): Boolean =
    this is MediaSpec.StampTemplate || this is MediaSpec.SignTemplate || this is MediaSpec.InsertImage

/**
 * True only for a LocalFile source, whatever the subtype.
 */
fun MediaSpec.noDisplay(): Boolean = source == MediaSource.LocalFile

/**
 * Covers SignTemplate and StampTemplate only, so FileTemplate returns false.
 */
fun MediaSpec.isTemplate(): Boolean = this is MediaSpec.SignTemplate || this is MediaSpec.StampTemplate

sealed class MediaSpec private constructor(
    open val source: MediaSource,
    open val maxSelectCount: Int,
) : Parcelable {

    /**
     * Fixes maxSelectCount at 1 for all four variants. templateSource defaults to Unlimited for
     * NormalFile and PdfFormFile, and to Signature for HqFormFile and SignGridCompat.
     */
    sealed class InsertImage private constructor(
        override val source: MediaSource,
        open val templateSource: TemplateSource,
    ) : MediaSpec(source, 1) {

        @Parcelize
        data class NormalFile(
            override val source: MediaSource,
            override val templateSource: TemplateSource = TemplateSource.Unlimited,
        ) : InsertImage(source, templateSource)

        @Parcelize
        data class PdfFormFile(
            override val source: MediaSource,
            override val templateSource: TemplateSource = TemplateSource.Unlimited,
            val formType: String,
            val fieldName: String?,
            val quickInput: Boolean,
        ) : InsertImage(source, templateSource)

        @Parcelize
        data class HqFormFile(
            override val source: MediaSource,
            override val templateSource: TemplateSource = TemplateSource.Signature,
            val formObjectId: String?,
            val formType: Int,
            val signerId: String?,
            val quickInput: Boolean,
        ) : InsertImage(source, templateSource)

        @Parcelize
        data class SignGridCompat(
            override val source: MediaSource,
            override val templateSource: TemplateSource = TemplateSource.Signature,
            val formObjectId: String?,
        ) : InsertImage(source, templateSource)
    }

    @Parcelize
    data class SelectAvatar(override val source: MediaSource) : MediaSpec(source, 1)

    @Parcelize
    data class FileTemplate(override val source: MediaSource) : MediaSpec(source, 10)

    @Parcelize
    data class SignTemplate(override val source: MediaSource) : MediaSpec(source, 1)

    @Parcelize
    data class StampTemplate(
        override val source: MediaSource,
        val teamId: String? = null,
    ) : MediaSpec(source, 1)

    @Parcelize
    data class ImportFile(override val source: MediaSource) : MediaSpec(source, 10)

    @Parcelize
    data class MergeFile(override val source: MediaSource) : MediaSpec(source, 10)

    /**
     * Always uses Gallery with a count of 1. Inside MediaSpec this name means this object, not the
     * top-level CaptureVariant class.
     */
    @Parcelize
    data object CaptureVariant : MediaSpec(MediaSource.Gallery, 1)

    @Parcelize
    data object Idle : MediaSpec(MediaSource.Camera, 10)

    /**
     * The only spec whose maxSelectCount is a parameter. It defaults to 10, and selectedCount
     * defaults to 0.
     */
    @Parcelize
    data class SignFlowAttachment(
        override val source: MediaSource,
        override val maxSelectCount: Int = 10,
        val selectedCount: Int = 0,
    ) : MediaSpec(source, maxSelectCount)

    @Parcelize
    data class SignFlowFile(override val source: MediaSource) : MediaSpec(source, 10)
}

