/*
 * A base activity that connects a ViewModel's UI state, loading state and navigation events to a
 * themed Compose screen. onCreate sets the orientation, starts collecting navigation events, runs
 * initData, enables edge-to-edge, installs the composable tree and then runs loadData, so
 * subclasses can rely on that order. ConfigureScreen collects loadingState and uiState with
 * lifecycle awareness and hands uiState to the subclass's Content. ApplySystemBarsEffect applies
 * systemBarConfig to the window after each composition. The helper methods at the end either
 * change the ViewModel's loading state or show a toast.
 */
package com.nj.wellsign.core.basic

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.jallavio.framework.base.BasePermissionActivity
import com.jallavio.framework.manager.DeviceInfoManager
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.core.component.LoadingDialog
import com.nj.wellsign.core.state.BaseEvent
import com.nj.wellsign.core.state.BaseUiState
import com.nj.wellsign.core.state.LoadingState
import com.nj.wellsign.core.state.SystemBarConfig
import com.nj.wellsign.features.ui.theme.Theme
import kotlinx.coroutines.launch

/**
 * 基于 Compose 的界面基类
 *
 * @param TUiState UI 状态类型
 * @param TEvent 事件类型
 * @param TViewModel ViewModel 类型
 */
abstract class BaseComposeActivity<TUiState : BaseUiState, TEvent : BaseEvent, TViewModel : BaseViewModel<TUiState, TEvent>> : BasePermissionActivity() {

    /** 子类返回 ViewModel */
    protected abstract val viewModel: TViewModel

    /**
     * 系统栏配置
     */
    protected open val systemBarConfig: SystemBarConfig = SystemBarConfig.Default

    /**
     * 是否启用 imePadding
     */
    protected open val imePadding: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = (
            if (DeviceInfoManager.isTablet()) {
                ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR  // 平板：跟随传感器（横竖屏自动切换）
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT  // 手机：锁定竖屏
            }
        )

        // Started before setContent and tied to lifecycleScope; collection itself only begins once
        // the activity reaches STARTED.
        observeNavigationEvent()
        initData()

        // Content is drawn behind the system bars from here on, which is why the Box below adds
        // status and navigation bar padding when the config asks for it.
        enableEdgeToEdge()
        setContent {
            ConfigureScreen()
        }
        // Runs after setContent has been called, so the ViewModel and its flows can be used here.
        loadData()
    }

    /**
     * 配置 Compose 画面 - Screen 部分（已注入 TUiState）
     *
     * 包含： Theme + SystemBars + LoadingDialog + Surface + imePadding + padding + Content
     *
     */
    @Composable
    fun ConfigureScreen() =
        Theme {
            ApplySystemBarsEffect(config = systemBarConfig)

            // The dialog reads the ViewModel's loading state, so a call to showLoading from
            // anywhere is reflected here.
            val loadingState by viewModel.loadingState.collectAsStateWithLifecycle()
            LoadingDialog(loadingState)

            // IME padding sits on the outer Surface, so an open keyboard shrinks the whole white
            // area, while bar padding is added separately on the inner Box.
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .then(if (imePadding) Modifier.imePadding() else Modifier),
                color = androidx.compose.ui.graphics.Color.White,
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .then(if (systemBarConfig.statusBarsPadding) Modifier.statusBarsPadding() else Modifier)
                        .then(if (systemBarConfig.navigationBarsPadding) Modifier.navigationBarsPadding() else Modifier),
                ) {
                    // Collection pauses below STARTED, so Content receives the latest value when
                    // the activity becomes visible again.
                    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
                    Content(uiState = uiState)
                }
            }
        }

    /**
     * 按配置设置状态栏 / 导航栏颜色及图标明暗（编辑模式下跳过）
     */
    @Composable
    fun ApplySystemBarsEffect(config: SystemBarConfig) {
        val view = LocalView.current
        // In a layout preview the context is not an Activity, so this check keeps the cast and the
        // window writes below from running there.
        if (!view.isInEditMode) {
            val window = (view.context as Activity).window
            // Keeps the SideEffect reading the newest config passed in, even if the caller
            // supplies a different object on recomposition.
            val currentConfig by rememberUpdatedState(config)
            SideEffect {
                // A bar color is only written when its padding flag is on. For example, with
                // statusBarsPadding false the status bar keeps whatever color the window already
                // has, while its icon style is still set from isLightStatusBars.
                if (currentConfig.statusBarsPadding) {
                    window.statusBarColor = (
                        if (currentConfig.isLightStatusBars) {
                            currentConfig.lightStatusBarColor
                        } else {
                            currentConfig.darkStatusBarColor
                        }
                    ).toArgb()
                }
                if (currentConfig.navigationBarsPadding) {
                    window.navigationBarColor = (
                        if (currentConfig.isLightNavigationBars) {
                            currentConfig.lightNavBarColor
                        } else {
                            currentConfig.darkNavBarColor
                        }
                    ).toArgb()
                }
                // Icon appearance is applied regardless of the padding flags; a value of true
                // requests dark icons suited to a light bar background.
                val insetsController = WindowCompat.getInsetsController(window, view)
                insetsController.isAppearanceLightStatusBars = currentConfig.isLightStatusBars
                insetsController.isAppearanceLightNavigationBars = currentConfig.isLightNavigationBars
            }
        }
    }

    /**
     * 初始化数据：此时页面刚创建 可以先初始化一些工具等 别用ui
     *
     * 在 [enableEdgeToEdge] 和 [setContent] 之前调用
     */
    protected open fun initData() {}

    /**
     * 加载数据： 此时页面 正在初始化
     *
     * 在 [setContent] 调用之后执行；
     * 可使用 viewModel、收集 Flow、发起 API 请求等
     */
    protected open fun loadData() {}

    /**
     * 监听 ViewModel 发出的导航事件
     *
     * 收集在生命周期 onStart 时开始，onStop 时自动取消。
     */
    private fun observeNavigationEvent() =
        lifecycleScope.launch {
            // Each time the activity returns to STARTED, collection restarts, and it is cancelled
            // again on stop.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.navigationEvent.collect { event ->
                    onNavigation(event)
                }
            }
        }

    /**
     * 导航到其它页面或 Activity / Fragment
     *
     * 示例：
     * ```kotlin
     * when (event) {
     *     is MainNavEvent.ToSettingPage -> {
     *         jumpToSettingsActivity()
     *     }
     *     is MainNavEvent.ToDetailPage -> {
     *         jumpToDetailActivity(event.itemId)
     *     }
     * }
     * ```
     *
     * @param event 导航事件（由 ViewModel 发出）
     */
    protected open fun onNavigation(event: TEvent) {}

    // ──────────────  页面级工具方法  ──────────────

    fun showLoading(
        show: Boolean,
        message: String? = null,
    ) {
        // copy keeps the other LoadingState fields. The message falls back to null when omitted,
        // so showLoading(false) also clears any earlier text.
        viewModel.updateLoadingState { it.copy(isLoading = show, loadingMessage = message) }
    }

    fun toastSuccess(message: String) {
        // The toast helpers call TipsToast directly and do not touch ViewModel state.
        TipsToast.success.show(message)
    }

    fun toastError(message: String) {
        TipsToast.errors.show(message)
    }

    fun toastWarning(message: String) {
        TipsToast.warnings.show(message)
    }

    fun toastInfo(message: String) {
        TipsToast.infos.show(message)
    }

    /**
     * 实际内容
     *
     * 框架自动处理：
     * - Theme 包装
     * - 系统栏颜色（状态栏 / 导航栏）
     * - IME 避让 (imePadding)
     * - 状态栏 / 导航栏 padding
     */
    @Composable
    protected abstract fun Content(uiState: TUiState)
}
