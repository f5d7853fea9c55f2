/*
 * Sealed outcome of picking a local file: an error with a message, a chosen LocalMedia, a
 * cancellation, or no support.
 */
package com.nj.wellsign.features.media.domain.data

import com.luck.picture.lib.entity.LocalMedia

sealed class LocalFileResult {
    data class Error(val message: String) : LocalFileResult()

    data class Success(val media: LocalMedia) : LocalFileResult()

    data object Cancel : LocalFileResult()
    data object NoneSupport : LocalFileResult()
}
