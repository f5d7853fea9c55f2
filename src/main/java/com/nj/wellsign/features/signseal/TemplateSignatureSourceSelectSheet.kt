/*
 * Shows a bottom sheet of ways to add a signature: an optional system-signature row, a gallery
 * image that becomes a signature, a gallery image inserted as it is, and cancel. Each action row
 * calls onDismiss first and only then starts its picker or activity. Results arrive later through
 * the callbacks rather than through the sheet. The caller owns visibility, so its onDismiss must
 * clear visible for the sheet to close.
 */
package com.nj.wellsign.features.signseal

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.luck.picture.lib.entity.LocalMedia
import com.nj.wellsign.core.component.RoundedCornersBottomSheet
import com.nj.wellsign.features.media.domain.data.MediaSelector
import com.nj.wellsign.features.media.domain.data.MediaSource
import com.nj.wellsign.features.media.domain.data.MediaSpec
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.young.wellsignsdk.bean.LocalSignTemplate

/**
 * 新增签名的来源 ActionSheet：系统签名（仅选择时展示）、从相册选择图片生成签名、直接插入图片、取消。
 * A system signature picked with [immediate] comes back through [onSystemTemplateSelection]; without it the
 * system list only adds templates, and [onSystemTemplateAdded] asks the caller to reload.
 */
@Composable
fun TemplateSignatureSourceSelectSheet(
    visible: Boolean,
    immediate: Boolean,
    showSystemTemplates: Boolean,
    onSignatureImage: (LocalMedia) -> Unit,
    onSystemTemplateSelection: (LocalSignTemplate) -> Unit,
    onInsertImage: (LocalMedia) -> Unit,
    onSystemTemplateAdded: () -> Unit,
    onDismiss: () -> Unit,
) {
    // While hidden nothing is composed, so no picker can start from here.
    if (!visible) return
    RoundedCornersBottomSheet(onDismissRequest = onDismiss) {
        if (showSystemTemplates) {
            SheetRow("系统签名") {
                onDismiss()
                // The callback captures immediate from the moment of the tap. With it set, the
                // returned template goes to onSystemTemplateSelection; otherwise only
                // onSystemTemplateAdded runs.
                SystemTemplateActivity.start(immediate) { template ->
                    if (immediate) onSystemTemplateSelection(template) else onSystemTemplateAdded()
                }
            }
            HorizontalDivider(thickness = 0.5.dp, color = Theme.color.line)
        }
        SheetRow("从相册选择签名") {
            onDismiss()
            // The first callback argument is ignored, and only the picked media reaches
            // onSignatureImage.
            MediaSelector.of(MediaSpec.SignTemplate(MediaSource.Gallery)) { _, media -> onSignatureImage(media) }
        }
        HorizontalDivider(thickness = 0.5.dp, color = Theme.color.line)
        SheetRow("插入图片") {
            onDismiss()
            // Same gallery source as above, but with the InsertImage spec, so the picked media
            // goes to onInsertImage instead.
            MediaSelector.of(MediaSpec.InsertImage.NormalFile(MediaSource.Gallery)) { _, media -> onInsertImage(media) }
        }
        HorizontalDivider(thickness = 0.5.dp, color = Theme.color.line)
        // Cancel only dismisses; no other callback runs.
        SheetRow("取消", onClick = onDismiss)
    }
}
