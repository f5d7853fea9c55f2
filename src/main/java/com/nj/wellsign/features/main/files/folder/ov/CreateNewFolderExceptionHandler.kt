/*
 * Supplies a coroutine exception handler that prints the stack trace of any uncaught exception
 * reaching it, and does nothing else.
 */
package com.nj.wellsign.features.main.files.folder.ov

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class CreateNewFolderExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    /**
     * Because the element is keyed by CoroutineExceptionHandler, coroutines find it in their
     * context by that key.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
    }
}
