/*
 * Copies one graphics form on the reader's PDF view in a suspend call, so it must run inside a
 * coroutine.
 */
package com.nj.wellsign.features.reader.presentation.activity

import com.nj.wellsign.young.quill.GraphicsHqForm
import com.nj.wellsign.young.wellsignsdk.bridge.copyGraphicsForm

class CopyGraphicsFormAction(
    private val activity: ReaderActivity<*, *, *>,
    private val form: GraphicsHqForm
) {
    suspend fun execute() {
        activity.mBinding.pdfView.copyGraphicsForm(form)
    }
}
