package com.nj.wellsign.features.reader.presentation.activity

import com.nj.wellsign.young.quill.GraphicsImage
import com.nj.wellsign.young.wellsignsdk.bridge.deleteSameRootGraphics

class DeleteGraphicsAction(
    private val activity: ReaderActivity<*, *, *>,
    private val image: GraphicsImage
) {
    suspend fun execute() {
        activity.mBinding.pdfView.deleteSameRootGraphics(image)
        // Refreshes only after all same-root graphics are deleted, so the view redraws once.
        activity.mBinding.pdfView.refreshView()
    }
}
