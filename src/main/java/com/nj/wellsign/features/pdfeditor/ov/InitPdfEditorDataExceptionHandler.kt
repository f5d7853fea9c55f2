/*
 * Coroutine exception handler for editor initialisation. It logs the failure message against the
 * view model, hides the loading indicator that a failed initialisation leaves shown, and shows the
 * message as a toast.
 */
package com.nj.wellsign.features.pdfeditor.ov

import com.jallavio.framework.ktx.e
import com.jallavio.framework.toast.TipsToast
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class InitPdfEditorDataExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val model: PdfEditorViewModel,
    private val showLoading: (show: Boolean, msg: String?) -> Unit
): AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        e(model, "初始化PDF页，${exception.message}")
        showLoading.invoke(false, null)
        TipsToast.infos.show(exception.message)
    }
}
