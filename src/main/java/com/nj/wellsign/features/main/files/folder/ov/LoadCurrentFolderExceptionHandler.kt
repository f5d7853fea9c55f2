/*
 * Supplies a coroutine exception handler for loading the current folder's information that hands
 * the exception message, behind a label, to e on the view model.
 */
package com.nj.wellsign.features.main.files.folder.ov

import com.jallavio.framework.ktx.e
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class LoadCurrentFolderExceptionHandler(private val model: FoldersViewModel) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Neither the stack trace nor the exception type is passed on, and a missing message shows
        // as null.
        model.e("获取指定目录信息，Caught exception: ${exception.message}")
    }
}
