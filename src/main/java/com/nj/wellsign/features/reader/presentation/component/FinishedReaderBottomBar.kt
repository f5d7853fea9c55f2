/*
 * Draws the bottom bar for a finished document: a thin divider sits above a white 72dp row that
 * holds two evenly spaced items, export file and more. Each item passes its tap straight to the
 * callback it was given. The composable keeps no state, so the caller decides what exporting and
 * showing the more window do.
 */
package com.nj.wellsign.features.reader.presentation.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.nj.wellsign.R
import com.nj.wellsign.features.ui.theme.Theme

@Composable
fun FinishedReaderBottomBar(
    onExportFile: () -> Unit,
    onShowMoreWindow: () -> Unit,
) {
    Column {
        // The divider sits in the Column above the Row, so the row's white background and padding
        // do not cover it.
        HorizontalDivider(thickness = 1.dp, color = Theme.color.border)
        // The background comes before padding, so the white fills the full 72dp height, padding
        // included.
        Row(
            Modifier
                .fillMaxWidth()
                .height(72.dp)
                .background(Color.White)
                .padding(horizontal = 24.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ReaderBottomBarItem(
                painter = painterResource(R.drawable.ic_export),
                text = "导出文件",
                onClick = onExportFile,
            )
            ReaderBottomBarItem(
                painter = painterResource(R.drawable.ic_more),
                text = "更多",
                onClick = onShowMoreWindow,
            )
        }
    }
}
