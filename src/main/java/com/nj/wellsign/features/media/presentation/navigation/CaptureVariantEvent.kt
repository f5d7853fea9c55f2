/*
 * Navigation event raised after a capture, pairing the chosen CaptureVariant with the LocalMedia
 * it produced.
 */
package com.nj.wellsign.features.media.presentation.navigation

import com.nj.wellsign.core.state.BaseEvent
import com.nj.wellsign.features.media.domain.data.CaptureVariant
import com.luck.picture.lib.entity.LocalMedia

/**
 * 拍摄后 导航事件
 */
sealed class CaptureVariantEvent : BaseEvent {

    data class CaptureVariantResult(
        val variant: CaptureVariant,
        val media: LocalMedia,
    ) : CaptureVariantEvent()

}
