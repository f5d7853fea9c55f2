/*
 * Supplies a coroutine exception handler for moving files into a folder that hands the exception
 * message, behind a label, to e on the view model.
 */
package com.nj.wellsign.features.main.files.folder.ov

import com.jallavio.framework.ktx.e
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class MoveToFolderExceptionHandler(private val model: FoldersViewModel) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // This label is identical to DispatchMovingFileObjectExceptionHandler's, so log text does
        // not reveal which handler caught the exception.
        model.e("移动文件到文件夹，Caught exception: ${exception.message}")
    }
}
