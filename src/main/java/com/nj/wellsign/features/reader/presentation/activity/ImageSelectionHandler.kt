/*
 * Acts as a two-argument callback by forwarding each chosen image and its insert spec straight to
 * the activity's onImageSelection.
 */
package com.nj.wellsign.features.reader.presentation.activity

import com.luck.picture.lib.entity.LocalMedia
import com.nj.wellsign.features.media.domain.data.MediaSpec

/**
 * 处理图像选择回调，转发给 ReaderActivity。
 */
class ImageSelectionHandler(
    private val activity: ReaderActivity<*, *, *>
) : (MediaSpec.InsertImage, LocalMedia) -> Unit {
    override fun invoke(insertSpec: MediaSpec.InsertImage, localMedia: LocalMedia) {
        activity.onImageSelection(insertSpec, localMedia)
    }
}
