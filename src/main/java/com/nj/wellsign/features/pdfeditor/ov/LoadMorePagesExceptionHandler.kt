/*
 * Handles failures of the coroutine that loads more PDF pages. It ends the load-more state, logs
 * the message and shows it as a toast.
 */
package com.nj.wellsign.features.pdfeditor.ov

import com.jallavio.framework.ktx.e
import com.jallavio.framework.toast.TipsToast
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class LoadMorePagesExceptionHandler(
	private val refreshLayout: RefreshLayout?,
    private val model: PdfEditorViewModel,
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // This runs first, so the loading indicator stops even when there is no message to show.
        refreshLayout?.finishLoadMore()
        model.e("Load more PDF pages，${exception.message}")

        if (exception.message.isNullOrEmpty().not()) {
	        TipsToast.infos.show(exception.message)
        }
    }
}
