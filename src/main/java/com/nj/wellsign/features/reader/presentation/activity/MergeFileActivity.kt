/*
 * Runs a file-merge flow: start launches the activity with an object id, initData hands that id to
 * the view model, and Content shows three Compose screens in a navigation host. Every destination
 * gets the same uiState and viewModel, so selection and preview work on one shared state. The
 * merge screen is the start destination.
 */
package com.nj.wellsign.features.reader.presentation.activity

import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.jallavio.framework.ktx.startActivityCompat
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.core.component.SlideNavHost
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.reader.presentation.navigation.MergeFileEvent
import com.nj.wellsign.features.reader.presentation.navigation.MergeFileRoute
import com.nj.wellsign.features.reader.presentation.screen.MergeFilePreviewScreen
import com.nj.wellsign.features.reader.presentation.screen.MergeFileScreen
import com.nj.wellsign.features.reader.presentation.screen.MergeFileSelectionScreen
import com.nj.wellsign.features.reader.presentation.state.MergeFileUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.MergeFileViewModel

class MergeFileActivity :
    Hilt_MergeFileActivity<
            MergeFileUiState,
            MergeFileEvent,
            MergeFileViewModel
            >() {

    companion object {
        private const val EXTRA_MERGE_FILE_ID = "extra_merge_file_id"

        /**
         * start stores objectId under EXTRA_MERGE_FILE_ID, and initData reads the same key, so the
         * two must stay in sync.
         */
        fun start(objectId: String) {
            startActivityCompat(MergeFileActivity::class.java) {
                it.putExtra(EXTRA_MERGE_FILE_ID, objectId)
            }
        }
    }

    // viewModels() scopes the view model to the activity, so it lasts across recompositions and
    // every destination below shares it.
    override val viewModel: MergeFileViewModel by viewModels()

    override fun initData() {
        val objectId = intent.getStringExtra(EXTRA_MERGE_FILE_ID)
        // If the extra is missing, no state is set up and no warning is shown, but Content still
        // renders.
        if (objectId != null) {
            viewModel.initMergeFileUiState(objectId)
            // Non-VIP users see this warning each time the activity starts, but it does not stop
            // the flow.
            if (!UserInfoManager.isVipUser()) {
                TipsToast.warnings.show("当前为会员功能，\n试用后导出文件时需要开通会员")
            }
        }
    }

    @Composable
    override fun Content(uiState: MergeFileUiState) {
        // rememberNavController keeps the back stack across recompositions of Content.
        val navController = rememberNavController()
        SlideNavHost(
            navController = navController,
            startDestination = MergeFileRoute.Merge.route
        ) {
            // Back here calls finish instead of popBackStack because this is the start
            // destination, with nothing below it to return to.
            composable(route = MergeFileRoute.Merge.route) {
                MergeFileScreen(
                    uiState = uiState,
                    viewModel = viewModel,
                    onBackNavigation = { finish() },
                    onFileSelection = { navController.navigate(MergeFileRoute.Selection.route) },
                    onPreviewMergedFile = { navController.navigate(MergeFileRoute.Preview.route) }
                )
            }
            // Selection and preview both pop back to the merge screen, which reads the shared
            // state they changed.
            composable(route = MergeFileRoute.Selection.route) {
                MergeFileSelectionScreen(
                    uiState = uiState,
                    viewModel = viewModel,
                    onBackNavigation = { navController.popBackStack() }
                )
            }
            composable(route = MergeFileRoute.Preview.route) {
                MergeFilePreviewScreen(
                    state = uiState,
                    viewModel = viewModel,
                    onBack = { navController.popBackStack() }
                )
            }
        }
    }
}
