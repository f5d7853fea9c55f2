/*
 * Supplies a coroutine exception handler for loading folder data that hands the exception message,
 * behind a fixed label, to e on the view model.
 */
package com.nj.wellsign.features.main.files.folder.ov

import com.jallavio.framework.ktx.e
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class LoadFolderDataExceptionHandler(private val model: FoldersViewModel) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The exception is consumed here, so the failed load is not rethrown and leaves no other
        // trace.
        model.e("加载文件夹数据，Caught exception: ${exception.message}")
    }
}
