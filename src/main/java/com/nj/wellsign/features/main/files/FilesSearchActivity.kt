/*
 * Runs a file search flow whose two screens share one back stack, with the team user id from the
 * launching intent passed to each screen.
 */
package com.nj.wellsign.features.main.files

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.runtime.rememberNavBackStack
import com.jallavio.framework.ktx.startActivityCompat
import com.nj.wellsign.core.component.SlideNavDisplay
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class FilesSearchActivity : Hilt_FilesSearchActivity() {

    companion object {

        /**
         * A null teamUserId is still put as the extra, so Content reads null back.
         */
        fun start(teamUserId: String? = null) {
            startActivityCompat(FilesSearchActivity::class.java) {
                it.putExtra("com.nj.wellsign.extra_team_user_id", teamUserId)
            }
        }
    }

    @Composable
    override fun Content() {
        // Wrapping the read in remember keeps the intent from being read again on each
        // recomposition.
        val teamUserId = remember { intent.getStringExtra("com.nj.wellsign.extra_team_user_id") }

        // The stack starts at FileSearch, so that screen shows first.
        val backStack = rememberNavBackStack(FileSearchNavKey.FileSearch)

        SlideNavDisplay(
            backStack = backStack,
            entryProvider = entryProvider {
                entry<FileSearchNavKey.FileSearch> {
                    // Closing this screen finishes the whole activity instead of popping the
                    // stack.
                    FilesSearchScreen(
                        fileStatusTabKey = teamUserId,
                        backStack = backStack,
                        onClose = { finish() }
                    )
                }

                // Shown when a FileSearchByType key is pushed onto backStack, and that key's type
                // becomes the filter name.
                entry<FileSearchNavKey.FileSearchByType> {
                    FileSearchByTypeScreen(
                        filterName = it.type,
                        teamUserId = teamUserId,
                        backStack = backStack,
                    )
                }
            }
        )
    }
}
