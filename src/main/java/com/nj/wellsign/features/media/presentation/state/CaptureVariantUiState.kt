/*
 * Immutable screen state for one capture variant, with fingerprint capture as the default; the
 * preview item and current photo stay null until a copy sets them.
 */
package com.nj.wellsign.features.media.presentation.state

import com.nj.wellsign.core.state.BaseUiState
import com.nj.wellsign.features.media.domain.data.CaptureVariant
import com.nj.wellsign.features.media.domain.data.MediaPhoto
import com.luck.picture.lib.entity.LocalMedia

data class CaptureVariantUiState(
    val variant: CaptureVariant = CaptureVariant.FingerprintCapture(),
    val previewPhoto: LocalMedia? = null,
    val currentPhoto: MediaPhoto? = null
) : BaseUiState
