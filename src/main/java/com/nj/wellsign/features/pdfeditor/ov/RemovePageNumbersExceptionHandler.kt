/*
 * When page-number removal fails, passes the exception message to e with the model and shows it in
 * an info toast; no loading state is changed.
 */
package com.nj.wellsign.features.pdfeditor.ov

import com.jallavio.framework.ktx.e
import com.jallavio.framework.toast.TipsToast
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class RemovePageNumbersExceptionHandler(
    context: CoroutineExceptionHandler.Key,
    private val model: PdfEditorViewModel
) : AbstractCoroutineContextElement(context), CoroutineExceptionHandler {
    /**
     * kotlinx.coroutines calls this only for uncaught exceptions that reach the handler, not for
     * cancellation.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        e(model, "删除页码，${exception.message}")
        TipsToast.infos.show(exception.message)
    }
}
