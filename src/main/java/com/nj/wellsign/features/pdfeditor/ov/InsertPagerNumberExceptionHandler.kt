/*
 * Coroutine exception handler for page-number insertion: it logs the message against the view
 * model and shows it as a toast, with no loading indicator to hide.
 */
package com.nj.wellsign.features.pdfeditor.ov

import com.jallavio.framework.ktx.e
import com.jallavio.framework.toast.TipsToast
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class InsertPagerNumberExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val model: PdfEditorViewModel
): AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        e(model, "插入页码，${exception.message}")
        TipsToast.infos.show(exception.message)
    }
}
