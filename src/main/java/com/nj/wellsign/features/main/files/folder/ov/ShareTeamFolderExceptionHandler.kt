/*
 * A coroutine exception handler for team-folder sharing that only prints the stack trace and takes
 * no view model.
 */
package com.nj.wellsign.features.main.files.folder.ov

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

// 分享团队文件夹异常处理
class ShareTeamFolderExceptionHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
    }
}
