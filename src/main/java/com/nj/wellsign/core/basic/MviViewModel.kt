package com.nj.wellsign.core.basic

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.core.component.LoadingState
import com.nj.wellsign.core.network.error.ApiException
import com.nj.wellsign.core.network.handler.ExceptionHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 状态绑定
 * S 表示要更新的ui状态类型
 * I 表示要处理的用户意图类型
 * E 表示要处理是UI 效果类型
 */
abstract class MviViewModel<S, I, E>(initialState: S) : ViewModel() {
    private val _uiState = MutableStateFlow(initialState)
    val uiState: StateFlow<S> = _uiState.asStateFlow()

    /**
     * Each effect goes to one collector only and is not replayed, unlike uiState. The buffer lets
     * send return without waiting for a collector until it fills.
     */
    private val _effect = Channel<E>(Channel.BUFFERED)
    val effect: Flow<E> = _effect.receiveAsFlow()

    /**
     * There is no replay, so intents emitted while nothing collects are lost. The 64 extra slots
     * let emit return at once while handleIntent is still busy.
     */
    private val _intents = MutableSharedFlow<I>(extraBufferCapacity = 64)
    private val intents = _intents.asSharedFlow()

    private val _loadingState = MutableStateFlow(LoadingState())
    val loadingState = _loadingState.asStateFlow()


    /**
     * This must stay below the flow properties, because initializers run in declaration order.
     */
    init {
        viewModelScope.launch {
            intents.collect { handleIntent(it) }
        }
    }

    protected open fun handleIntent(intent: I) {}

    /**
     * 带有异常处理
     */
    protected fun launchSafely(
        dispatcher: CoroutineDispatcher = Dispatchers.Main.immediate,
        onError: ((ApiException) -> Unit)? = {},
        onFinally: (() -> Unit)? = null,
        block: suspend CoroutineScope.() -> Unit
    ) = viewModelScope.launch(
        dispatcher + CoroutineExceptionHandler { _, e ->
            e.printStackTrace()
            val exception = ExceptionHandler.handleException(e)
            TipsToast.errors.show(exception.errMsg)
            onError?.invoke(exception)
        }
    ) {
        // onFinally runs whether block completes, throws or is cancelled.
        try {
            block()
        } finally {
            onFinally?.invoke()
        }
    }


    fun sendIntent(intent: I) {
        viewModelScope.launch {
            _intents.emit(intent)
        }
    }

    fun setEffect(effect: E) {
        viewModelScope.launch { _effect.send(effect) }
    }

    fun updateLoadingState(update: LoadingState.(LoadingState) -> LoadingState) {
        // The state is both receiver and argument, so callers may write `copy(..)` or `it.copy(..)`.
        _loadingState.value = _loadingState.value.update(_loadingState.value)
    }

    /**
     * 以原子方式更新 UI 状态，并发修改时会重试
     *
     * @param transform 由当前状态生成新状态
     */
    fun updateUiState(transform: S.(S) -> S) {
        // transform may run more than once, so it should have no side effects. The state is both
        // receiver and argument, so callers may write `copy(..)` or `it.copy(..)`.
        _uiState.update {
            it.transform(it)
        }
    }
}
