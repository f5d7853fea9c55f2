/*
 * Supplies a coroutine exception handler for deleting folder attachments that prints the stack
 * trace of any uncaught exception reaching it.
 */
package com.nj.wellsign.features.main.files.folder.ov

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class DeleteFolderAttachmentsExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    /**
     * The exception is not rethrown, so the failure is not signalled to anyone beyond the printed
     * trace.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
    }
}
