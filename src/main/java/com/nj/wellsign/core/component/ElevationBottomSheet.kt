/*
 * Shows caller content in a modal bottom sheet with the Material styling removed: no scrim, drag
 * handle, sheet gestures, tonal elevation or width cap, and a transparent container and content
 * colour. The visible surface is a white full-width column drawn inside the sheet, pushed 35dp
 * down and given a custom drop shadow with an upward offset. Dismissal is reported through
 * onDismissRequest; dragging cannot close the sheet because its gestures are disabled.
 */
package com.nj.wellsign.core.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ElevationBottomSheet(
    onDismissRequest: () -> Unit = {},
    skipPartiallyExpanded: Boolean = true,
    sheetContent: @Composable ColumnScope.() -> Unit = {}
) {
    // With skipPartiallyExpanded true by default, the sheet opens straight to its full content
    // height instead of stopping at a partially expanded state.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = skipPartiallyExpanded)
    val shape = RectangleShape
    val dropElevation = 24.dp
    val dropColor = Color(0x14000000)
    // The negative y offset moves the shadow 6dp upward, so it shows above the white panel's top
    // edge rather than below it.
    val dropOffset = DpOffset(0.dp, (-6).dp)
    val dropRadius = 5.dp
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = Modifier.statusBarsPadding().navigationBarsPadding(),
        sheetState = sheetState,
        sheetMaxWidth = Dp.Unspecified,
        sheetGesturesEnabled = false,
        shape = shape,
        containerColor = Color.Transparent,
        contentColor = Color.Transparent,
        tonalElevation = 0.dp,
        scrimColor = Color.Transparent,
        dragHandle = null,
        // The sheet itself applies no window insets
        contentWindowInsets = { WindowInsets(0) },
    ) {
        // The 35dp top padding leaves transparent space above the panel, which the upward shadow
        // can extend into.
        Box(modifier = Modifier.padding(top = 35.dp), contentAlignment = Alignment.TopCenter) {
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .dropShadow(shape = shape, shadow = Shadow(radius = dropElevation, color = dropColor, spread = dropRadius, offset = dropOffset))
                        .background(Color.White),
            ) {
                sheetContent()
            }
        }
    }
}
