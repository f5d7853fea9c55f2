package com.nj.wellsign.thirdparty.parse

import com.parse.DeleteCallback
import com.parse.ParseException
import com.parse.ParseObject
import com.parse.coroutines.suspendSave
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until the background delete finishes; a failure is rethrown as its ParseException.
 */
suspend inline fun <reified T : ParseObject> T.deleteSync()=
    withContext(Dispatchers.Main){
        suspendCancellableCoroutine { continuation->
            deleteInBackground(object :DeleteCallback{
                override fun done(ex: ParseException?) {
                    if (ex==null) continuation.resume(Unit)
                    else continuation.resumeWithException(ex)
                }
            })
        }
    }

/**
 * Applies the edits in block, then saves, both on the main thread, so the save includes every
 * edit.
 */
suspend inline fun ParseObject.updateSync(crossinline block:suspend ParseObject.()->Unit){
    withContext(Dispatchers.Main){
        block()
        suspendSave()
    }

}
