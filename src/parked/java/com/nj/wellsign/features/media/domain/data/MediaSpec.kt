package com.nj.wellsign.features.media.domain.data

const val ENHANCE_IMAGE_KEY = "enhance_image"

const val DEFAULT_MAX_SELECT_COUNT = 10
const val DEFAULT_SINGLE_SELECT_COUNT = 1

/**
 * The intent extra key under which the media spec is passed.
 */
const val EXTRA_MEDIA_SPEC = "extra_media_spec"

fun MediaSpec.isInsertImage(): Boolean = this is MediaSpec.InsertImage

/**
 * Only these three specs count as single-select; every other spec returns false.
 */
fun MediaSpec.isSingleSelect(): Boolean =
    this is MediaSpec.StampTemplate || this is MediaSpec.SignTemplate || this is MediaSpec.InsertImage

/**
 * Depends only on source, not on the spec subtype.
 */
fun MediaSpec.noDisplay(): Boolean = source == MediaSource.LocalFile

fun MediaSpec.isTemplate(): Boolean = this is MediaSpec.SignTemplate || this is MediaSpec.StampTemplate
