package com.nj.wellsign.features.reader.presentation.activity

import com.nj.wellsign.young.quill.GraphicsHqForm
import com.nj.wellsign.young.wellsignsdk.bridge.GraphicsFormCopyable

class CopyGraphicsFormAction(
    private val activity: ReaderActivity,
    private val form: GraphicsHqForm
) {
    /**
     * Copies the form in the PDF view. Unlike deletion, no refresh follows.
     */
    suspend fun execute() {
        GraphicsFormCopyable.copyGraphicsForm(activity.mBinding.pdfView, form)
    }
}
