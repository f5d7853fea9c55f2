/*
 * Coroutine exception handler for cropping PDF pages; it logs the failure message through the view
 * model and shows it in a toast.
 */
package com.nj.wellsign.features.pdfeditor.ov

import com.jallavio.framework.ktx.e
import com.jallavio.framework.toast.TipsToast
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 裁剪 PDF 页面时的异常处理
 *
 * */
class CropPageExceptionHandler(private val model: PdfEditorViewModel) :
    AbstractCoroutineContextElement(key = CoroutineExceptionHandler),
    CoroutineExceptionHandler {

    /**
     * Because it is registered under the CoroutineExceptionHandler key, uncaught exceptions from a
     * coroutine carrying it arrive here.
     */
    override fun handleException(context: CoroutineContext, throwable: Throwable) {
        model.e("裁剪PDF页面，${throwable.message}")
        TipsToast.infos.show(throwable.message)
    }
}
