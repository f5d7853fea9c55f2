package com.nj.wellsign.features.reader.presentation.activity

import com.nj.wellsign.young.quill.GraphicsImage
import com.nj.wellsign.young.wellsignsdk.bridge.deleteSameRootGraphics

class DeleteGraphicsAction(
    private val activity: ReaderActivity<*, *, *>,
    private val image: GraphicsImage
) {
    suspend fun execute() {
        activity.mBinding.pdfView.deleteSameRootGraphics(image)
        // Refreshes only after all same-root graphics are deleted, so the view redraws once; the pages read their
        // pictures again from the store, which no longer holds the copies.
        activity.mBinding.pdfView.refreshViewImageAndText()
    }
}
