@file:JvmName("ParseQueryCoroutinesBuilder")

package com.parse.coroutines

import com.parse.ParseObject
import com.parse.ParseQuery
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Convenient coroutine builder for ParseQuery
 *
 * This builder can be used from a [CoroutineScope] to launch a new suspend operation:
 *
 * ``
 * lifecycleScope.launchQuery(parseQuery.clone()) {
 *    doFind(currentPage,...)
 * }
 * ``
 *
 */
fun <T : ParseObject> CoroutineScope.launchQuery(
        query: ParseQuery<T>,
        context: CoroutineContext = EmptyCoroutineContext,
        block: suspend ParseQueryOperationImpl<T>.() -> Unit
): Job {
    // The block runs in this scope plus context. Failures follow the normal launch rules and
    // cancel the scope's parent job.
    return launch(context) {
        // A fresh ParseQueryOperationImpl wraps the given query. The example passes clone() so
        // that separate launches do not share one ParseQuery.
        ParseQueryOperationImpl(query).run {
            block()
        }
    }
}
