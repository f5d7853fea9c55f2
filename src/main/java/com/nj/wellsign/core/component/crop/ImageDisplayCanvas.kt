/*
 * Shows the image being cropped at full width, scaled to fit, from one of four source kinds, and
 * reports its intrinsic pixel size through onSize. Resource images are drawn synchronously through
 * a Painter. URL, bitmap and URI sources are loaded by Coil's AsyncImage, which reports the size
 * only after a successful load.
 */
package com.nj.wellsign.core.component.crop

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import coil.compose.AsyncImage
import coil.request.ImageRequest

/**
 * 图片显示画布，支持多种图片源
 * @param modifier 修饰符
 * @param imageSource 图片源提供者
 * @param imageBounds 图片的宽高边界
 * @param onSize 图片加载完成后的回调，返回原始图片的宽高
 */
@Composable
fun ImageDisplayCanvas(
    modifier: Modifier = Modifier,
    imageSource: ImageSourceProvider,
    imageBounds: ImageBounds,
    onSize: (Int, Int) -> Unit = { _, _ -> }
) {
    // Read here because ImageRequest.Builder needs a Context, and composition locals cannot be
    // read inside the non-composable onSuccess lambdas below.
    val context = LocalContext.current
    Box(
        modifier = modifier.fillMaxWidth()
    ) {
        // Exhaustive without an else because ImageSourceProvider is sealed, so any new subclass
        // must get a branch here.
        when (imageSource) {
            is ImageSourceProvider.ResourceImage -> {
                // The painter's size is known in the same composition, so onSize fires without
                // waiting for any load.
                DisplayImageWithPainter(
                    painter = painterResource(id = imageSource.resourceId),
                    bounds = imageBounds,
                    onSize = onSize
                )
            }

            is ImageSourceProvider.UrlImage -> {
                // If the load fails, onSize is never called. Drawables without an intrinsic size
                // report -1 for width or height.
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(imageSource.url)
                        .crossfade(true)
                        .build(),
                    contentDescription = "裁剪图片",
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.Fit,
                    onSuccess = { state ->
                        val drawable = state.result.drawable
                        onSize(
                            drawable.intrinsicWidth,
                            drawable.intrinsicHeight
                        )
                    })
            }

            is ImageSourceProvider.BitmapImage -> {
                // Same reporting as the URL branch, but without crossfade, so the bitmap appears
                // at once.
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(imageSource.bitmap)
                        .build(),
                    contentDescription = "裁剪图片",
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.Fit,
                    onSuccess = { state ->
                        val drawable = state.result.drawable
                        onSize(
                            drawable.intrinsicWidth,
                            drawable.intrinsicHeight
                        )
                    })
            }

            is ImageSourceProvider.UriImage -> {
                // Identical to the URL branch except that the request data is a Uri.
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(imageSource.uri)
                        .crossfade(true)
                        .build(),
                    contentDescription = "裁剪图片",
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.Fit,
                    onSuccess = { state ->
                        val drawable = state.result.drawable
                        onSize(
                            drawable.intrinsicWidth,
                            drawable.intrinsicHeight
                        )
                    })
            }
        }
    }
}

/**
 * 使用Painter显示图片
 * @param painter 图片绘制器
 * @param bounds 图片的宽高边界
 * @param onSize 回调，返回图片的原始宽高
 */
@Composable
private fun DisplayImageWithPainter(
    painter: Painter,
    bounds: ImageBounds,
    onSize: (Int, Int) -> Unit
) {
    // 获取图片的原始宽高
    val actualWidth = painter.intrinsicSize.width.toInt()
    // toInt truncates the float size, so 1080.7 becomes 1080. An unspecified size is NaN, which
    // converts to 0.
    val actualHeight = painter.intrinsicSize.height.toInt()
    // 传递图片的原始宽高给回调函数
    remember(actualWidth, actualHeight) {
        // Keyed remember calls onSize on first composition and again only when the size changes. A
        // recomposition that still reads 800x600 skips the call.
        onSize(actualWidth, actualHeight)
    }
    // 显示图片
    Image(
        painter = painter,
        contentDescription = "裁剪图片",
        modifier = Modifier.fillMaxWidth(),
        contentScale = ContentScale.Fit
    )
}
