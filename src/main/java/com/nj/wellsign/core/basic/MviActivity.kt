/*
 * Sets up a Compose Activity: onCreate fixes the screen orientation, runs the subclass's initData,
 * enables edge-to-edge and hands rendering to ConfigureScreen. ConfigureScreen wraps the
 * subclass's Content in Theme and first applies system bar appearance from isDarkTheme, which
 * subclasses may override.
 */
package com.nj.wellsign.core.basic

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.core.view.WindowInsetsControllerCompat
import com.jallavio.framework.base.BasePermissionActivity
import com.jallavio.framework.manager.DeviceInfoManager
import com.nj.wellsign.features.ui.theme.Theme

/**
 * 支持 MVI 架构模式的基础 Activity 类
 * 继承自 BasePermissionActivity，提供 Compose UI 渲染和主题应用能力
 *
 */
abstract class MviActivity : BasePermissionActivity() {

    /**
     * 子类必须实现的内容渲染方法
     * 用于定义具体的 Compose UI 内容
     */
    @Composable
    protected abstract fun Content()

    /**
     * 初始化数据的方法（可选）
     * 子类可在此执行必要的数据初始化操作
     */
    protected open fun initData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 根据设备类型设置屏幕方向
        requestedOrientation = when {
            // Tablets get FULL_SENSOR, so they follow the sensor into any rotation; every other
            // device is held in portrait.
            DeviceInfoManager.isTablet() -> {
                ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
            }
            else -> {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
        // 调用数据初始化方法
        initData()
        // initData runs before setContent, so whatever it prepares is already in place for the
        // first composition.
        enableEdgeToEdge()
        // 设置 Compose 内容
        setContent {
            ConfigureScreen()
        }
    }

    @Composable
    protected open fun isDarkTheme(): Boolean = isSystemInDarkTheme()

    @Composable
    protected open fun ConfigureScreen() {
        Theme {
            // A subclass that overrides ConfigureScreen and leaves this call out keeps the
            // window's current system bar appearance.
            ApplySystemBarsEffect()
            // 调用子类提供的内容渲染
            Content()
        }
    }

    /**
     * 根据是否为深色主题设置系统栏外观
     */
    @Composable
    protected fun ApplySystemBarsEffect() {
        WindowInsetsControllerCompat(window, window.decorView).apply {
            // Light appearance means dark icons, so a light theme (isDarkTheme false) gets dark
            // status and navigation bar icons. This runs on every recomposition of this function,
            // not once.
            isAppearanceLightStatusBars = !isDarkTheme()
            isAppearanceLightNavigationBars = !isDarkTheme()
        }
    }
}
