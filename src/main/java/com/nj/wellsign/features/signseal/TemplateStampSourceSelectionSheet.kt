/*
 * Shows a bottom sheet for choosing a stamp image: camera, gallery, an optional sample download,
 * and cancel. Camera and gallery both open the picker with the StampTemplate spec and differ only
 * in source. Both deliver the result through onSourceSelection. The camera path must first pass
 * through the caller's permission request.
 */
package com.nj.wellsign.features.signseal

import android.Manifest
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.luck.picture.lib.entity.LocalMedia
import com.nj.wellsign.core.component.RoundedCornersBottomSheet
import com.nj.wellsign.features.media.domain.data.MediaSelector
import com.nj.wellsign.features.media.domain.data.MediaSource
import com.nj.wellsign.features.media.domain.data.MediaSpec
import com.nj.wellsign.features.ui.theme.Theme

/** 团队印章来源 ActionSheet：拍照、从相册选择，已认证团队可下载示例印章。 */
@Composable
fun TemplateStampSourceSelectionSheet(
    visible: Boolean,
    onDismiss: () -> Unit,
    onPermissionRequest: (List<String>, () -> Unit) -> Unit,
    onSourceSelection: (LocalMedia) -> Unit,
    sampleEnabled: Boolean,
    onDownloadSample: () -> Unit,
) {
    if (!visible) return
    RoundedCornersBottomSheet(onDismissRequest = onDismiss) {
        SheetRow("拍照") {
            onDismiss()
            // The picker opens only if the caller invokes this continuation. If the permission is
            // refused and it is never called, nothing opens, since the sheet is already dismissed.
            onPermissionRequest(listOf(Manifest.permission.CAMERA)) {
                MediaSelector.of(MediaSpec.StampTemplate(MediaSource.Camera)) { _, media -> onSourceSelection(media) }
            }
        }
        HorizontalDivider(thickness = 0.5.dp, color = Theme.color.line)
        SheetRow("从相册选择") {
            onDismiss()
            // No permission request comes before the gallery picker.
            MediaSelector.of(MediaSpec.StampTemplate(MediaSource.Gallery)) { _, media -> onSourceSelection(media) }
        }
        // The divider sits inside the check, so hiding the sample row leaves no doubled divider.
        if (sampleEnabled) {
            HorizontalDivider(thickness = 0.5.dp, color = Theme.color.line)
            SheetRow("下载示例印章") {
                onDismiss()
                onDownloadSample()
            }
        }
        HorizontalDivider(thickness = 0.5.dp, color = Theme.color.line)
        // Cancel only dismisses.
        SheetRow("取消", onClick = onDismiss)
    }
}
