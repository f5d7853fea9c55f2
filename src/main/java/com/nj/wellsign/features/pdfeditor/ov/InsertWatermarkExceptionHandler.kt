/*
 * Coroutine exception handler for watermark insertion: it logs the failure message against the
 * view model, hides the loading indicator with no message, then toasts the exception message.
 */
package com.nj.wellsign.features.pdfeditor.ov

import com.jallavio.framework.ktx.e
import com.jallavio.framework.toast.TipsToast
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class InsertWatermarkExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val model: PdfEditorViewModel,
    private val showLoading: (show: Boolean, msg: String?) -> Unit
): AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        e(model, "插入水印，${exception.message}")
        showLoading.invoke(false, null)
        TipsToast.infos.show(exception.message)
    }
}
