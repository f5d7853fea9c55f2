/*
 * Results the gallery or preview flow can report: an edit finished, attachments chosen for the
 * sign flow, a local file chosen, an unsupported format, or cancellation. Cases with data carry
 * the MediaSpec.
 */
package com.nj.wellsign.features.media.presentation.navigation

import com.nj.wellsign.core.state.BaseEvent
import com.nj.wellsign.features.media.domain.data.MediaSpec
import com.luck.picture.lib.entity.LocalMedia

/**
 * 相册/预览导航事件
 */
sealed class MediaNavigationEvent : BaseEvent {

    data class OnEditComplete(
        val mediaSpec: MediaSpec,
        val media: LocalMedia,
    ) : MediaNavigationEvent()

    /**
     * 选中附件后事件 ，返回SignFlow处理
     */
    data class OnSignFlowAttachmentSelect(
        val mediaSpec: MediaSpec,
        val mediaList: List<LocalMedia>
    ) : MediaNavigationEvent()

    // 已选中本地文件处理
    data class OnLocalFileSelect(
        val mediaSpec: MediaSpec,
        val media: LocalMedia,
    ) : MediaNavigationEvent()

    /**
     * Has no payload, so one shared instance serves every emission.
     */
    data object NoneSupportFileFormat : MediaNavigationEvent()

    data object Cancel : MediaNavigationEvent()
}
