package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.reader.domain.model.FormSealSize
import com.nj.wellsign.features.reader.presentation.state.FormState
import com.nj.wellsign.features.reader.presentation.viewmodel.FormSettingsViewModel
import com.nj.wellsign.features.ui.theme.Theme

/**
 * Size row for seal forms; tapping it opens the size selection sheet.
 */
@Composable
private fun FormSealSizeSection(
  state: FormState,
  model: FormSettingsViewModel
) {
  var sizeDialogVisible by remember { mutableStateOf(false) }
  // Only Stamp and RiddingStamp carry a size; for any other state this returns before anything is
  // drawn, so neither the row nor the sheet appears.
  val size = when (state) {
    is FormState.Stamp -> state.size
    is FormState.RiddingStamp -> state.size
    // 其他类型不显示尺寸设置
    else -> return
  }
  // Custom has no millimetre value to show, so it gets a label; any other size shows its value
  // with a unit, e.g. 40 becomes "40mm".
  val value = if (size == FormSealSize.Custom) "自定义"
  else "${size.value}mm"

  FormSettingsItem(
    modifier = Modifier.ofButton { sizeDialogVisible = true },
    title = "尺寸",
    value = {
      Row(
        Modifier.padding(end = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
      ) {
        Text(
          value,
          color = Theme.color.primaryText,
          fontWeight = FontWeight.Medium,
          style = Theme.typography.fontSize17
        )
        Icon(
          painterResource(R.drawable.ic_arrow_white_100_20dp),
          null,
          Modifier.size(24.dp),
          Theme.color.secondaryText
        )
      }
    },
  )

  // The sheet is always composed and shown only when vis is true; choosing a size closes it before
  // the model is told.
  FormSealSizeSelectionSheet(
    vis = sizeDialogVisible,
    onDismissRequest = { sizeDialogVisible = false },
    size = size,
    onSizeSelect = { stampSize ->
      sizeDialogVisible = false
      model.onSealSizeSelect(stampSize)
    }
  )
}

/**
 * Both callbacks default to no-ops, so an omitted action makes its button do nothing.
 */
@Composable
private fun FormSettingsBottomBar(
  onCancel: () -> Unit = {},
  onConfirm: () -> Unit = {}
) {
  Column(Modifier.background(Color.White).padding(bottom = 34.dp)) {
    Divider(thickness = 1.dp, color = Theme.color.line)

    Row(
      Modifier.fillMaxWidth().height(72.dp).padding(horizontal = 24.dp, vertical = 8.dp),
      horizontalArrangement = Arrangement.spacedBy(24.dp),
      verticalAlignment = Alignment.CenterVertically
    ) {
      Box(
        Modifier.size(120.dp, 56.dp)
          .ofButton(Theme.button.secondary) { onCancel() },
        Alignment.Center
      ) {
        Text(
          "取消",
          color = Theme.color.primary,
          fontWeight = FontWeight.SemiBold,
          style = Theme.typography.fontSize20
        )
      }

      // Takes whatever width is left after the fixed 120dp cancel button and the 24dp gap.
      Box(
        Modifier.weight(1f)
          .height(56.dp)
          .ofButton(Theme.button.primary) { onConfirm() },
        Alignment.Center
      ) {
        Text(
          "保存",
          color = Color.White,
          fontWeight = FontWeight.SemiBold,
          style = Theme.typography.fontSize20
        )
      }
    }
  }
}

@Composable
private fun FormSettingsDivider() {
  Divider(Modifier.padding(start = 16.dp), thickness = 0.5.dp, color = Theme.color.line)
}
