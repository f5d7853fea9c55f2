package com.nj.wellsign.features.template

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// 详情区域不显示任何内容
@Composable
fun ColumnScope.drawFlowSettingsDetail(it: Modifier) {
}
