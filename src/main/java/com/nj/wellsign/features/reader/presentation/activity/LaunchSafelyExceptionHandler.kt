/*
 * Handles exceptions that a coroutine does not catch. It prints the stack trace, shows the message
 * in an error toast and, when a loading state was given, clears the view model's loading flag.
 */
package com.nj.wellsign.features.reader.presentation.activity

import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.core.state.LoadingState
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class LaunchSafelyExceptionHandler(
    private val loadingState: LoadingState?,
    private val activity: ReaderActivity<*, *, *>
) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
        // A throwable without a message still produces a toast, with the fixed fallback text.
        TipsToast.errors.show(exception.message ?: "Unknown error occurred")
        // The stored state only acts as a switch here; LoadingStateResetter works on the view
        // model's current state and keeps its other fields.
        if (loadingState != null) {
            activity.viewModel.updateLoadingState { LoadingStateResetter(it) }
        }
    }
}
