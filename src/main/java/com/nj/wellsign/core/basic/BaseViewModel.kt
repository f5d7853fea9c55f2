package com.nj.wellsign.core.basic

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.core.network.handler.ExceptionHandler
import com.nj.wellsign.core.state.BaseEvent
import com.nj.wellsign.core.state.BaseUiState
import com.nj.wellsign.core.state.LoadingState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * 基础 ViewModel 抽象类
 * 定义 MVI 架构模式的核心组件和通用行为
 * 提供统一的状态管理、错误处理和事件触发机制
 *
 * @param UiState 表示界面状态的泛型类，必须是 BaseUiState 的子类型
 * @param Event 表示用户交互事件的泛型类，必须是 BaseEvent 的子类型
 */
abstract class BaseViewModel<UiState : BaseUiState, Event : BaseEvent> : ViewModel() {

    /**
     * 内部可变状态流，用于更新界面状态
     * 初始化时调用 getInitialState() 获取初始状态
     */
    private val _uiState = MutableStateFlow(getInitialState())

    /**
     * 对外暴露的不可变状态流，UI 层通过此流响应状态变化
     * 使用 asStateFlow() 确保外部无法直接修改状态
     */
    val uiState = _uiState.asStateFlow()

    /**
     * 加载状态流
     * 初始值为默认 LoadingState 实例
     */
    private val _loadingState = MutableStateFlow(LoadingState())
    val loadingState = _loadingState.asStateFlow()

    /**
     * 内部可变事件流，用于发送一次性事件（如导航）
     * 使用 SharedFlow 支持多个观察者订阅
     */
    private val _navigationEvent = MutableSharedFlow<Event>()

    /**
     * 对外暴露的不可变事件流，UI 层通过此流监听事件
     * 使用 asSharedFlow() 确保外部无法直接发送事件
     */
    val navigationEvent = _navigationEvent.asSharedFlow()

    /**
     * 提供初始状态
     * 由子类实现，定义 ViewModel 的初始状态值
     *
     * @return 初始状态实例
     */
    protected abstract fun getInitialState(): UiState

    /**
     * 安全启动协程的辅助方法
     * 自动处理异常、加载状态和生命周期管理
     *
     * @param dispatcher 协程调度器，默认为 Main 线程
     * @param showLoading 是否显示加载指示器
     * @param onError 异常回调函数，用于自定义错误处理
     * @param onFinally runs whether block completes, throws or is cancelled
     * @param block 实际执行的协程代码块
     */
    protected fun launchSafely(
        dispatcher: CoroutineDispatcher = Dispatchers.Main,
        showLoading: Boolean = false,
        onError: ((Throwable) -> Unit)? = null,
        onFinally: (() -> Unit)? = null,
        block: suspend CoroutineScope.() -> Unit
    ) {
        // Runs only when block throws. The final loading reset after block() is then skipped, so
        // loading must also be cleared here.
        val handler = CoroutineExceptionHandler { _, exception ->
            exception.printStackTrace()
            val e = ExceptionHandler.handleException(exception)
            // Shows the message mapped by ExceptionHandler, while onError receives the original
            // exception.
            TipsToast.errors.show(e.errMsg)
            updateLoadingState { it.copy(isLoading = false) }
            onError?.invoke(exception)
        }
        // viewModelScope cancels this job when the ViewModel is cleared. The handler in the
        // context receives what block throws.
        viewModelScope.launch(dispatcher + handler) {
            if (showLoading) {
                updateLoadingState { it.copy(isLoading = true) }
            }
            try {
                block()
            } finally {
                onFinally?.invoke()
            }
            // Clears loading even when showLoading was false, so it can end a loading state that
            // another call started.
            updateLoadingState { it.copy(isLoading = false) }
        }
    }

    /**
     * 发送导航事件的便捷方法
     * 封装事件发射逻辑，简化事件触发调用
     *
     * @param event 要发送的事件实例
     */
    fun sendNavigationEvent(event: Event) {
        viewModelScope.launch {
            // The flow has no replay or buffer. Emit suspends until current subscribers take the
            // event, and an event sent with no subscriber is lost. Launching keeps callers from
            // suspending.
            _navigationEvent.emit(event)
        }
    }

    /**
     * 更新加载状态的便捷方法
     * 提供类型安全的加载状态更新机制
     *
     * @param update 状态更新函数，接收当前状态并返回新状态
     */
    fun updateLoadingState(update: LoadingState.(LoadingState) -> LoadingState) {
        // The state is both receiver and argument, so callers may write `copy(..)` or `it.copy(..)`.
        _loadingState.value = _loadingState.value.update(_loadingState.value)
    }

    /**
     * 更新界面状态的便捷方法
     * 提供类型安全的状态更新机制
     *
     * @param transform 状态转换函数，接收当前状态并返回新状态
     */
    fun updateUiState(transform: UiState.(UiState) -> UiState) {
        // The state is both receiver and argument, so callers may write `copy(..)` or `it.copy(..)`.
        _uiState.update { it.transform(it) }
    }
}
