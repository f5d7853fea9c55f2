/*
 * Separates a file picked from local media from one picked from WeChat, each wrapping its own
 * source.
 */
package com.nj.wellsign.features.main

import com.nj.wellsign.features.media.domain.data.MediaSource

sealed class ImportFileSelection {
    data class LocalFileSource(val source: MediaSource) : ImportFileSelection()
    data class WechatFileSource(val source: WechatDataSource) : ImportFileSelection()
}
