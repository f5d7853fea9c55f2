/*
 * Shows a popup column of riding seals that can be dragged up and down and deleted, unless a seal
 * is already saved on the server. RidingStampPane measures its full-size host Box and gives that
 * height to the popup column. RidingSealItem uses the same height, through toOffsetY, to turn each
 * seal's stored heightScale into a pixel offset from the column centre. When a drag stops,
 * toLocationRatio turns that offset back into a 0..1 ratio. Each item's delete button sits above
 * or below its seal and switches side with a short animation, and verticalBlurDividers paints the
 * column background.
 */
package com.nj.wellsign.sdko.components.ridingstamp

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
import androidx.compose.ui.graphics.RectangleShape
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
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.sdko.components.pdfviewer.RidingStampState
import com.nj.wellsign.young.wellsignsdk.Util.BaseUtil
import com.nj.wellsign.young.wellsignsdk.pub.RidingSeal
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.delay

@Composable
fun RidingStampPane(
    state: RidingStampState?,
    onDelete: (RidingSeal) -> Unit,
    onMoved: (RidingSeal, Float) -> Unit,
    onDismissRequest: () -> Unit
) {
    // No popup is composed when there is no state, when the pane is hidden or when there are no
    // seals to show.
    if (state == null) return

    if (!state.isRidingStampPaneVisible || state.ridingStamps.isEmpty()) return

    val density = LocalDensity.current

    // Height in pixels of the full-size host Box; it is 0 until the first layout pass, so the
    // popup column and every item's offset math start from a zero height.
    var containerHeight by remember { mutableIntStateOf(0) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .onGloballyPositioned {
                containerHeight = it.size.height
            }
    ) {

        // The popup takes focus so back presses and taps outside reach onDismissRequest.
        Popup(
            alignment = Alignment.TopCenter,
            onDismissRequest = onDismissRequest,
            properties = PopupProperties(
                focusable = true,
                dismissOnBackPress = true,
                dismissOnClickOutside = true
            )
        ) {

            // The column's height is set explicitly because popup content is laid out apart from
            // the host Box; the secondary colour is drawn over the white one.
            Box(
                modifier = Modifier
                    .width(114.dp)
                    .background(Color.White)
                    .height(with(density) { containerHeight.toDp() })
                    .background(Theme.color.secondary)
                    .verticalBlurDividers()
            ) {
                for (r in state.ridingStamps) {
                    // Keying by the seal keeps each item's remembered offset, bitmap and measured
                    // sizes attached to its seal when the list changes.
                    key(r) {
                        RidingSealItem(
                            containerHeight = containerHeight,
                            seal = r,
                            onDelete = { onDelete(r) },
                            onMoved = { onMoved(r, it) }
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun BoxScope.RidingSealItem(
    modifier: Modifier = Modifier,
    containerHeight: Int,
    seal: RidingSeal,
    onDelete: () -> Unit = {},
    onMoved: (Float) -> Unit = {}
) {
    var imageHeight by remember { mutableIntStateOf(0) }

    // Re-created whenever the measured image height changes, so the first real measurement
    // replaces the offset computed with height 0, and any later height change resets the position
    // to the seal's stored heightScale.
    var offsetY by remember(imageHeight) {
        mutableFloatStateOf(
            seal.heightScale.toOffsetY(
                imageHeight,
                containerHeight
            )
        )
    }

    // Holds the delete button's measured height, set from size.height, because the button is
    // stacked vertically beside the seal.
    var deleteButtonWidth by remember { mutableIntStateOf(0) }

    val density = LocalDensity.current

    val spacingPx = with(density) { 12.dp.toPx() }

    val base64Image = seal.sealImage64String

    val sealLocalPath = seal.sealLocalPath

    val context = LocalContext.current

    // An empty base64 string means the seal is loaded from its local file path instead; decoding
    // repeats only when either source changes.
    val sealBitmap = remember(base64Image, sealLocalPath) {

        if (TextUtils.isEmpty(base64Image)) {
            BitmapFactory.decodeFile(sealLocalPath)
        } else {
            BaseUtil.base64ToBitmap(base64Image)
        }
    }

    val painter = rememberAsyncImagePainter(
        ImageRequest.Builder(context)
            .data(sealBitmap)
            .crossfade(true)
            .build()
    )

    // Clamps so the seal stays inside the column: with containerHeight 1000 and imageHeight 300,
    // maxY is 350 and the offset stays in -350..350, putting the seal's bottom at most at 500 +
    // 350 + 150 = 1000.
    val draggableState = rememberDraggableState { delta ->

        val maxY = max(containerHeight - imageHeight, 0) / 2F

        val newY = offsetY + delta

        offsetY = min(
            max(
                newY,
                -maxY
            ),
            maxY
        )
    }

    // The delete button goes above the seal when there is room, otherwise below it.
    val canShowOnLeft =
        containerHeight / 2F +
                offsetY -
                imageHeight / 2F -
                spacingPx -
                deleteButtonWidth >= 0f

    // Holds the last settled side; it is updated 200 ms after the side changes.
    val lastIsLeft = remember {
        mutableStateOf(canShowOnLeft)
    }

    // Restarts on every side change and cancels any pending update, so lastIsLeft catches up only
    // once the side has stayed the same for 200 ms.
    LaunchedEffect(canShowOnLeft) {
        delay(200)
        lastIsLeft.value = canShowOnLeft
    }

    // Distance from the seal's centre to the button's centre: with imageHeight 300, 12 dp as 36 px
    // and a 132 px button, the slot is 150 + 36 + 66 = 252 px.
    val buttonSlot =
        imageHeight / 2F +
                spacingPx +
                deleteButtonWidth / 2F

    // Both values are measured from the column centre, like offsetY, so the button moves with the
    // seal: a seal at offsetY 0 puts the button at -252 above or 252 below.
    val targetButtonOffsetX =
        if (canShowOnLeft) {

            offsetY - buttonSlot

        } else {

            offsetY + buttonSlot
        }

    // True only during the 200 ms after a side switch, while lastIsLeft still holds the old side.
    val draggingAffectDirection =
        canShowOnLeft != lastIsLeft.value

    // During a switch the button glides to the new side over 200 ms; otherwise tween(0) makes it
    // follow the drag with no lag.
    val animatedButtonOffsetX by animateFloatAsState(
        targetValue = targetButtonOffsetX,
        animationSpec = if (draggingAffectDirection) {
            tween(200)
        } else {
            tween(0)
        },
        label = "delete_button_switch"
    )

    Image(
        painter = painter,
        contentDescription = null,
        modifier = modifier
            .size(114.dp)
            .align(Alignment.Center)
            .graphicsLayer {
                // A graphicsLayer translation moves the drawn seal without changing its layout, so
                // the measured imageHeight stays the box size.
                translationY = offsetY
            }
            .draggable(
                state = draggableState,
                orientation = Orientation.Vertical,
                enabled = !seal.isServerSaved,
                onDragStopped = {

                    onMoved(
                        offsetY.toLocationRatio(
                            imageHeight,
                            containerHeight
                        )
                    )
                }
            )
            .onGloballyPositioned {
                // The reported height is the 114 dp box with border and padding included, since
                // those modifiers come later in the chain.
                imageHeight = it.size.height
            }
            .border(
                width = 1.dp,
                color = Theme.color.primary,
                shape = RectangleShape
            )
            .padding(4.dp)
    )

    if (!seal.isServerSaved) {
        DeleteButtonPop(
            modifier = Modifier
                .align(Alignment.Center)
                .graphicsLayer {
                    translationY = animatedButtonOffsetX
                }
                .alpha(1F)
                .onGloballyPositioned {
                    // Updating this recomputes canShowOnLeft and buttonSlot on the next
                    // composition; until the first measurement both use 0.
                    deleteButtonWidth = it.size.height
                },
            onClick = onDelete
        )
    }
}

@Composable
private fun DeleteButtonPop(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {

    // A 58 by 44 dp rounded, translucent black tile with a white label; the whole tile is the
    // click target.
    Box(
        modifier = modifier
            .width(58.dp)
            .height(44.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(Color(0xD9000000))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {

        Text(
            text = "删除",
            color = Color.White,
            fontSize = 17.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

@Composable
private fun RidingSealContainerPreview() {

    // Repeats the pane column's width, background and dividers at full available height, without
    // any seals.
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .width(114.dp)
            .background(Theme.color.secondary)
            .verticalBlurDividers()
    )
}

/**
 * Converts a centre-relative offset into the seal top's position as a fraction of the container
 * height, clamped to 0..1: with containerHeight 1000, imageHeight 300 and offset 350, the top is
 * 500 + 350 - 150 = 700, giving 0.7.
 */
fun Float.toLocationRatio(
    imageHeight: Int,
    containerHeight: Int
): Float {

    // A container that has not been measured yet gives 0 instead of dividing by zero.
    if (containerHeight == 0) return 0f

    val centerY = containerHeight / 2f

    val topY =
        centerY +
                this -
                imageHeight / 2f

    return (
            topY /
                    containerHeight.toFloat()
            )
        .coerceIn(
            0f,
            1f
        )
}

/**
 * Inverse of toLocationRatio, turning a stored ratio back into an offset from the container
 * centre: 0.7 with containerHeight 1000 and imageHeight 300 gives 700 - 500 + 150 = 350. The
 * result is not clamped; the drag handler clamps it on the next drag delta.
 */
fun Float.toOffsetY(
    imageHeight: Int,
    containerHeight: Int
): Float {

    val containerHeightF =
        containerHeight.toFloat()

    return this *
            containerHeightF -
            containerHeightF / 2f +
            imageHeight / 2f
}

/**
 * Draws dashed lines along the top, left and bottom edges only, leaving the right edge open; the
 * pixel sizes and dash effect are built once per cache pass and reused for each draw.
 */
private fun Modifier.triSideDashedBorder(
    color: Color = Color(0xFFFD737A),
    strokeWidth: Dp = 1.dp,
    dash: Dp = 4.dp,
    gap: Dp = 4.dp
): Modifier = drawWithCache {

    val strokePx = strokeWidth.toPx()

    val dashPx = dash.toPx()

    val gapPx = gap.toPx()

    val effect = PathEffect.dashPathEffect(
        floatArrayOf(dashPx, gapPx),
        0f
    )

    onDrawBehind {

        drawLine(
            color,
            Offset(0f, 0f),
            Offset(size.width, 0f),
            strokePx,
            pathEffect = effect
        )

        drawLine(
            color,
            Offset(0f, 0f),
            Offset(0f, size.height),
            strokePx,
            pathEffect = effect
        )

        drawLine(
            color,
            Offset(0f, size.height),
            Offset(size.width, size.height),
            strokePx,
            pathEffect = effect
        )
    }
}

/**
 * Paints count evenly spaced vertical dividers behind the content, each a thin highlight line with
 * a faint highlight fade on its left and a darker shadow fading out to its right.
 */
private fun Modifier.verticalBlurDividers(
    count: Int = 3,
    shadowColor: Color = Color(0x12000000),
    highlightColor: Color = Color(0x08FFFFFF),
    shadowWidth: Dp = 22.dp,
    lineWidth: Dp = 1.dp
): Modifier = drawWithCache {

    val lineWidthPx = lineWidth.toPx()

    val shadowWidthPx = shadowWidth.toPx()

    onDrawBehind {

        val w = size.width

        val h = size.height

        // The dividers split the width into count + 1 equal parts: a 342 px column with count 3
        // puts them at 85.5, 171 and 256.5 px.
        val spacing = w / (count + 1)

        repeat(count) {

            val x = spacing * (it + 1)

            val shadowWidth = shadowWidthPx

            // The left band is a quarter of the shadow width but never narrower than the line, and
            // is clipped at the left edge; 22 dp as 66 px gives a 16.5 px band.
            val leftStart =
                max(
                    x - max(
                        shadowWidth * 0.25f,
                        lineWidthPx
                    ),
                    0f
                )

            val leftEnd =
                min(
                    x,
                    w
                )

            val leftWidth =
                leftEnd - leftStart

            // Bands clipped to nothing are skipped.
            if (leftWidth > 0f) {

                // Transparent for the first 60% of the band, then rising to the highlight colour
                // by 85% and holding it up to the divider.
                drawRect(
                    brush = Brush.horizontalGradient(
                        colorStops = *arrayOf(
                            0.0f to Color.Transparent,
                            0.60f to Color.Transparent,
                            0.85f to highlightColor,
                            1.0f to highlightColor
                        ),
                        startX = leftStart,
                        endX = leftEnd
                    ),
                    topLeft = Offset(leftStart, 0f),
                    size = Size(leftWidth, h)
                )
            }

            val rightStart =
                max(
                    x,
                    0f
                )

            // The right band spans the full shadow width and is cut off at the column's right
            // edge.
            val rightEnd =
                min(
                    x + shadowWidth,
                    w
                )

            val rightWidth =
                rightEnd - rightStart

            if (rightWidth > 0f) {

                // Solid shadow for the first fifth next to the divider, then fading to
                // transparent.
                drawRect(
                    brush = Brush.horizontalGradient(
                        colorStops = *arrayOf(
                            0.0f to shadowColor,
                            0.2f to shadowColor,
                            1.0f to Color.Transparent
                        ),
                        startX = rightStart,
                        endX = rightEnd
                    ),
                    topLeft = Offset(rightStart, 0f),
                    size = Size(rightWidth, h)
                )
            }

            // The line is centred on x and drawn after both bands, so it sits on top of them.
            drawRect(
                color = highlightColor,
                topLeft = Offset(x - lineWidthPx / 2f, 0f),
                size = Size(lineWidthPx, h)
            )
        }
    }
}
