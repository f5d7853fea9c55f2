/*
 * When page reordering fails, passes the exception message to e with the model and shows it in an
 * info toast, without touching any loading state.
 */
package com.nj.wellsign.features.pdfeditor.ov

import com.jallavio.framework.ktx.e
import com.jallavio.framework.toast.TipsToast
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class SortPdfBitmapPagesExceptionHandler(
    context: CoroutineExceptionHandler.Key,
    private val model: PdfEditorViewModel
) : AbstractCoroutineContextElement(context), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The prefix before the message sets this failure apart from those of the other editor
        // handlers.
        e(model, "调整PDF页面顺序，${exception.message}")
        TipsToast.infos.show(exception.message)
    }
}
