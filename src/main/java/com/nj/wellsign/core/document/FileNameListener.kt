/*
 * Bridges the file-name dialog's callback to a suspended coroutine by resuming it with a JSON
 * object holding the chosen fileName and original flag.
 */
package com.nj.wellsign.core.document

import com.jallavio.framework.ktx.toJson
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class FileNameListener(private val continuation: Continuation<String>) :
    (String?, Boolean?) -> Unit {
    override fun invoke(fileName: String?, original: Boolean?) {
        continuation.resume(mapOf("fileName" to fileName, "original" to original).toJson())
    }
}
