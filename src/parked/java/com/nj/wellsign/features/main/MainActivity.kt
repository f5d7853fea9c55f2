package com.nj.wellsign.features.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.jallavio.framework.ktx.startActivityCompat
import com.jallavio.framework.manager.ActivityManager
import com.nj.wellsign.core.manager.AppDirectoryManager
import dagger.hilt.android.AndroidEntryPoint

/**
 * 应用主入口 Activity。
 */
@AndroidEntryPoint
class MainActivity : BaseHiltActivity() {

    companion object {
        /**
         * 跳转主页面并清理其他页面。
         */
        fun start() {
            startActivityCompat(MainActivity::class.java) {
                // 关闭除主页面外的其他页面
                ActivityManager.finishOtherActivity(MainActivity::class.java)
            }
        }
    }

    /**
     * 页面渲染入口。
     */
    @Composable
    override fun Content() {
        // remember(this) keeps one permission lambda per activity instance, so MainScreen sees a
        // stable reference across recompositions.
        MainScreen(
            withPermission = remember(this) {
                { permission, onGranted -> withPermission(permission, onGranted = onGranted) }
            }
        )
    }

    /**
     * 启动初始化。
     */
    override fun initData() {
        // Base directories are ensured first. The compression directory is then cleared on every
        // launch.
        AppDirectoryManager.ensureAppBootstrapDirs()
        AppDirectoryManager.clearUserCompressionDir()
    }

}
