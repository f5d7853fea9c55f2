/*
 * Base screen that runs a fixed setup sequence in onCreate, hosts a lazily built loading view,
 * tracks soft-keyboard visibility and forwards configuration changes to registered observers.
 * onCreate calls setContentView, init, setupViews, loadData and setupStatusBar in that order, then
 * observes its own lifecycle so ON_DESTROY can unregister the keyboard listener. Toast methods
 * pass straight to TipsToast, and a left title-bar click finishes the activity.
 */
package com.jallavio.framework.base

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Window

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.jallavio.framework.dialog.LoadingView
import com.jallavio.framework.ktx.i
import com.jallavio.framework.titlebar.ITitleBarClickListener
import com.jallavio.framework.titlebar.TitleBar
import com.jallavio.framework.toast.TipsToast
import com.jallavio.framework.toast.ToastStyle
import com.jallavio.framework.utils.StatusBarUtils

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

import setup.ActivitySetup

abstract class BaseActivity : BasePermissionActivity(), IBaseService, LifecycleEventObserver,
        ITitleBarClickListener, KeyboardVisibilityEventListener {

    /**
     * Lazy, so the LoadingView is only created on the first showLoading or hideLoading call;
     * calling hideLoading before any show still creates it.
     */
    private val mLoadingView: LoadingView by lazy { LoadingView(this) }

    /**
     * Handle returned by the keyboard listener registration at the end of onCreate; used on
     * ON_DESTROY to stop keyboard callbacks.
     */
    private var unregistrar: Unregistrar? = null

    /**
     * Kept in step with the keyboard by onVisibilityChanged; stays false until the first keyboard
     * event.
     */
    var keyBoardVisible = false

    /**
     * Filled by registerConfigurationObserver and never cleared in this class, so a service
     * registered twice is notified twice.
     */
    private val mConfigurationObservers = mutableListOf<IConfigurationService>()

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before content is set, so this has to stay ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Orientation comes from the subclass hook and is applied before any layout is inflated.
        requestedOrientation = getScreenOrientation()
        setContentView()
        init()
        setupViews()
        loadData()
        setupStatusBar()
        lifecycle.addObserver(this)
        // 注册监听事件
        ActivitySetup.install(this)
        // Registered last, so keyboard callbacks can only arrive after the views from setupViews
        // exist.
        unregistrar = KeyboardVisibilityEvent.registerEventListener(this, this)
    }

    override fun init() {}

    override fun setupViews() {}

    override fun loadData() {}

    override fun statusBarColor(): Int = Color.WHITE

    override fun statusBarDarkContent(): Boolean = true

    override fun statusBarTranslucent(): Boolean = false

    override fun setupStatusBar() {
        StatusBarUtils.setStatusBar(this, statusBarDarkContent(), statusBarColor(),
                statusBarTranslucent())
    }

    /**
     * Passing false behaves exactly like hideLoading; the message is only used when showing.
     */
    override fun showLoading(show: Boolean, message: String?) {
        if (!show) {
            hideLoading()
        } else {
            mLoadingView.show(message)
        }
    }

    override fun hideLoading() {
        mLoadingView.dismiss()
    }

    override fun registerConfigurationObserver(configurationService: IConfigurationService) {
        mConfigurationObservers.add(configurationService)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        i(this, "ActivityStateChanged: $event")
        if (event == Lifecycle.Event.ON_DESTROY) {
            unregistrar?.unregister()
        }
    }

    override fun onVisibilityChanged(isOpen: Boolean) {
        i(this, "KeyboardStateChanged: isVisible = $isOpen")
        keyBoardVisible = isOpen
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Observers are notified in registration order, after the activity's own handling in
        // super.
        for (configurationService in mConfigurationObservers) {
            configurationService.onConfigurationChanged(newConfig)
        }
    }

    override fun onLeftClick(titleBar: TitleBar) {
        // Runs the interface's default handling first, then closes this screen.
        super<ITitleBarClickListener>.onLeftClick(titleBar)
        finish()
    }

    override fun info(message: CharSequence?) {
        TipsToast.infos.show(message)
    }

    override fun success(message: CharSequence?) {
        TipsToast.success.show(message)
    }

    override fun warnings(message: CharSequence?) {
        TipsToast.warnings.show(message)
    }

    override fun errors(message: CharSequence?) {
        TipsToast.errors.show(message)
    }

    override fun custom(
            message: CharSequence?,
            successIcon: Drawable?,
            errorIcon: Drawable?,
            warningIcon: Drawable?,
            gravity: Int,
            xOffset: Int,
            yOffset: Int,
            duration: Int,
            style: ToastStyle?
    ) {
        // All arguments are forwarded unchanged, so nulls and style defaults are left to
        // TipsToast.
        TipsToast.custom(
                message,
                successIcon,
                errorIcon,
                warningIcon,
                gravity,
                xOffset,
                yOffset,
                duration,
                style
        )
    }
}
