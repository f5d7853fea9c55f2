/*
 * Wraps the callback-style password check on a ParseObject as a suspending call that subclasses
 * can await.
 */
package com.nj.wellsign.core.document

import com.nj.wellsign.features.pdfeditor.ov.Encryption
import com.nj.wellsign.features.pdfeditor.ov.verifyPwd
import com.parse.ParseObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

open class InternalDocuments : BaseDocument() {

    /**
     * Starts verifyPwd on the main dispatcher and returns false from incorrectBlock and true from
     * correctBlock.
     */
    suspend fun verifyPassword(
        parseObject: ParseObject,
        encryption: Encryption = Encryption.OPEN,
    ): Boolean {
        return withContext(Dispatchers.Main) {
            // If verifyPwd calls neither block, this stays suspended until it is cancelled.
            suspendCancellableCoroutine { cancellableContinuation ->
                parseObject.verifyPwd(encryption = encryption,
                    incorrectBlock = {
                        cancellableContinuation.resumeWith(Result.success(false))
                    }, correctBlock = {
                        cancellableContinuation.resumeWith(Result.success(true))
                    })
            }
        }
    }
}
