/*
 * Clones a graphics image on the reader's PDF view in a suspend call.
 */
package com.nj.wellsign.features.reader.presentation.activity

import com.nj.wellsign.sdko.dialogs.CloneScope
import com.nj.wellsign.young.quill.GraphicsImage
import com.nj.wellsign.young.wellsignsdk.bridge.cloneGraphicsImage

class CloneImageAction(
    private val activity: ReaderActivity<*, *, *>,
    private val image: GraphicsImage,
    private val scope: CloneScope
) {
    suspend fun execute() {
        // Only the scope's meta is passed on; nothing else from CloneScope is used.
        activity.mBinding.pdfView.cloneGraphicsImage(image, scope.meta)
    }
}
