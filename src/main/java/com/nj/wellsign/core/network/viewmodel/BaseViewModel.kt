/*
 * Runs network and UI work for screen view models inside viewModelScope, so each job is cancelled
 * when the view model is cleared. launchFlow hands the request to requestFlow and calls
 * successBlock only when a response comes back. launchUI and safeApiCall catch any Exception
 * themselves and map it through ExceptionHandler to a code-and-message callback. tryLaunch is for
 * plain coroutine work whose failures are only printed.
 */
package com.nj.wellsign.core.network.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nj.wellsign.core.network.flow.requestFlow
import com.nj.wellsign.core.network.handler.ExceptionHandler
import com.nj.wellsign.core.network.response.BaseResponse
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

open class BaseViewModel : ViewModel() {

    fun <T> launchFlow(
        requestCall: suspend () -> BaseResponse<T>,
        errorBlock: ((Int, String) -> Unit)? = null,
        successBlock: ((BaseResponse<T>) -> Unit),
        showLoading: ((Boolean) -> Unit)? = null
    ) {
        // Runs on the main dispatcher so successBlock can update UI state directly.
        viewModelScope.launch(Dispatchers.Main) {
            val response = requestFlow(
                errorBlock = errorBlock,
                requestCall = requestCall,
                showLoading = showLoading
            )

            // A null from requestFlow means no usable reply, so successBlock is skipped.
            if (response != null) successBlock(response)
        }
    }

    fun launchUI(errorBlock: ((Int, String) -> Unit), responseBlock: (suspend () -> Unit)) {
        viewModelScope.launch(Dispatchers.Main) {
            safeApiCall(
                errorBlock = errorBlock, responseBlock = responseBlock
            )
        }
    }

    suspend fun <T> safeApiCall(
        errorBlock: (suspend (Int, String) -> Unit),
        responseBlock: (suspend () -> T)
    ): T? {
        return try {
            responseBlock()
        } catch (e: Exception) {
            e.printStackTrace()
            // Maps the caught Exception to the code and message given to errorBlock; the null
            // return then tells callers the call failed.
            val apiException = ExceptionHandler.handleException(e)
            errorBlock(apiException.errCode, apiException.errMsg)
            null
        }
    }

    fun tryLaunch(
        context: CoroutineContext = Dispatchers.Main,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit
    ) {
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
        }
        // With the handler in the context, an uncaught failure in block is printed instead of
        // reaching the default uncaught-exception handling.
        viewModelScope.launch(context + exceptionHandler, start, block)
    }

    /** Reports a failure of a launched job; the screens' own handlers show the message. */
    fun onError(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
