/*
 * Coroutine exception handler for deleting PDF pages; it logs the failure message through the view
 * model and shows it in a toast, leaving any loading state alone.
 */
package com.nj.wellsign.features.pdfeditor.ov

import com.jallavio.framework.ktx.e
import com.jallavio.framework.toast.TipsToast
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 删除 PDF 页面异常处理
 *
 * */
class DeletePdfPagesExceptionHandler(
    private val model: PdfEditorViewModel
) :
    AbstractCoroutineContextElement(key = CoroutineExceptionHandler),
    CoroutineExceptionHandler {

    /**
     * Only the throwable's message is used; the context argument is ignored.
     */
    override fun handleException(context: CoroutineContext, throwable: Throwable) {
        model.e("删除PDF页面，${throwable.message}")
        TipsToast.infos.show(throwable.message)
    }
}
