/*
 * Handles failures while saving file object changes: passes the message to e with the model,
 * switches the loading state off, then shows the message in an error toast.
 */
package com.nj.wellsign.features.pdfeditor.ov

import com.jallavio.framework.ktx.e
import com.jallavio.framework.toast.TipsToast
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class SaveFileObjectChangesExceptionHandler(
    context: CoroutineExceptionHandler.Key,
    private val model: PdfEditorViewModel,
    private val showLoading: (Boolean, Any?) -> Unit
) : AbstractCoroutineContextElement(context), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        e(model, "关闭PDF编辑页面，${exception.message}")
        // Loading is cleared before the toast, so it is already off even if the toast call throws.
        showLoading(false, null)
        TipsToast.errors.show(exception.message)
    }
}
