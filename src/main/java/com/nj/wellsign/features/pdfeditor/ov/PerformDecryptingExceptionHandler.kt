/*
 * Reports a failed PDF decryption coroutine: the exception message goes to e with the model, the
 * caller's loading state is switched off, and an error toast shows the message.
 */
package com.nj.wellsign.features.pdfeditor.ov

import com.jallavio.framework.ktx.e
import com.jallavio.framework.toast.TipsToast
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class PerformDecryptingExceptionHandler(
    context: CoroutineExceptionHandler.Key,
    private val model: PdfEditorViewModel,
    private val showLoading: (Boolean, Any?) -> Unit
) : AbstractCoroutineContextElement(context), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // A null exception message is written into this text as "null".
        e(model, "PDF文件解密，${exception.message}")
        showLoading(false, null)
        TipsToast.errors.show(exception.message)
    }
}
