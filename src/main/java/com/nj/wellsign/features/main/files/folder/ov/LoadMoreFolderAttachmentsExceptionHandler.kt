/*
 * Supplies a coroutine exception handler for loading more files in a folder that hands the
 * exception message, behind a label, to e on the view model.
 */
package com.nj.wellsign.features.main.files.folder.ov

import com.jallavio.framework.ktx.e
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class LoadMoreFolderAttachmentsExceptionHandler(private val model: FoldersViewModel) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Only the message text is kept, so an exception without a message is reported as null.
        model.e("加载指定目录下的文件，Caught exception: ${exception.message}")
    }
}
