/*
 * Shows the current file's riding seals in a 114 dp column that pops up at the top end of the
 * reader, the same height as the reader container. RidingSealPanel measures the container, opens
 * the popup once a height is known, and places one RidingSealItem per seal, keyed by seal id. Each
 * item converts the seal's stored height ratio into a pixel offset from the column centre and lets
 * the user drag seals that are not server-saved. When a drag ends it converts the offset back to a
 * ratio and hands it to the view model and PDF view. Deleting a seal goes through the PDF view and
 * then reloads the seal list into UI state.
 */
package com.nj.wellsign.features.reader.presentation.component

import android.graphics.BitmapFactory
import android.text.TextUtils
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.compose.ui.zIndex
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.ReaderViewModel
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView
import com.nj.wellsign.young.wellsignsdk.Util.BaseUtil
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.nj.wellsign.young.wellsignsdk.pub.RidingSeal
import kotlinx.coroutines.delay

/**
 * 骑缝章展示面板
 *
 * 在容器右上方弹出竖向面板，展示当前文件的骑缝章，
 * 支持上下拖动调整位置，未保存到服务端的章可删除。
 */
@Composable
fun <T : ReaderFileState> RidingSealPanel(
    uiState: ReaderUiState<T>,
    viewModel: ReaderViewModel<T>,
    pdfView: WSPDFView
) {
    // Nothing is composed while the panel is hidden or the file has no seals, so the measuring Box
    // below exists only while there is something to show.
    if (!uiState.isRidingSealVisible || uiState.ridingSealList.isNullOrEmpty()) return
    val context = LocalContext.current
    val density = LocalDensity.current

    // 关闭面板：刷新 PDF 视图并隐藏骑缝章面板
    fun onDismissRequest() {
        // The PDF view is refreshed before the visibility flag is cleared, so seal moves or
        // deletions made in the panel show on the page once the panel closes.
        pdfView.refreshViewImageAndText()
        viewModel.updateUiState { copy(isRidingSealVisible = false) }
    }

    // 删除骑缝章后重新读取当前文件的骑缝章列表
    fun deleteRidingSeal(seal: RidingSeal) {
        // The seal is removed through the PDF view first; if there is no current file state the
        // method returns here and the UI list keeps its old contents.
        pdfView.deleteRidingSeal(seal.sealId)

        val currentFile = viewModel.getFileState() ?: return
        // The result is looked up by file id, so a missing entry yields null; the early return at
        // the top then hides the panel on the next composition.
        val sealList = WellSign.getRidingSealInfo(
            context,
            listOf(currentFile.fileId)
        )[currentFile.fileId]
        viewModel.updateUiState {
            copy(ridingSealList = sealList)
        }
    }

    // Both values stay at their initial null and 0 until the first layout pass reports them, which
    // gates the popup below.
    var containerBounds by remember { mutableStateOf<Rect?>(null) }
    var containerHeight by remember { mutableIntStateOf(0) }
    Box(
        Modifier
            .fillMaxSize()
            .onGloballyPositioned { coordinates ->
                containerBounds = coordinates.boundsInWindow()
                containerHeight = coordinates.size.height
            }
    ) {
        // Height and bounds come from onGloballyPositioned, so the popup only appears after the first
        // layout pass.
        if (containerBounds != null && containerHeight > 0) {
            // A zero offset keeps the popup flush with the top end of the surrounding Box, so the
            // column starts at the container's top edge.
            val offsetY = 0
            Popup(
                alignment = Alignment.TopEnd,
                offset = IntOffset(0, offsetY),
                onDismissRequest = { onDismissRequest() },
                properties = PopupProperties(dismissOnBackPress = true, dismissOnClickOutside = true),
            ) {
                // The column is given the container height in dp, so each item's pixel maths uses
                // the same height as this Box; the later secondary background is drawn over the
                // white one.
                Box(
                    modifier = Modifier
                        .width(114.dp)
                        .background(Color.White)
                        .height(with(density) { containerHeight.toDp() })
                        .background(Theme.color.secondary)
                        .verticalBlurDividers(count = 3)
                ) {
                    // Keying by sealId keeps each item's remembered offset and measured sizes
                    // attached to its own seal when the list is reloaded after a deletion.
                    uiState.ridingSealList.forEach { seal ->
                        key(seal.sealId) {

                        RidingSealItem(
                            containerHeight = containerHeight,
                            seal = seal,
                            onDelete = {
                                deleteRidingSeal(seal)
                            },
                            onPositionChanged = { locationYRatio ->
                                viewModel.saveLocalSignObject(pdfView) {
                                    // The ratio passed here is the seal image's top edge divided
                                    // by the container height, as produced by toLocationRatio.
                                    pdfView.updateRidingSeal(
                                        seal.sealId, locationYRatio
                                    )
                                }
                            })
                        }
                    }
                }
            }
        }
    }
}


/**
 * 骑缝章容器背景预览
 */
@Composable
private fun RidingSealContainerPreview() {
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .width(114.dp)
            .background(Theme.color.secondary)
            .verticalBlurDividers(count = 3)
    )
}

/**
 * 单个骑缝章项
 *
 * @param containerHeight 容器高度（px）
 * @param seal 骑缝章数据
 * @param onDelete 删除回调
 * @param onPositionChanged 位置变化回调，参数：yPositionRatio (0~1之间的线性位置)
 */
@Composable
private fun BoxScope.RidingSealItem(
    modifier: Modifier = Modifier,
    containerHeight: Int,
    seal: RidingSeal,
    onDelete: () -> Unit = {},
    onPositionChanged: (Float) -> Unit = {},
) {
    // All positions in this item are pixel offsets of a centre-aligned element from the
    // container's vertical centre, applied as a graphics-layer translation so layout stays
    // centred.
    val context = LocalContext.current

    // 章图片实际高度（px）
    var imageHeight by remember { mutableIntStateOf(0) }
    // 章图片相对容器中心的纵向偏移（px），图片高度变化后重新计算
    var offsetY by remember(imageHeight) {
        // Keyed on imageHeight, the offset is rebuilt from seal.heightScale once the real image
        // height is measured, because the first pass uses a height of 0.
        mutableFloatStateOf(seal.heightScale.toOffsetY(imageHeight, containerHeight))
    }
    // Stays 0 until the delete button has been laid out, so the first placement decision ignores
    // the button's own height.
    var deleteButtonHeight by remember { mutableIntStateOf(0) }
    val density = LocalDensity.current
    // 12 dp is the gap kept between the seal image and the delete button.
    val fixedRadiusPx = with(density) { 12.dp.toPx() }
    // 章图片
    val bitmap = remember(seal.sealImage64String, seal.sealLocalPath) {
        // The base64 image wins when present; the local file path is decoded only when the base64
        // string is empty.
        if (TextUtils.isEmpty(seal.sealImage64String)) {
            BitmapFactory.decodeFile(seal.sealLocalPath)
        } else {
            BaseUtil.base64ToBitmap(seal.sealImage64String)
        }
    }

    // The decoded bitmap is wrapped in a Coil request so the image fades in instead of appearing
    // abruptly.
    val task = ImageRequest.Builder(context)
        .data(bitmap)
        .crossfade(true)
        .build()

    // The image box is fixed at 114 dp square; onGloballyPositioned sits after size, so
    // imageHeight records that box height in pixels.
    Image(
        painter = rememberAsyncImagePainter(task),
        contentDescription = null,
        modifier = modifier
            .size(114.dp)
            .align(Alignment.Center)
            .graphicsLayer { translationY = offsetY }
            .draggable(
                enabled = !seal.isServerSaved,
                orientation = Orientation.Vertical,
                state = rememberDraggableState { delta ->
                    // 限制拖动范围，章图片不超出容器
                    val maxOffset = (containerHeight - imageHeight).coerceAtLeast(0) / 2f
                    // With containerHeight 1000 and imageHeight 300, maxOffset is 350, so the
                    // offset stays in −350..350 and the image top moves between 0 and 700 px.
                    offsetY = (offsetY + delta).coerceIn(-maxOffset, maxOffset)
                },
                onDragStopped = {
                    onPositionChanged(offsetY.toLocationRatio(imageHeight, containerHeight))
                },
            )
            .onGloballyPositioned { coordinates -> imageHeight = coordinates.size.height }
            .border(1.dp, Theme.color.primary, RectangleShape)
            .padding(4.dp),
    )

    // 上方空间足够时删除按钮显示在章图片上方，否则显示在下方
    val showAbove =
        containerHeight / 2f + offsetY - imageHeight / 2f - fixedRadiusPx - deleteButtonHeight >= 0f
    // With containerHeight 1000, imageHeight 300, offsetY −350, radius 36 and button height 132,
    // the image top is at 0, so showAbove is false, distance is 252 and the target is −98, putting
    // the button 36 px below the image.
    val distance = imageHeight / 2f + fixedRadiusPx + deleteButtonHeight / 2f
    val deleteButtonTargetY = if (showAbove) offsetY - distance else offsetY + distance
    // lastShowAbove catches up 200 ms after showAbove changes; a new flip restarts the effect and
    // cancels the pending update.
    var lastShowAbove by remember { mutableStateOf(showAbove) }
    LaunchedEffect(showAbove) {
        delay(200)
        lastShowAbove = showAbove
    }
    // Only while showAbove and lastShowAbove differ does the button slide over 200 ms; otherwise
    // tween(0) makes it follow the drag with no lag.
    val deleteButtonOffsetY by animateFloatAsState(
        targetValue = deleteButtonTargetY,
        animationSpec = if (showAbove != lastShowAbove) tween(200) else tween(0),
        label = "delete_button_switch",
    )

    // The delete button appears only for seals not saved to the server, the same condition that
    // enables dragging; zIndex puts it above the seal images.
    if (!seal.isServerSaved) {
        DeleteButtonPop(
            modifier = Modifier
                .align(Alignment.Center)
                .graphicsLayer { translationY = deleteButtonOffsetY }
                .zIndex(1f)
                .onGloballyPositioned { coordinates -> deleteButtonHeight = coordinates.size.height },
            onClick = onDelete,
        )       //删除按钮
    }
}


/**
 * Inverse of toOffsetY: (containerHeight/2 + offset − imageHeight/2) / containerHeight, clamped to
 * 0..1, and 0 when the height is 0; offset −350 with heights 300 and 1000 gives 0.
 */
fun Float.toLocationRatio(imageHeight: Int, containerHeight: Int): Float {
    if (containerHeight == 0) return 0f
    val containerHeightDp = containerHeight.toFloat()
    return ((containerHeightDp / 2f + this - (imageHeight) / 2f) / containerHeightDp).coerceIn(0f..1f)
}

/**
 * Maps a top-edge ratio to a centre offset: ratio·H − H/2 + imageHeight/2; 0.5 with H 1000 and
 * image 300 gives 150, placing the image top at 500 px. The result is not clamped here.
 */
fun Float.toOffsetY(imageHeight: Int, containerHeight: Int): Float {
    val containerHeightDp = containerHeight.toFloat()
    return this * containerHeightDp - containerHeightDp / 2f + imageHeight / 2f
}


/**
 * A 58×44 dp rounded, mostly opaque black box with a white label; the click just forwards to
 * onClick.
 */
@Composable
private fun DeleteButtonPop(modifier: Modifier = Modifier, onClick: () -> Unit = {}) {
    Box(
        modifier
            .width(58.dp)
            .height(44.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(Color(0xD9000000))
            .clickable { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        Text(
            "删除",
            color = Color.White,
            fontSize = 17.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}

/**
 * 绘制上、左、下三边虚线边框
 */
private fun Modifier.triSideDashedBorder(
    color: Color = Color(0xFFFD737A),
    strokeWidth: Dp = 1.dp,
    dash: Dp = 4.dp,
    gap: Dp = 4.dp
) = this.drawWithCache {
    // Stroke and pattern sizes are converted once per cache build and reused on every draw until
    // size or inputs change.
    val strokePx = strokeWidth.toPx()
    val dashPx = dash.toPx()
    val gapPx = gap.toPx()
    // Dash and gap alternate along each line starting at phase 0, so every side begins with a dash
    // at its start point.
    val pathEffect = PathEffect.dashPathEffect(floatArrayOf(dashPx, gapPx), 0f)

    // The right edge is not drawn; each line is centred on an edge, so half of the stroke width
    // falls outside the bounds.
    onDrawBehind {
        val w = size.width
        val h = size.height
        // 上边
        drawLine(
            color = color,
            start = Offset(0f, 0f),
            end = Offset(w, 0f),
            strokeWidth = strokePx,
            pathEffect = pathEffect
        )
        // 左边
        drawLine(
            color = color,
            start = Offset(0f, 0f),
            end = Offset(0f, h),
            strokeWidth = strokePx,
            pathEffect = pathEffect
        )
        // 下边
        drawLine(
            color = color,
            start = Offset(0f, h),
            end = Offset(w, h),
            strokeWidth = strokePx,
            pathEffect = pathEffect
        )
    }
}

/**
 * 在宽度方向等分绘制 count 条竖向分隔线
 * 每条线左侧叠加 highlightColor 渐变，右侧叠加 shadowColor 渐变
 */
private fun Modifier.verticalBlurDividers(
    count: Int = 3,
    shadowColor: Color = Color(0x12000000),
    highlightColor: Color = Color(0x08FFFFFF),
    shadowWidth: Dp = 22.dp,
    lineWidth: Dp = 1.dp,
) = this.drawWithCache {
    // Pixel widths are resolved once in the cache block; only the positions depending on the drawn
    // size are recomputed per draw.
    val lineWidthPx = lineWidth.toPx()
    val shadowWidthPx = shadowWidth.toPx()

    onDrawBehind {
        val widthPx = size.width
        val heightPx = size.height

        // Lines split the width into count + 1 equal parts; with a 114 dp width and count 3 they
        // sit at 28.5, 57 and 85.5 dp.
        val spacing = widthPx / (count + 1)

        for (i in 1..count) {
            val x = i * spacing

            // 分隔线左侧渐变
            val leftStart = (x - (0.25f * shadowWidthPx).coerceAtLeast(lineWidthPx)).coerceAtLeast(0f)
            // The highlight band is max(0.25·shadowWidth, lineWidth) wide, 5.5 dp by default, and
            // stays transparent until 60% of that band.
            val leftEnd = x.coerceAtMost(widthPx)
            val leftWidth = leftEnd - leftStart
            // Bands clipped down to zero width by the start or end clamps are skipped rather than
            // drawn empty.
            if (leftWidth > 0f) {
                drawRect(
                    brush = Brush.horizontalGradient(
                        0f to Color.Transparent,
                        0.6f to Color.Transparent,
                        0.85f to highlightColor,
                        1f to highlightColor,
                        startX = leftStart,
                        endX = leftEnd,
                    ),
                    topLeft = Offset(leftStart, 0f),
                    size = Size(leftWidth, heightPx),
                )
            }

            // 分隔线右侧渐变
            val rightStart = x.coerceAtLeast(0f)
            // The shadow band runs shadowWidth to the right of the line and is cut at the right
            // edge; holding solid until 20% and then fading to transparent.
            val rightEnd = (x + shadowWidthPx).coerceAtMost(widthPx)
            val rightWidth = rightEnd - rightStart
            if (rightWidth > 0f) {
                drawRect(
                    brush = Brush.horizontalGradient(
                        0f to shadowColor,
                        0.2f to shadowColor,
                        1f to Color.Transparent,
                        startX = rightStart,
                        endX = rightEnd,
                    ),
                    topLeft = Offset(rightStart, 0f),
                    size = Size(rightWidth, heightPx),
                )
            }

            // 分隔线本身
            drawRect(
                color = highlightColor,
                topLeft = Offset(x - lineWidthPx / 2f, 0f),
                size = Size(lineWidthPx, heightPx),
            )
        }
    }
}
