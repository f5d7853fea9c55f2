/*
 * A context-element exception handler that sends an uncaught exception's message, with a
 * share-folder label, to the view model's e call.
 */
package com.nj.wellsign.features.main.files.folder.ov

import com.jallavio.framework.ktx.e
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

// 分享文件夹异常处理
class ShareFolderExceptionHandler(key: CoroutineExceptionHandler.Key, private val model: FoldersViewModel) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        model.e("分享文件夹，Caught exception: ${exception.message}")
    }
}
