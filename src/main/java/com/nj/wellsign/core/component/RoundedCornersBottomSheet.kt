/*
 * Wraps the Material 3 modal bottom sheet to give a full-width sheet with rounded top corners, no
 * drag handle and no drag gestures. The sheet itself is transparent, rectangular and has no window
 * insets. An inner column clips to the caller's shape, paints the container color, pads for the
 * navigation bar and then applies the caller's content padding.
 */
package com.nj.wellsign.core.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.contentColorFor
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.nj.wellsign.features.ui.theme.Theme

/**
 * Because gestures are off, swiping cannot close the sheet, so the caller hears of dismissal only
 * through onDismissRequest. An unspecified max width lets the sheet span wide screens.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun RoundedCornersBottomSheet(
    onDismissRequest: () -> Unit,
    skipPartiallyExpanded: Boolean = true,
    shape: Shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
    containerColor: Color = Theme.color.background,
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp),
    content: @Composable ColumnScope.() -> Unit,
) {
    // The sheet itself stays transparent and rectangular; the rounded, colored surface is drawn by the column below.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = skipPartiallyExpanded),
        sheetMaxWidth = Dp.Unspecified,
        sheetGesturesEnabled = false,
        shape = RectangleShape,
        containerColor = Color.Transparent,
        contentColor = contentColorFor(containerColor),
        tonalElevation = 0.dp,
        dragHandle = null,
        contentWindowInsets = { WindowInsets(0) }
    ) {
        // Clipping comes before the background, so the color is rounded. The navigation bar
        // padding sits inside the colored area, which lets the color reach behind the system bar
        // while the content stays above it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(shape)
                .background(containerColor)
                .navigationBarsPadding()
                .padding(contentPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Caller content stacks from the top-start inside the padded column.
            content()
        }
    }
}
