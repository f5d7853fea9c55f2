/*
 * A screen base class that inflates a ViewBinding, runs subclass hooks in a fixed order in
 * onCreate, and collects the ViewModel's uiState and navigationEvent only while the screen is
 * started, passing each value to overridable callbacks. It also provides a lazily created loading
 * dialog, toast helpers, and status bar styling taken from systemBarConfig. Pressing the title
 * bar's left button closes the screen.
 */
package com.nj.wellsign.core.basic

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import com.jallavio.framework.dialog.LoadingView
import com.jallavio.framework.titlebar.ITitleBarClickListener
import com.jallavio.framework.titlebar.TitleBar
import com.jallavio.framework.toast.TipsToast
import com.jallavio.framework.utils.StatusBarUtils
import com.nj.wellsign.core.state.BaseEvent
import com.nj.wellsign.core.state.BaseUiState
import com.nj.wellsign.core.state.SystemBarConfig
import hooks.ActivityHooks
import kotlinx.coroutines.launch

// ==================== Activity 基类 ====================

abstract class BaseActivity<VB : ViewBinding, VM : BaseViewModel<*, *>> : AppCompatActivity(),
    ITitleBarClickListener {

    /**
     * Assigned at the start of onCreate, so reading it before super.onCreate returns throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var mBinding: VB

    /**
     * First collected in observeCommonStates, after initData, initViews and setupClickListeners
     * have run.
     */
    protected abstract val viewModel: VM
    /**
     * Read only by setupStatusBar, the last step of onCreate, so an override must be usable by
     * then.
     */
    protected open val systemBarConfig: SystemBarConfig = SystemBarConfig.Default

    override fun onLeftClick(titleBar: TitleBar) {
        // The left title bar button acts as back and ends the activity.
        finish()
    }

    /**
     * Empty by default, so the right button does nothing unless overridden.
     */
    override fun onRightClick(titleBar: TitleBar) {
    }

    override fun onTitleClick(titleBar: TitleBar) {
    }

    // ==================== 生命周期 ====================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 1. 创建 ViewBinding
        mBinding = createBinding()
        // Content is set before ActivityHooks.attach and every subclass hook, so views can be
        // looked up in them.
        setContentView(mBinding.root)

        ActivityHooks.attach(this)

        // 2. 初始化数据和视图
        initData()
        // Subclasses can rely on initData having run before initViews, and on views existing
        // before click listeners are set.
        initViews()
        setupClickListeners()

        // 3. 观察 ViewModel 状态
        observeCommonStates()

        // 4. 加载初始数据
        loadData()

        // Styling runs after loadData, as the final step of onCreate.
        setupStatusBar()

    }


    // ==================== 初始化方法（子类重写）====================

    /**
     * 初始化数据
     */
    protected open fun initData() {}

    /**
     * 初始化视图
     */
    protected abstract fun initViews()

    /**
     * 设置点击监听器
     */
    protected open fun setupClickListeners() {}

    /**
     * 加载初始数据
     */
    protected open fun loadData() {}

    // ==================== UI 状态处理 ====================

    /**
     * 监听并处理通用状态
     */
    private fun observeCommonStates() {
        // lifecycleScope is cancelled on destroy, which ends both collectors.
        lifecycleScope.launch {
            // Collection stops on stop and restarts on start; because uiState replays its latest
            // value, onUiStateChanged can receive the same state again after returning to the
            // screen.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each collector gets its own coroutine because collecting a StateFlow never
                // completes, so collecting the two streams in sequence would block the second.
                launch {
                    viewModel.uiState.collect { state ->
                        onUiStateChanged(state)
                    }
                }
                launch {
                    viewModel.navigationEvent.collect { event ->
                        onNavigation(event)
                    }
                }

            }
        }
    }

    /**
     * 处理 UI 状态变化（子类按需重写）
     */
    protected open fun onUiStateChanged(state: BaseUiState) {}

    // ==================== 导航事件处理 ====================

    /**
     * 处理导航事件（子类按需重写）
     */
    protected open fun onNavigation(event: BaseEvent) {}

    // ==================== Loading 相关方法 ====================
    private val mLoadingView by lazy { LoadingView(this) }

    /**
     * 显示加载对话框（默认实现）
     */
    protected open fun showLoading(message: String?) {
        // The dialog is built on first use and bound to this activity.
        mLoadingView.show(message)
    }

    /**
     * 隐藏加载对话框（默认实现）
     */
    protected open fun hideLoading() {
        mLoadingView.dismiss()

    }


    // ==================== 提示方法 ====================

    /**
     * 显示 Toast（默认实现）
     */
    protected open fun showToast(message: String?) {
        // The message is passed through unchanged, and the other helpers differ only in which
        // TipsToast style they use.
        TipsToast.infos.show(message)
    }

    /**
     * 显示成功提示（默认实现）
     */
    protected open fun showSuccess(message: String?) {
        TipsToast.success.show(message)
    }

    /**
     * 显示错误提示（默认实现）
     */
    protected open fun showError(message: String?) {
        TipsToast.errors.show(message)
    }

    /**
     * 显示警告提示（默认实现）
     */
    protected open fun showWarning(message: String?) {
        TipsToast.warnings.show(message)
    }

    // ==================== ViewBinding 创建 ====================

    /**
     * 创建 ViewBinding（子类必须实现）
     */
    protected abstract fun createBinding(): VB

    // ==================== 状态栏设置 ====================

    /**
     * 设置状态栏样式（子类可重写）
     */
    open fun setupStatusBar() {
        // The color is converted from a Compose Color to an ARGB int, and the last argument is the
        // inverse of statusBarsPadding.
        StatusBarUtils.setStatusBar(
            this,
            systemBarConfig.isLightStatusBars,
            systemBarConfig.lightStatusBarColor.toArgb(),
            !systemBarConfig.statusBarsPadding
        )
    }

}
