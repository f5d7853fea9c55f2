/*
 * Waits 300 ms, then clones the image on the reader's PDF view, using the image's own scope.
 */
package com.nj.wellsign.features.reader.presentation.activity

import com.nj.wellsign.young.quill.GraphicsImage
import com.nj.wellsign.young.wellsignsdk.bridge.cloneGraphicsImage
import kotlinx.coroutines.delay

class DelayedCloneGraphicsAction(
    private val activity: ReaderActivity<*, *, *>,
    private val image: GraphicsImage
) {
    suspend fun execute() {
        // delay suspends rather than blocks, so cancelling the coroutine during the wait skips the
        // clone.
        delay(300L)
        activity.mBinding.pdfView.cloneGraphicsImage(
            image,
            image.scope
        )
    }
}
