/*
 * Runs the media selection flow. initData reads a MediaSpec from the "extra_media_spec" intent
 * extra and passes it to the view model. For noDisplay specs it skips the UI and opens the system
 * file picker. Otherwise Content builds a navigation host whose start screen depends on the spec,
 * and every screen shares one view model. That view model emits navigation events, and
 * onNavigation turns each one into a MediaSelector.success result plus finish, a format-error
 * dialog, or a plain finish.
 */
package com.nj.wellsign.features.media.presentation.ui

import android.content.Intent
import android.os.Build
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.jallavio.framework.dialog.CommonDialog
import com.jallavio.framework.ktx.getResourcesString
import com.jallavio.framework.model.Permission
import com.nj.wellsign.R
import com.nj.wellsign.core.component.SlideNavHost
import com.nj.wellsign.core.state.SystemBarConfig
import com.nj.wellsign.features.media.domain.data.MediaSelector
import com.nj.wellsign.features.media.domain.data.MediaSource
import com.nj.wellsign.features.media.domain.data.MediaSpec
import com.nj.wellsign.features.media.domain.data.isInsertImage
import com.nj.wellsign.features.media.domain.data.noDisplay
import com.nj.wellsign.features.media.presentation.navigation.MediaNavigationEvent
import com.nj.wellsign.features.media.presentation.navigation.MediaRoute
import com.nj.wellsign.features.media.presentation.state.MediaUiState
import com.nj.wellsign.features.media.presentation.viewmodel.MediaViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * 多媒体选择入口（拍照/相册/编辑/排序）。
 *
 * UI 使用 Compose + Navigation。
 */
@AndroidEntryPoint
class MediaActivity :
    Hilt_MediaActivity<MediaUiState, MediaNavigationEvent, MediaViewModel>() {

    /**
     * One view model instance is shared by the navigation events, the file-picker callback and
     * every screen composable.
     */
    override val viewModel: MediaViewModel by viewModels()

    override val systemBarConfig: SystemBarConfig = SystemBarConfig.DarkFullScreen

    override fun onNavigation(event: MediaNavigationEvent) {
        when (event) {
            is MediaNavigationEvent.Cancel -> {
                // Cancel closes without calling MediaSelector.success, so no selection is
                // delivered.
                finish()
            }

            is MediaNavigationEvent.OnLocalFileSelect -> {
                MediaSelector.success(event.mediaSpec, event.media)
                finish()
            }

            is MediaNavigationEvent.NoneSupportFileFormat -> {
                // The activity stays open here, and the dialog's only button finishes it.
                showNoneSupportFileFormatDialog()
            }

            is MediaNavigationEvent.OnSignFlowAttachmentSelect -> {
                // The attachment flow delivers a list of media, unlike the single-item events.
                MediaSelector.success(event.mediaSpec, event.mediaList)
                finish()
            }

            is MediaNavigationEvent.OnEditComplete -> {
                MediaSelector.success(event.mediaSpec, event.media)
                finish()
            }
        }
    }

    override fun initData() {
        // From API 33 the typed overload is used, and older versions fall back to the deprecated
        // generic call.
        val mediaSpec = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("extra_media_spec", MediaSpec::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<MediaSpec>("extra_media_spec")
        } ?: run {
            // A missing spec closes the activity, and return leaves initData before the view model
            // is initialized.
            finish()
            return
        }

        // This must run before Content can read uiState.mediaSpec.
        viewModel.initMediaUiState(mediaSpec)

        if (mediaSpec.noDisplay()) {
            onLocalFileSelection(mediaSpec)
        }
    }

    private fun onLocalFileSelection(mediaSpec: MediaSpec) {
        // The Activity Result API requires registration before the activity reaches STARTED, so
        // this works only while initData runs that early.
        val localFileSelectorLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                // Every outcome, including a cancelled picker, goes to the view model, with this
                // activity passed along.
                viewModel.onLocalFileSelectionResult(this, it)
            }

        localFileSelectorLauncher.launch(Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            // Image insertion restricts the picker to images.
            if (mediaSpec.isInsertImage()) {
                type = "image/*"
            } else if (mediaSpec is MediaSpec.MergeFile) {
                putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "application/pdf"))
                type = "application/pdf"
            } else {
                putExtra(
                    Intent.EXTRA_MIME_TYPES,
                    arrayOf("image/*", "application/*", "text/plain")
                )
                type = "*/*"
            }
        })
    }

    private fun showNoneSupportFileFormatDialog() {
        CommonDialog.Builder(this)
            .setTitle(getResourcesString(R.string.not_support_file_type_title))
            .setMessage(getResourcesString(R.string.support_file_type))
            .setPositiveListener { finish() }
            .setSingleButton()
            .setPositiveButton("我知道了")
            .create()
            .show()
    }

    @Composable
    override fun Content(uiState: MediaUiState) {
        // noDisplay specs render nothing, because the system picker opened in initData handles the
        // selection.
        if (uiState.mediaSpec.noDisplay()) return

        val navController = rememberNavController()
        // Gallery is the start screen when the source is Gallery or the spec is a CaptureVariant;
        // for example, a Camera-source spec that is not a CaptureVariant starts on Camera.
        val destination =
            if (uiState.mediaSpec.source == MediaSource.Gallery || uiState.mediaSpec is MediaSpec.CaptureVariant) {
                MediaRoute.Gallery.route
            } else {
                MediaRoute.Camera.route
            }

        SlideNavHost(
            navController = navController,
            startDestination = destination,
        ) {
            composable(MediaRoute.Gallery.route) {
                GalleryScreen(uiState, viewModel, navController)
            }
            composable(MediaRoute.Camera.route) {
                CameraScreen(
                    uiState,
                    viewModel,
                    {
                        // 申请读取权限后进入相册
                        withPermission(Permission.READ_EXTERNAL_STORAGE) {
                            // Leaving the camera for the gallery happens only after
                            // READ_EXTERNAL_STORAGE is granted.
                            navController.navigate(MediaRoute.Gallery.route)
                        }
                    },
                    navController
                )
            }
            // Editor and Reorder are never start destinations, so they are reached only by
            // navigating from another screen.
            composable(MediaRoute.Editor.route) {
                EditorScreen(uiState, viewModel, navController)
            }
            composable(MediaRoute.Reorder.route) {
                ReorderScreen(uiState, viewModel, navController)
            }
        }
    }
}
