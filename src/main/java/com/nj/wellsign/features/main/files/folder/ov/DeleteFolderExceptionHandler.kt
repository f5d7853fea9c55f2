/*
 * Supplies a coroutine exception handler for folder deletion that passes the exception message,
 * behind a fixed label, to e on the given view model.
 */
package com.nj.wellsign.features.main.files.folder.ov

import com.jallavio.framework.ktx.e
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class DeleteFolderExceptionHandler(private val model: FoldersViewModel) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    /**
     * Only the message is passed, so an exception without a message produces the text null.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        model.e("删除文件夹，Caught exception: ${exception.message}")
    }
}
