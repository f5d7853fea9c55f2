/*
 * Shows a bottom sheet with a fixed grid of symbol drawables and inserts the tapped one into the
 * PDF view as a bitmap. Whether the sheet is shown depends only on
 * uiState.showSymbolSelectionSheet, and dismissing it sets that flag back to false through the
 * view model. A tap renders the drawable at a size taken from the window width, passes the bitmap
 * to pdfView.insertEmojiImage, and then closes the sheet.
 */
package com.nj.wellsign.features.reader.presentation.component

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.WindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.graphics.createBitmap
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ElevationBottomSheet
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.reader.presentation.state.ReaderFileState
import com.nj.wellsign.features.reader.presentation.state.ReaderUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.ReaderViewModel
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.young.verticalScreen.hq.display.WSPDFView
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast

/**
 * The list order is the grid order. Its 18 entries in six fixed columns make three rows. Grid
 * scrolling is disabled, so adding entries only adds rows that the sheet itself has to fit.
 */
private val symbolImageList = listOf(
    R.drawable.ic_emoji_check,
    R.drawable.ic_emoji_uncheck,
    R.drawable.ic_emoji_done,
    R.drawable.ic_emoji_undo,
    R.drawable.ic_emoji_check_circle,
    R.drawable.ic_emoji_uncheck_circle,
    R.drawable.ic_emoji_pentagram,
    R.drawable.ic_emoji_circle_pentagram,
    R.drawable.ic_emoji_smile,
    R.drawable.ic_emoji_sad,

    R.drawable.ic_emoji_praise,
    R.drawable.ic_emoji_criticize,
    R.drawable.ic_emoji_flower,
    R.drawable.ic_emoji_square_fill,
    R.drawable.ic_emoji_circle_fill,
    R.drawable.ic_emoji_dollar,
    R.drawable.ic_emoji_sqrt,
    R.drawable.ic_emoji_multi,
)

/**
 * 特殊符号选择BottomSheet
 */
@Composable
fun <T : ReaderFileState> SymbolSelectionSheet(
    uiState: ReaderUiState<T>,
    viewModel: ReaderViewModel<T>,
    pdfView: WSPDFView
) {
    // The composable returns early when the flag is false, so setting it to false removes the
    // sheet on the next recomposition.
    if (!uiState.showSymbolSelectionSheet) return

    // A composition local can only be read in composable scope, so it is captured here. The click
    // handler reads its containerSize later, at tap time.
    val windowInfo = LocalWindowInfo.current

    // Keying remember on viewModel keeps the same dismiss lambda across recompositions until the
    // view model instance changes.
    ElevationBottomSheet(onDismissRequest = remember(viewModel) {
        { onDismissRequest(viewModel) }
    }) {
        Column(
            Modifier
                .background(Color.White)
                .padding(bottom = 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            LazyVerticalGrid(
                columns = GridCells.Fixed(6),
                modifier = Modifier
                    .padding(top = 24.dp, bottom = 16.dp)
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalArrangement = Arrangement.spacedBy(16.dp),
                userScrollEnabled = false
            ) {
                items(symbolImageList.size) { index ->
                    Box {
                        Image(
                            painter = painterResource(symbolImageList[index]),
                            contentDescription = null,
                            modifier = Modifier
                                .size(32.dp)
                                .ofButton(Theme.button.transparent) {
                                    // The same index selects both the drawn painter and the
                                    // resource that gets rendered, so the inserted bitmap matches
                                    // the tapped icon.
                                    insertSymbolBitmap(
                                        windowInfo,
                                        pdfView,
                                        viewModel,
                                        symbolImageList[index]
                                    )
                                }
                        )
                    }
                }
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_infos_v1),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = Theme.color.secondaryText
                )
                Text(
                    text = "点选特殊符号插入到文件中",
                    color = Theme.color.secondaryText,
                    fontWeight = FontWeight.Normal,
                    style = Theme.typography.fontSize14
                )
            }
        }
    }
}

private fun <T : ReaderFileState> onDismissRequest(viewModel: ReaderViewModel<T>) {
    viewModel.updateUiState {
        copy(showSymbolSelectionSheet = false)
    }
}

private fun <T : ReaderFileState> insertSymbolBitmap(
    windowInfo: WindowInfo,
    pdfView: WSPDFView,
    viewModel: ReaderViewModel<T>,
    symbolResId: Int
) {
    try {
        // 以窗口宽度（像素）作为符号图片的目标长边
        val bitmap = createHighResolutionSymbolBitmap(pdfView, symbolResId, windowInfo.containerSize.width)

        // A null bitmap means the drawable could not be loaded, and nothing is inserted.
        if (bitmap == null) return

        pdfView.insertEmojiImage(bitmap)
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        // Because this runs in finally, the sheet closes after every tap: on success, on a null
        // bitmap, and when an exception is caught.
        onDismissRequest(viewModel)
    }
}

/**
 * The only caller passes the window width, so the 512 default is not reached from this file.
 */
private fun createHighResolutionSymbolBitmap(
    pdfView: WSPDFView, symbolResId: Int, targetLongestSidePx: Int = 512
): Bitmap? {
    val drawable: Drawable = ContextCompat.getDrawable(pdfView.context, symbolResId) ?: return null
    return renderToBitmap(drawable, targetLongestSidePx)
}

/**
 * 渲染Drawable到Bitmap（长边为targetLongestSidePx）
 */
private fun renderToBitmap(drawable: Drawable, targetLongestSidePx: Int): Bitmap {
    // 计算保持纵横比的目标尺寸
    val intrinsicWidth = drawable.intrinsicWidth.takeIf { it > 0 } ?: targetLongestSidePx
    // Vector and colour drawables can report a non-positive intrinsic size. A missing side then
    // falls back to the target length. For example, 24 by -1 with target 1080 becomes 24 by 1080
    // with scale 1.
    val intrinsicHeight = drawable.intrinsicHeight.takeIf { it > 0 } ?: targetLongestSidePx
    val maxIntrinsic = maxOf(intrinsicWidth, intrinsicHeight)
    // The scale makes the longer side equal the target while keeping the aspect ratio. For
    // example, 48 by 32 with target 1080 gives scale 22.5 and a 1080 by 720 bitmap.
    val scale = targetLongestSidePx.toFloat() / maxIntrinsic
    // Bitmap creation rejects zero dimensions. A thin drawable, or a target of 0, would round a
    // side to 0, so both sides are held to at least 1, which gives 1 by 1 for a zero width.
    val targetWidth = (intrinsicWidth * scale).roundToInt().coerceAtLeast(1)
    val targetHeight = (intrinsicHeight * scale).roundToInt().coerceAtLeast(1)

    // The androidx createBitmap defaults to ARGB_8888 and starts fully transparent, so areas the
    // symbol does not paint stay clear.
    val bitmap = createBitmap(targetWidth, targetHeight)
    val canvas = Canvas(bitmap)
    // The drawable paints only inside its bounds. Setting them to the full canvas scales it to the
    // computed size rather than its previous bounds.
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)

    return bitmap
}
