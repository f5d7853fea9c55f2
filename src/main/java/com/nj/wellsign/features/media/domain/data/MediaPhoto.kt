package com.nj.wellsign.features.media.domain.data

import android.graphics.Bitmap

import com.nj.wellsign.core.utils.StringUtils

import com.luck.picture.lib.entity.LocalMedia

/**
 * Represents a media photo with associated metadata and selection state.
 *
 * @property media The media object associated with the photo.
 * @property isSelected Indicates whether the photo is currently selected. Defaults to false.
 * @property origin The original bitmap representation of the photo. Can be null.
 * @property current The current (potentially modified) bitmap representation of the photo. Defaults to the original bitmap if not provided.
 * @property applyEnhance Indicates whether image enhancement has been applied to the photo. Defaults to false.
 * @property id A unique identifier for the photo, generated randomly by default.
 */
data class MediaPhoto(
    val media: LocalMedia,
    val isSelected: Boolean = false,
    val origin: Bitmap? = null,
    val current: Bitmap? = origin,
    val applyEnhance: Boolean = false,
    val id: String = StringUtils.random(10),
)
