/*
 * Shows two action sheets for adding templates, each visible only while its flag in
 * SignSealUiState is true and closed by setting that flag back to false through updateUiState.
 * Tapping a row first closes the sheet, then opens the system template screen or the gallery
 * picker, and the picked result goes to the view model or to CreateSealActivity. SheetRow draws
 * the full-width tappable rows that these sheets share.
 */
package com.nj.wellsign.features.signseal

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.nj.wellsign.core.component.RoundedCornersBottomSheet
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.media.domain.data.MediaSelector
import com.nj.wellsign.features.media.domain.data.MediaSource
import com.nj.wellsign.features.media.domain.data.MediaSpec
import com.nj.wellsign.features.ui.theme.Theme

/** 创建签名模板 ActionSheet：选择系统签名，或从相册选择签名图片上传为签名模板。 */
@Composable
fun CreateSignTemplateSheet(uiState: SignSealUiState, viewModel: SignSealViewModel) {
    // Returning early when the flag is false keeps the bottom sheet out of the composition
    // entirely.
    if (!uiState.showCreateSignTemplateSheet) return
    val dismiss = { viewModel.updateUiState { copy(showCreateSignTemplateSheet = false) } }
    RoundedCornersBottomSheet(onDismissRequest = dismiss) {
        SheetRow("系统签名") {
            // Clearing the flag before launching means the next composition returns at the guard,
            // so the sheet does not stay open behind the new screen.
            dismiss()
            // The callback asks the view model for the sign template list again.
            SystemTemplateActivity.start { viewModel.getSignTemplateList() }
        }
        HorizontalDivider(thickness = 0.5.dp, color = Theme.color.line)
        SheetRow("从相册选择") {
            dismiss()
            // The picked media's availablePath is handed to createSignTemplate; the first callback
            // argument is ignored.
            MediaSelector.of(MediaSpec.SignTemplate(MediaSource.Gallery)) { _, media ->
                viewModel.createSignTemplate(media.availablePath)
            }
        }
        HorizontalDivider(thickness = 0.5.dp, color = Theme.color.line)
        SheetRow("取消", onClick = dismiss)
    }
}

/** 创建印章模板 ActionSheet：从相册选择印章图片，再到 CreateSealActivity 设置名称、颜色和尺寸。 */
@Composable
fun CreateSealTemplateSheet(uiState: SignSealUiState, viewModel: SignSealViewModel) {
    if (!uiState.showCreateSealTemplateSheet) return
    val dismiss = { viewModel.updateUiState { copy(showCreateSealTemplateSheet = false) } }
    RoundedCornersBottomSheet(onDismissRequest = dismiss) {
        SheetRow("从相册选择") {
            dismiss()
            // The picked image goes to CreateSealActivity, and its callback asks for the seal
            // template list again.
            MediaSelector.of(MediaSpec.StampTemplate(MediaSource.Gallery)) { _, media ->
                CreateSealActivity.start(media) { viewModel.getSealTemplateList() }
            }
        }
        HorizontalDivider(thickness = 0.5.dp, color = Theme.color.line)
        SheetRow("取消", onClick = dismiss)
    }
}

/**
 * SealSizeSelectionSheet uses this row as well.
 */
@Composable
internal fun SheetRow(label: String, onClick: () -> Unit) {
    // A fixed 56dp height followed by wrapContentHeight keeps the whole row tappable while the
    // text is centered vertically inside it.
    Text(
        text = label,
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .ofButton(variant = Theme.button.transparent, onClick = onClick)
            .wrapContentHeight(),
        textAlign = TextAlign.Center,
        color = Theme.color.primaryText,
        style = Theme.typography.fontSize17,
    )
}
