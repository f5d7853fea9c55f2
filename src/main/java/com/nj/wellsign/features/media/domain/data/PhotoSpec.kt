package com.nj.wellsign.features.media.domain.data

import androidx.compose.runtime.Immutable

/**
 * Sealed class representing different specifications for photos.
 *
 * This class defines various photo types or actions that can be performed
 * on a set of photos. Each subclass represents a specific scenario or
 * configuration for handling photos.
 */
sealed class PhotoSpec {

    @Immutable
    data object Selection : PhotoSpec()

    @Immutable
    data object Reorder : PhotoSpec()

    @Immutable
    data object Edit : PhotoSpec()

    @Immutable
    data object Capture : PhotoSpec()

}
