/*
 * Shows a bottom sheet that offers three ways to get an image for a pending insert request
 * (gallery, camera, local file), plus a cancel row. The sheet is composed only while the UI state
 * holds a MediaSpec.InsertImage. The cancel row and dismissing the sheet clear that state
 * directly. A source row first asks the host activity for the matching permission, and only inside
 * that permission callback does the private helper run. The helper clears the state, stamps the
 * chosen source onto a copy of the spec and starts MediaSelector, whose picked media goes to the
 * caller's callback.
 */
package com.nj.wellsign.features.reader.presentation.component

import android.os.Build
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jallavio.framework.base.BasePermissionActivity
import com.jallavio.framework.model.Permission
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.component.RoundedCornersBottomSheet
import com.nj.wellsign.features.media.domain.data.MediaSelector
import com.nj.wellsign.features.media.domain.data.MediaSource
import com.nj.wellsign.features.media.domain.data.MediaSpec
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.ReaderViewModel
import com.nj.wellsign.features.ui.theme.Theme
import com.luck.picture.lib.entity.LocalMedia

@Composable
fun <T : ReaderFileState> MediaSelectionSheet(
    uiState: ReaderUiState<out T>,
    viewModel: ReaderViewModel<T>,
    onMediaSelection: (MediaSpec.InsertImage, LocalMedia) -> Unit
) {
    // A null spec means the sheet is hidden, so the function returns before composing anything.
    val image = uiState.showMediaSelectionSheet ?: return
    // If the host is not a BasePermissionActivity, this is null and the three source rows do
    // nothing when tapped; only cancel and dismissal still respond.
    val activity = LocalActivity.current as? BasePermissionActivity

    RoundedCornersBottomSheet(
        { viewModel.updateUiState { it.copy(showMediaSelectionSheet = null) } },
        containerColor = Color.White,
        contentPadding = PaddingValues(0.dp)
    ) {
        // One shared modifier gives all four rows full width and a 52dp height.
        val modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)

        Box(
            modifier = modifier.ofButton {
                // Android 13+ grants image access through the media-images permission
                val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Permission.READ_MEDIA_IMAGE
                else Permission.READ_EXTERNAL_STORAGE
                // With four arguments this call resolves to the private helper below, not the
                // two-argument lambda parameter of the same name.
                activity?.withPermission(permission) {
                    onMediaSelection(viewModel, image, onMediaSelection, MediaSource.Gallery)
                }
            },
            contentAlignment = Alignment.Center
        ) {
            Text("相册导入", color = Color(0xFF323233), fontSize = 16.sp, fontWeight = FontWeight.Medium)
        }

        HorizontalDivider(thickness = 0.5.dp, color = Theme.color.line)

        Box(
            modifier = modifier.ofButton {
                // The camera row needs only the camera permission, with no storage permission.
                activity?.withPermission(Permission.CAMERA) {
                    onMediaSelection(viewModel, image, onMediaSelection, MediaSource.Camera)
                }
            },
            contentAlignment = Alignment.Center
        ) {
            Text("拍照签字", color = Color(0xFF323233), fontSize = 16.sp, fontWeight = FontWeight.Medium)
        }

        HorizontalDivider(thickness = 0.5.dp, color = Theme.color.line)

        Box(
            modifier = modifier.ofButton {
                // Uses the same version-based permission choice as the gallery row.
                activity?.withPermission(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Permission.READ_MEDIA_IMAGE
                    else Permission.READ_EXTERNAL_STORAGE
                ) {
                    onMediaSelection(viewModel, image, onMediaSelection, MediaSource.LocalFile)
                }
            },
            contentAlignment = Alignment.Center
        ) {
            Text("本机文件", color = Color(0xFF323233), fontSize = 16.sp, fontWeight = FontWeight.Medium)
        }

        HorizontalDivider(thickness = 0.5.dp, color = Theme.color.line)

        // The cancel row gets a faint grey background and closes the sheet without starting any
        // picker.
        Box(
            modifier = modifier
                .background(Color(0x08000000))
                .ofButton {
                    viewModel.updateUiState { it.copy(showMediaSelectionSheet = null) }
                },
            contentAlignment = Alignment.Center
        ) {
            Text("取消", color = Color(0xD9000000), fontSize = 16.sp, fontWeight = FontWeight.Normal)
        }
    }
}

/**
 * The lambda parameter shadows this function's own name inside its body, so the call at the end
 * invokes the caller's callback.
 */
private fun <T : ReaderFileState> onMediaSelection(
    viewModel: ReaderViewModel<T>,
    image: MediaSpec.InsertImage,
    onMediaSelection: (MediaSpec.InsertImage, LocalMedia) -> Unit,
    source: MediaSource
) {
    // The sheet is closed before the picker launches, so it does not stay open behind the picker.
    viewModel.updateUiState { it.copy(showMediaSelectionSheet = null) }
    // Each branch calls that subtype's own copy, so the result keeps the original subtype and
    // changes only its source.
    val image = when (image) {
        is MediaSpec.InsertImage.HqFormFile -> {
            image.copy(source = source)
        }
        is MediaSpec.InsertImage.NormalFile -> {
            image.copy(source = source)
        }
        is MediaSpec.InsertImage.PdfFormFile -> {
            image.copy(source = source)
        }
        is MediaSpec.InsertImage.SignGridCompat -> {
            image.copy(source = source)
        }
    }
    // The picker's first callback argument is ignored, and the caller receives the spec carrying
    // the chosen source rather than the original one.
    MediaSelector.of(image) { _, media ->
        onMediaSelection(image, media)
    }
}
