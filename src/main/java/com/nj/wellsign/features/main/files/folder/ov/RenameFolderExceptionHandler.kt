/*
 * A coroutine context element stored under the exception-handler key, so an uncaught coroutine
 * exception lands here and its message goes, with a rename-folder label, to the view model's e
 * call.
 */
package com.nj.wellsign.features.main.files.folder.ov

import com.jallavio.framework.ktx.e
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

// 重命名文件夹异常处理
class RenameFolderExceptionHandler(key: CoroutineExceptionHandler.Key, private val model: FoldersViewModel) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        model.e("重命名文件夹，Caught exception: ${exception.message}")
    }
}
