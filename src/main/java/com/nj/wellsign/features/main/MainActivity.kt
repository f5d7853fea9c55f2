/*
 * Hosts the main screen and prepares the app directories when it starts. start() opens it and
 * finishes the other tracked activities, and Content passes MainScreen a callback that requests
 * permissions one by one.
 */
package com.nj.wellsign.features.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.jallavio.framework.ktx.startActivityCompat
import com.jallavio.framework.manager.ActivityManager
import com.jallavio.framework.model.Permission
import com.nj.wellsign.core.manager.AppDirectoryManager
import dagger.hilt.android.AndroidEntryPoint

/**
 * 应用主入口 Activity。
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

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
        MainScreen(
            onRequestPermission = remember(this) {
                { permissions, onGranted -> withPermissions(permissions, onGranted) }
            }
        )
    }

    /** Asks for the manifest permissions one after another; onGranted runs once all are held. */
    private fun withPermissions(permissions: List<String>, onGranted: () -> Unit) {
        // An empty list runs onGranted at once; this is also where the recursion ends.
        val next = permissions.firstOrNull() ?: return onGranted()
        // For ["A", "B"] it requests A, then B from the callback, then runs onGranted. first
        // throws if no Permission entry has a matching permissionType.
        withPermission(Permission.entries.first { it.permissionType == next }, null) { withPermissions(permissions.drop(1), onGranted) }
    }

    /**
     * 启动初始化。
     */
    override fun initData() {
        // Creates the bootstrap directories before the compression directory is cleared.
        AppDirectoryManager.ensureAppBootstrapDirs()
        AppDirectoryManager.clearUserCompressionDir()
    }

}
