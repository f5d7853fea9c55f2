/*
 * Handles a failed PDF encryption coroutine in the same way: it passes the message to e with the
 * model, calls showLoading(false, null), then shows the message in an error toast.
 */
package com.nj.wellsign.features.pdfeditor.ov

import com.jallavio.framework.ktx.e
import com.jallavio.framework.toast.TipsToast
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Pass the CoroutineExceptionHandler key as context so that coroutines find this element as their
 * exception handler.
 */
class PerformEncryptingExceptionHandler(
    context: CoroutineExceptionHandler.Key,
    private val model: PdfEditorViewModel,
    private val showLoading: (Boolean, Any?) -> Unit
) : AbstractCoroutineContextElement(context), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        e(model, "PDF文件加密，${exception.message}")
        showLoading(false, null)
        TipsToast.errors.show(exception.message)
    }
}
