/*
 * Runs a suspend block with the given scope as receiver. It sets the given loading state before
 * the block and clears its isLoading flag after. A null state leaves the view model untouched.
 */
package com.nj.wellsign.features.reader.presentation.activity

import com.nj.wellsign.core.state.LoadingState
import kotlinx.coroutines.CoroutineScope

/**
 * 在协程作用域中执行函数，并在执行前后更新加载状态。
 *
 * @param loadingState 执行前要设置的加载状态，为 null 时不更新
 * @param activity 父级ReaderActivity实例，用于访问ViewModel
 * @param function 要执行的挂起函数
 */
class LoadingStateUpdateAction(
    private val loadingState: LoadingState?,
    private val activity: ReaderActivity<*, *, *>,
    private val function: suspend CoroutineScope.() -> Any?
) {
    /**
     * 执行前设置加载状态，函数正常完成后关闭加载状态。
     *
     * @param coroutineScope 已启动协程作用域的接收者
     */
    suspend fun execute(coroutineScope: CoroutineScope) {
        if (loadingState != null) {
            // The given state replaces the current one whole rather than being merged.
            activity.viewModel.updateLoadingState { loadingState }
        }
        // The block's return value is discarded; if it throws, the reset below is skipped and the
        // exception propagates to the caller.
        function.invoke(coroutineScope)
        if (loadingState != null) {
            // The copy is taken from the state current at this point, so changes made during the
            // block survive except isLoading.
            activity.viewModel.updateLoadingState { resetLoadingState(it) }
        }
    }

    private fun resetLoadingState(oldState: LoadingState): LoadingState {
        return oldState.copy(isLoading = false)
    }
}
