/*
 * Shows a bottom sheet that offers the gallery or the camera as the source for adding more photos,
 * composed only while the UI state flag is set. Dismissing the sheet clears that flag through the
 * view model. The two row clicks only call the caller's callbacks and leave the flag unchanged.
 * Two private helpers build the centered title and each tappable row.
 */
package com.nj.wellsign.features.media.presentation.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.component.RoundedCornersBottomSheet
import com.nj.wellsign.features.media.presentation.state.MediaUiState
import com.nj.wellsign.features.media.presentation.viewmodel.MediaViewModel
import com.nj.wellsign.features.ui.theme.Theme

/**
 * 继续添加照片来源选择弹窗。
 *
 * 只负责展示相册和拍照两个选项并派发点击事件。
 */
@Composable
fun AppendPhotoSelectionSheet(
    uiState: MediaUiState,
    viewModel: MediaViewModel,
    onGallerySelection: () -> Unit,
    onCapturePhoto: () -> Unit,
) {
    // With the flag false, nothing is composed, so the sheet vanishes on the first recomposition
    // after the view model clears the flag.
    if (!uiState.showAppendPhotoSelectionSheet) return

    // A dismiss request copies the current state with the flag set to false, which makes the next
    // recomposition take the early return above.
    RoundedCornersBottomSheet(
        onDismissRequest = { viewModel.updateUiState { it.copy(showAppendPhotoSelectionSheet = false) } }
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = 0.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            SheetTitle("继续添加")

            // Clip comes before background so the white fill follows the 12dp rounded corners
            // instead of filling a square.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color.White),
            ) {
                // This click does not touch showAppendPhotoSelectionSheet, so the sheet stays on
                // screen until something clears the flag.
                SelectionRow(
                    icon = R.drawable.ic_album_v1,
                    primary = "相册",
                    secondary = "相册",
                    onClick = onGallerySelection
                )
                // The 16dp start padding matches each row's horizontal padding, so the divider
                // begins in line with the icons.
                HorizontalDivider(
                    modifier = Modifier.padding(start = 16.dp),
                    thickness = 0.5.dp,
                    color = Theme.color.line
                )
                SelectionRow(
                    icon = R.drawable.ic_camera_v1,
                    primary = "拍照",
                    secondary = "拍照",
                    onClick = onCapturePhoto
                )
            }
        }
    }
}

/**
 * Render a selectable source row inside the append sheet.
 */
@Composable
private fun SelectionRow(
    icon: Int,
    primary: String,
    secondary: String,
    onClick: () -> Unit,
) {
    // The row has a fixed 56dp height, and vertical centering leaves 16dp above and below the 24dp
    // icon.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .background(Color.White)
            .padding(horizontal = 16.dp)
            .ofButton(Theme.button.transparent, onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Here primary is only the icon's accessibility description, while secondary is the
        // visible label; both callers pass the same text.
        Icon(
            painter = painterResource(icon),
            contentDescription = primary,
            modifier = Modifier.size(24.dp),
            tint = Theme.color.primaryText
        )
        Text(
            text = secondary,
            color = Theme.color.primaryText,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal
        )
    }
}

/**
 * Render the append sheet title.
 */
@Composable
private fun SheetTitle(title: String) {
    // The fixed 24dp box gives the title a stable height and centers it horizontally.
    Box(
        modifier = Modifier.fillMaxWidth().height(24.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = title,
            color = Theme.color.primaryText,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
