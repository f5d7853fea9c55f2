/*
 * When page rotation fails, passes the exception message to e with the model, then shows it
 * through the info toast rather than the error toast.
 */
package com.nj.wellsign.features.pdfeditor.ov

import com.jallavio.framework.ktx.e
import com.jallavio.framework.toast.TipsToast
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class RotatePdfPagesExceptionHandler(
    context: CoroutineExceptionHandler.Key,
    private val model: PdfEditorViewModel
) : AbstractCoroutineContextElement(context), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // If the exception has no message, the text "null" is written into this string.
        e(model, "旋转PDF页面，${exception.message}")
        TipsToast.infos.show(exception.message)
    }
}
