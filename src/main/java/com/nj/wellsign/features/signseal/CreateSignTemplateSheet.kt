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
import com.nj.wellsign.features.ui.theme.Theme

/** 创建签名模板 ActionSheet：选择系统签名，选中后保存为签名模板。 */
@Composable
fun CreateSignTemplateSheet(uiState: SignSealUiState, viewModel: SignSealViewModel) {
    if (!uiState.showCreateSignTemplateSheet) return
    val dismiss = { viewModel.updateUiState { copy(showCreateSignTemplateSheet = false) } }
    RoundedCornersBottomSheet(onDismissRequest = dismiss) {
        SheetRow("系统签名") {
            dismiss()
            SystemTemplateActivity.start { viewModel.getSignTemplateList() }
        }
        HorizontalDivider(thickness = 0.5.dp, color = Theme.color.line)
        SheetRow("取消", onClick = dismiss)
    }
}

/** 创建印章模板 ActionSheet。 */
@Composable
fun CreateSealTemplateSheet(uiState: SignSealUiState, viewModel: SignSealViewModel) {
    if (!uiState.showCreateSealTemplateSheet) return
    val dismiss = { viewModel.updateUiState { copy(showCreateSealTemplateSheet = false) } }
    RoundedCornersBottomSheet(onDismissRequest = dismiss) {
        SheetRow("取消", onClick = dismiss)
    }
}

@Composable
internal fun SheetRow(label: String, onClick: () -> Unit) {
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
