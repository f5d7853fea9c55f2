/*
 * Coroutine exception handler for adding a blank page: on an uncaught failure it hides the loading
 * indicator, logs the message through the view model and shows the message in a toast.
 */
package com.nj.wellsign.features.pdfeditor.ov

import com.jallavio.framework.ktx.e
import com.jallavio.framework.toast.TipsToast
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 添加空白页异常处理
 *
 * */
class AddBlankPageExceptionHandler(
    private val showLoading: (Boolean, String?) -> Unit,
    private val model: PdfEditorViewModel
) :
    AbstractCoroutineContextElement(key = CoroutineExceptionHandler),
    CoroutineExceptionHandler {

    /**
     * Hiding the loading indicator here matters because addBlankPageAction only hides it on
     * success, so a thrown Throwable would otherwise leave it showing.
     */
    override fun handleException(context: CoroutineContext, throwable: Throwable) {
        showLoading(false, null)
        model.e("添加空白页，${throwable.message}")
        TipsToast.infos.show(throwable.message)
    }
}
