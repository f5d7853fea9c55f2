/*
 * Keeps the screen's state in a StateFlow, one-shot effects in a buffered Channel and a loading
 * flag in a second StateFlow, and exposes each to observers only as a read-only stream. Subclasses
 * change state only through setState or updateState, emit effects through sendEffect and start
 * work through launchSafely. Every coroutine started here runs in viewModelScope, so it is
 * cancelled when the ViewModel is cleared.
 */
package com.nj.wellsign.core.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * MVI ViewModel 基类（无 Compose 依赖）。
 *
 * 泛型参数：
 * - S：UI 状态类型，必须继承 CoreUiState
 * - E：单次副作用类型，必须继承 CoreUiEffect
 *
 * 核心能力：
 * - StateFlow 持有并响应不可变的 UI 状态
 * - Channel 处理单次副作用（Toast、导航等）
 * - 统一的 Loading 状态管理
 * - 安全的协程启动（带异常处理）
 * - 无 Compose 相关依赖
 */
abstract class CoreViewModel<S : CoreUiState, E : CoreUiEffect>(
    initialState: S
) : ViewModel() {

    // ---- 1. UI 状态（StateFlow）----
    private val _uiState = MutableStateFlow(initialState)
    /**
     * New collectors get the latest value at once, and a state equal to the current one (by data
     * class equals) is not emitted again.
     */
    val uiState: StateFlow<S> = _uiState.asStateFlow()

    /** 读取当前的状态（线程安全） */
    protected val currentState: S get() = _uiState.value

    // ---- 2. 单次副作用（Channel）----
    private val _effect = Channel<E>(Channel.BUFFERED)
    /**
     * receiveAsFlow hands each effect to only one collector, and effects sent while nobody
     * collects wait in the buffer until someone does.
     */
    val effect: Flow<E> = _effect.receiveAsFlow()

    // ---- 3. Loading 状态管理 ----
    private val _loadingState = MutableStateFlow(CoreLoadingState())
    val loadingState: StateFlow<CoreLoadingState> = _loadingState.asStateFlow()

    /**
     * 安全地启动协程，自带异常捕获。
     */
    protected fun launchSafely(
        dispatcher: CoroutineDispatcher = Dispatchers.Main.immediate,
        onError: (Throwable) -> Unit = {},
        block: suspend CoroutineScope.() -> Unit
    ): Job {
        // Failures thrown in block go to onError; cancellation is not reported to it.
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            onError(throwable)
        }
        // With the default Main.immediate dispatcher, block starts right away when the caller is
        // already on the main thread.
        return viewModelScope.launch(dispatcher + exceptionHandler) {
            block()
        }
    }

    /**
     * 发送单次副作用。
     */
    protected fun sendEffect(effect: E) {
        viewModelScope.launch {
            // send suspends, so it is wrapped in a coroutine to keep sendEffect callable from
            // non-suspending code; a full buffer makes it wait rather than drop the effect.
            _effect.send(effect)
        }
    }

    /**
     * 设置加载状态。
     */
    protected fun setLoading(isLoading: Boolean, message: String? = null) {
        // Message is always replaced, so setLoading(false) also clears an earlier message.
        _loadingState.update { it.copy(isLoading = isLoading, message = message) }
    }

    /**
     * 设置 UI 状态。
     */
    protected fun setState(state: S) {
        // Overwrites without reading the current value; use updateState when the new state depends
        // on the old one.
        _uiState.value = state
    }

    /**
     * 使用 transform 函数更新 UI 状态。
     *
     * 示例：
     * ```kotlin
     * updateState { copy(count = count + 1) }
     * ```
     */
    protected fun updateState(transform: S.() -> S) {
        // update may rerun transform on contention, so transform should have no side effects; two
        // concurrent count + 1 calls still end at +2.
        _uiState.update { currentState -> currentState.transform() }
    }
}
