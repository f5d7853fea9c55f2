/*
 * Wraps `MergeFileItem` as a row that can be dragged within a reorderable lazy list. While
 * `isDragging` is true, four animated values move together over 140ms toward their drag targets:
 * scale to 1.02, elevation to 12dp, background to the theme's secondary colour, and border alpha
 * to 0.35. When the drag ends, they return to their resting values. A long press starts the drag,
 * and only when the list holds more than one file.
 */
package com.nj.wellsign.features.reader.presentation.screen

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import com.nj.wellsign.features.ui.theme.Theme
import com.parse.ParseObject
import sh.calvin.reorderable.ReorderableCollectionItemScope

@Composable
internal fun ReorderableCollectionItemScope.ReorderableMergeItem(
    isDragging: Boolean,
    obj: ParseObject,
    originFileId: String?,
    onDeleteFile: (Int) -> Unit,
    index: Int,
    fileList: List<ParseObject>
) {
    // All four animations use 140ms tweens. `floatSpec` is shared by the two float animations,
    // while the Dp and Color ones build their own `tween(140)`.
    val floatSpec = tween<Float>(durationMillis = 140)
    val scale by animateFloatAsState(
        targetValue = if (isDragging) 1.02f else 1f,
        animationSpec = floatSpec,
        label = "merge_file_drag_scale"
    )
    val elevation by animateDpAsState(
        targetValue = if (isDragging) 12.dp else 0.dp,
        animationSpec = tween(140),
        label = "merge_file_drag_elevation"
    )
    val background by animateColorAsState(
        targetValue = if (isDragging) Theme.getColor().secondary else Color.White,
        animationSpec = tween(140),
        label = "merge_file_drag_background"
    )
    val borderAlpha by animateFloatAsState(
        targetValue = if (isDragging) 0.35f else 0f,
        animationSpec = floatSpec,
        label = "merge_file_drag_border_alpha"
    )
    // Modifier order matters here. The drag handle comes first. Then `graphicsLayer` scales
    // everything after it in the chain, so the shadow, background and border grow with the row. At
    // rest, border alpha 0 keeps the border invisible. A delete tap reports the row's current
    // `index`, not its key.
    MergeFileItem(
        modifier = Modifier
            .longPressDraggableHandle(enabled = fileList.size > 1)
            .fillMaxWidth()
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            }
            .shadow(elevation, clip = false)
            .background(background)
            .border(1.dp, Theme.getColor().primary.copy(alpha = borderAlpha)),
        obj = obj,
        selected = obj.objectId == originFileId,
        onDelete = { onDeleteFile(index) }
    )
}
