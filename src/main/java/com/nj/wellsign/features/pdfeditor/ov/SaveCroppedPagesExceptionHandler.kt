/*
 * When saving cropped pages fails, the exception message goes to e with the model and is shown in
 * an info toast; nothing else is reset.
 */
package com.nj.wellsign.features.pdfeditor.ov

import com.jallavio.framework.ktx.e
import com.jallavio.framework.toast.TipsToast
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Construct with CoroutineExceptionHandler as context, which becomes this element's key in the
 * coroutine context.
 */
class SaveCroppedPagesExceptionHandler(
    context: CoroutineExceptionHandler.Key,
    private val model: PdfEditorViewModel
) : AbstractCoroutineContextElement(context), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        e(model, "保存裁剪的PDF页面，${exception.message}")
        TipsToast.infos.show(exception.message)
    }
}
