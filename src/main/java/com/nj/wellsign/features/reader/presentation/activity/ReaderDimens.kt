package com.nj.wellsign.features.reader.presentation.activity

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

//region 阅读器统一尺寸规范
/**
 * Single shared instance; the values are computed once at class initialization.
 */
internal object ReaderDimens {
    val headerHeight = 36.dp
    val buttonSize = 32.dp
    val iconSize = 32.dp
    val containerColor = Color(1073741824)
}
//endregion
