/*
 * Builds the quick actions as an ordered list of label and action pairs and draws each pair as a
 * tappable row. Permission steps go through the caller's onRequestPermission, which gets the
 * permission names and the code to run after them. The other actions call onImportFileSelected
 * with a source directly. The caller controls visibility through show and onDismissRequest.
 */
package com.nj.wellsign.features.main

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jallavio.framework.model.Permission
import com.nj.wellsign.core.component.RoundedCornersBottomSheet
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.media.domain.data.MediaSource
import com.nj.wellsign.features.ui.theme.Theme

/**
 * The top bar's quick actions: import a file from the camera, the gallery, the device or WeChat,
 * or scan a code. Each choice closes the sheet first; the camera ones ask for the camera permission.
 */
@Composable
internal fun QuickActionsSheet(
    show: Boolean,
    onDismissRequest: () -> Unit,
    onRequestPermission: (List<String>, () -> Unit) -> Unit,
    onImportFileSelected: (ImportFileSelection) -> Unit,
    onScan: () -> Unit,
) {
    if (!show) return
    // onRequestPermission takes a list of permission names, so the camera's permissionType is
    // wrapped in a one-item list.
    val camera = listOf(Permission.CAMERA.permissionType)
    // The order here is the order on screen. Gallery, local file and the two WeChat choices run at
    // once. Only camera import and scan go through the permission callback, and scan passes onScan
    // itself as that callback.
    val actions = listOf<Pair<String, () -> Unit>>(
        "拍照导入" to { onRequestPermission(camera) { onImportFileSelected(ImportFileSelection.LocalFileSource(MediaSource.Camera)) } },
        "相册导入" to { onImportFileSelected(ImportFileSelection.LocalFileSource(MediaSource.Gallery)) },
        "本地文件导入" to { onImportFileSelected(ImportFileSelection.LocalFileSource(MediaSource.LocalFile)) },
        "微信文件导入" to { onImportFileSelected(ImportFileSelection.WechatFileSource(WechatDataSource.FILE)) },
        "微信图片导入" to { onImportFileSelected(ImportFileSelection.WechatFileSource(WechatDataSource.IMAGE)) },
        "扫一扫" to { onRequestPermission(camera, onScan) },
    )
    RoundedCornersBottomSheet(onDismissRequest = onDismissRequest) {
        // Each pair is destructured into its label and action. onDismissRequest is called before
        // the action, so the sheet is asked to close even when the action opens a permission
        // prompt or another screen.
        actions.forEachIndexed { index, (label, action) ->
            Text(
                text = label,
                style = Theme.typography.fontSize16,
                color = Theme.color.primaryText,
                modifier = Modifier
                    .fillMaxWidth()
                    .ofButton(onClick = {
                        onDismissRequest()
                        action()
                    })
                    .padding(vertical = 16.dp),
            )
            // index < size - 1 skips the divider after the last row, so six actions give five
            // dividers.
            if (index < actions.size - 1) HorizontalDivider(thickness = 0.5.dp, color = Theme.color.line)
        }
        Spacer(Modifier.height(16.dp))
    }
}
