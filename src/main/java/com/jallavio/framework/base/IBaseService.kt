/*
 * Declares the hooks and UI helpers that the framework's base screens share: status bar settings,
 * content creation, view setup, data loading, configuration observation, a loading indicator and
 * toast variants. Only the screen orientation has a default body, and it chooses by device type.
 */
package com.jallavio.framework.base

import android.content.pm.ActivityInfo
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.Toast
import com.jallavio.framework.manager.DeviceInfoManager
import com.jallavio.framework.toast.ToastStyle

interface IBaseService {

    /**
     * 设置状态栏透明
     */
    fun statusBarTranslucent(): Boolean

    /**
     * 设置状态栏字体为暗色
     * true 暗色 false 亮色
     */
    fun statusBarDarkContent(): Boolean

    /**
     * 状态栏颜色
     */
    fun statusBarColor(): Int

    /**
     * 初始化view可以是view的业务
     */
    fun init()

    /**
     * 设置状态栏
     */
    fun setupStatusBar()

    /**
     * 设置content, fragment 需要
     */
    fun setContentView(): View

    /**
     * 设置view
     */
    fun setupViews()

    /**
     * 数据可以在这里加载
     */
    fun loadData()

    /**
    此函数是注册一个回调，以便在配置发生变化时接收通知
     */
    fun registerConfigurationObserver(configurationService: IConfigurationService)

    /**
     * By default this shows the loading indicator with no message.
     */
    fun showLoading(show: Boolean = true, message: String? = null)
    fun hideLoading()
    fun success(message: CharSequence?)
    fun errors(message: CharSequence?)
    fun warnings(message: CharSequence?)
    fun info(message: CharSequence?)
    /**
     * The defaults give a long toast, centered, with no offset; icons and style default to null.
     */
    fun custom(
        message: CharSequence?,
        successIcon: Drawable? = null,
        errorIcon: Drawable? = null,
        warningIcon: Drawable? = null,
        gravity: Int = Gravity.CENTER,
        xOffset: Int = 0,
        yOffset: Int = 0,
        duration: Int = Toast.LENGTH_LONG,
        style: ToastStyle? = null
    )


    /**
     * When DeviceInfoManager reports a tablet, the screen follows the sensor in every orientation;
     * other devices stay in portrait.
     */
    fun getScreenOrientation(): Int {
        return if (DeviceInfoManager.isTablet()) {
            ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

}
