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
 * 签名来源 ActionSheet of the signature selectors' add button: 系统签名 (with [systemEnabled]) hands back the
 * chosen system signature, 从相册选择 makes a signature template of the picture, 插入图片 (with [imageEnabled])
 * inserts the picture itself. [onAdded] is the selectors' "select the signature just added" for a template
 * added elsewhere.
 */
@Composable
fun TemplateSignatureSourceSelectSheet(
    visible: Boolean,
    imageEnabled: Boolean,
    systemEnabled: Boolean,
    onCreate: (LocalMedia) -> Unit,
    onSystemSignature: (LocalSignTemplate) -> Unit,
    onImage: (LocalMedia) -> Unit,
    onAdded: () -> Unit,
    onDismiss: () -> Unit,
) {
    if (!visible) return
    RoundedCornersBottomSheet(onDismissRequest = onDismiss) {
        if (systemEnabled) {
            SheetRow("系统签名") {
                onDismiss()
                SystemTemplateActivity.start(immediate = true) { onSystemSignature(it) }
            }
            HorizontalDivider(thickness = 0.5.dp, color = Theme.color.line)
        }
        SheetRow("从相册选择") {
            onDismiss()
            MediaSelector.of(MediaSpec.SignTemplate(MediaSource.Gallery)) { _, media -> onCreate(media) }
        }
        if (imageEnabled) {
            HorizontalDivider(thickness = 0.5.dp, color = Theme.color.line)
            SheetRow("插入图片") {
                onDismiss()
                MediaSelector.of(MediaSpec.InsertImage.NormalFile(source = MediaSource.Gallery)) { _, media -> onImage(media) }
            }
        }
        HorizontalDivider(thickness = 0.5.dp, color = Theme.color.line)
        SheetRow("取消", onClick = onDismiss)
    }
}
