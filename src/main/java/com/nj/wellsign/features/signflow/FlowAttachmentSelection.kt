/*
 * A flow attachment comes from either a local media source or a WeChat data source, and a when
 * over this covers only these two cases.
 */
package com.nj.wellsign.features.signflow

import com.nj.wellsign.features.main.WechatDataSource
import com.nj.wellsign.features.media.domain.data.MediaSource

sealed class FlowAttachmentSelection {
    data class LocalFileSource(
        val source: MediaSource
    ) : FlowAttachmentSelection()

    data class WechatFileSource(
        val source: WechatDataSource
    ) : FlowAttachmentSelection()
}
