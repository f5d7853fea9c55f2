package com.nj.wellsign.core.network.flow

import com.nj.wellsign.core.network.handler.ExceptionHandler
import com.nj.wellsign.core.network.response.BaseResponse
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * Runs [requestCall] on the IO dispatcher and returns its response, or null when it failed: the
 * failure is mapped by ExceptionHandler and handed to [errorBlock]. [showLoading] gets true
 * before the call and false after it, whatever the outcome.
 */
suspend fun <T> requestFlow(
    errorBlock: ((Int, String) -> Unit)? = null,
    requestCall: suspend () -> BaseResponse<T>,
    showLoading: ((Boolean) -> Unit)? = null,
): BaseResponse<T>? {
    var response: BaseResponse<T>? = null
    flow { emit(requestCall()) }
        .flowOn(Dispatchers.IO)
        .onStart { showLoading?.invoke(true) }
        .catch { e ->
            val apiException = ExceptionHandler.handleException(e)
            errorBlock?.invoke(apiException.errCode, apiException.errMsg)
        }
        .onCompletion { showLoading?.invoke(false) }
        .collect { response = it }
    return response
}

/**
 * Launches [block] in this scope; a failure that escapes it goes through ExceptionHandler (which
 * ends the session on an invalid token) and then to [errorBlock], instead of crashing.
 */
fun CoroutineScope.withCoroutineExceptionHandler(
    errorBlock: ((Int, String) -> Unit)? = null,
    block: suspend CoroutineScope.() -> Unit,
): Job {
    val handler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
        val apiException = ExceptionHandler.handleException(throwable)
        errorBlock?.invoke(apiException.errCode, apiException.errMsg)
    }
    return launch(handler, block = block)
}
