/*
 * Hosts the folder management screen in an activity whose navigation back stack starts at
 * FoldersEntry, and finishes the activity as that screen's back action.
 */
package com.nj.wellsign.features.main.files.folder

import androidx.compose.runtime.Composable
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.runtime.rememberNavBackStack
import com.jallavio.framework.ktx.startActivityCompat
import com.nj.wellsign.core.component.SlideNavDisplay
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class FoldersActivity : Hilt_FoldersActivity() {

    companion object {

        /**
         * Launches this activity with no extras passed.
         */
        fun start() {
            startActivityCompat(FoldersActivity::class.java)
        }
    }

    /* ========================================
     * Compose 内容
     * ======================================== */

    @Composable
    override fun Content() {
        // rememberNavBackStack keeps the stack across recompositions and saved state, so
        // navigation does not reset when Content runs again.
        val backStack = rememberNavBackStack(FoldersNavKey.FoldersEntry)
        SlideNavDisplay(
            backStack = backStack,
            entryProvider = entryProvider<NavKey> {
                entry<FoldersNavKey.FoldersEntry> {
                    // 返回时关闭文件夹管理页面
                    FoldersScreen(
                        backStack = backStack,
                        onBackNavigation = { finish() },
                    )
                }
            },
        )
    }
}
