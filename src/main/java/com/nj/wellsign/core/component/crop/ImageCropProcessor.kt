/*
 * Loads a bitmap from any of several image source kinds, then crops it along a polygon, rotates
 * it, pads or trims it to a square, or encodes it to bytes. The suspend entry points cropImage and
 * rotateImage decode on the IO dispatcher through loadBitmapFromSource, hand the bitmap to a
 * private worker, and wrap the outcome in CropOperationResult, so a load failure or a thrown
 * exception becomes an Error instead of propagating. Crop vertices may be in on-screen
 * coordinates, with calculateImageDisplayBounds supplying the ImageBounds that map them back to
 * bitmap pixels. The only state held is the Context, used for resources and the content resolver.
 */
package com.nj.wellsign.core.component.crop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import java.io.InputStream

class ImageCropProcessor(private val context: Context) {
    /**
     * Decoding runs on Dispatchers.IO so callers may invoke this from the main thread; a
     * BitmapImage is returned as-is without decoding, and UrlImage's value is passed to
     * decodeFile, which reads it as a file path.
     */
    suspend fun loadBitmapFromSource(imageSource: ImageSourceProvider): Bitmap? = withContext(Dispatchers.IO) {
        when (imageSource) {
            is ImageSourceProvider.ResourceImage ->
                BitmapFactory.decodeResource(context.resources, imageSource.resourceId)
            is ImageSourceProvider.UriImage ->
                loadBitmapFromUri(imageSource.uri)
            is ImageSourceProvider.UrlImage ->
                BitmapFactory.decodeFile(imageSource.url)
            is ImageSourceProvider.BitmapImage ->
                imageSource.bitmap
        }
    }

    private fun loadBitmapFromUri(uri: Uri): Bitmap? {
        return try {
            // openInputStream may return null, which yields a null bitmap; use closes the stream,
            // and any exception also collapses to null so cropImage reports it as a load failure.
            val inputStream: InputStream? = context.contentResolver.openInputStream(uri)
            inputStream?.use { stream ->
                BitmapFactory.decodeStream(stream)
            }
        } catch (e: Exception) {
            null
        }
    }
    
    suspend fun cropImage(
        imageSource: ImageSourceProvider,
        cropRegion: CropRegionGeometry,
        outputConfig: CropOutputConfiguration = CropOutputConfiguration(),
        imageBounds: ImageBounds? = null
    ): CropOperationResult = withContext(Dispatchers.IO) {
        try {
            val bitmap = loadBitmapFromSource(imageSource)
                ?: return@withContext CropOperationResult.Error(
                    Exception("无法加载图片"),
                    "图片加载失败，请检查图片源是否有效"
                )
            
            // Any exception from the worker, such as an empty vertex list or a zero-size region,
            // is caught below and turned into an Error result.
            val croppedBitmap = performCropOperation(bitmap, cropRegion, outputConfig, imageBounds)
            CropOperationResult.Success(croppedBitmap)
        } catch (e: Exception) {
            CropOperationResult.Error(e, "裁剪操作失败: ${e.message}")
        }
    }
    
    private fun performCropOperation(
        originalBitmap: Bitmap,
        cropRegion: CropRegionGeometry,
        outputConfig: CropOutputConfiguration,
        imageBounds: ImageBounds?,
    ): Bitmap {
        val screenVertices = cropRegion.getAllVertices()
        
        // 如果提供了图片边界，需要计算实际的裁剪区域
        val actualVertices = if (imageBounds != null && imageBounds.width() > 0f && imageBounds.height() > 0f) {
            // 计算裁剪顶点相对于原始图片的实际位置
            val scaleX = originalBitmap.width.toFloat() / imageBounds.width()
            val scaleY = originalBitmap.height.toFloat() / imageBounds.height()
            
            // Screen points are shifted to the displayed image's origin and scaled to bitmap
            // pixels, e.g. a 2000x1000 bitmap shown at left 0, top 100, size 1000x500 gives scale
            // 2, so (500, 350) maps to (1000, 500).
            screenVertices.map { (screenX, screenY) ->
                val imageX = (screenX - imageBounds.left) * scaleX
                val imageY = (screenY - imageBounds.top) * scaleY
                Pair(imageX, imageY)
            }
        } else {
            screenVertices
        }
        
        // The bounding box is truncated to whole pixels and clamped to the bitmap; an empty vertex
        // list makes minOf throw here.
        val minX = actualVertices.minOf { it.first }.toInt().coerceAtLeast(0)
        val maxX = actualVertices.maxOf { it.first }.toInt().coerceAtMost(originalBitmap.width)
        val minY = actualVertices.minOf { it.second }.toInt().coerceAtLeast(0)
        val maxY = actualVertices.maxOf { it.second }.toInt().coerceAtMost(originalBitmap.height)
        
        val width = maxX - minX
        val height = maxY - minY
        
        // A width or height of zero, as when every vertex lies outside the bitmap on one side,
        // makes createBitmap throw; the new ARGB_8888 bitmap starts transparent, so pixels outside
        // the polygon stay transparent.
        val croppedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(croppedBitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        
        val clipPath = Path()
        // Vertices are made relative to the box's top-left, matching the drawBitmap offset of
        // -minX, -minY below.
        val relativeVertices = actualVertices.map { (x, y) -> 
            Pair(x - minX, y - minY)
        }
        
        if (relativeVertices.isNotEmpty()) {
            clipPath.moveTo(relativeVertices[0].first, relativeVertices[0].second)
            relativeVertices.drop(1).forEach { (x, y) ->
                clipPath.lineTo(x, y)
            }
            clipPath.close()
        }
        
        canvas.clipPath(clipPath)
        canvas.drawBitmap(originalBitmap, -minX.toFloat(), -minY.toFloat(), paint)
        
        // Scaling happens only when both dimensions are set and ignores the crop's aspect ratio.
        return if (outputConfig.outputWidth != null && outputConfig.outputHeight != null) {
            Bitmap.createScaledBitmap(
                croppedBitmap,
                outputConfig.outputWidth!!,
                outputConfig.outputHeight!!,
                true
            )
        } else {
            croppedBitmap
        }
    }
    
    suspend fun rotateImage(
        imageSource: ImageSourceProvider,
        rotationDegrees: Float
    ): CropOperationResult = withContext(Dispatchers.IO) {
        try {
            val bitmap = loadBitmapFromSource(imageSource)
                ?: return@withContext CropOperationResult.Error(
                    Exception("无法加载图片"),
                    "图片加载失败，请检查图片源是否有效"
                )
            
            val rotatedBitmap = performRotationOperation(bitmap, rotationDegrees)
            CropOperationResult.Success(rotatedBitmap)
        } catch (e: Exception) {
            CropOperationResult.Error(e, "旋转操作失败: ${e.message}")
        }
    }
    
    private fun performRotationOperation(
        originalBitmap: Bitmap,
        rotationDegrees: Float
    ): Bitmap {
        val matrix = Matrix().apply {
            postRotate(rotationDegrees)
        }
        
        // With the rotation matrix the output is the bounding box of the rotated image, so 90
        // degrees swaps width and height and other angles enlarge it with transparent corners.
        val rotatedBitmap = Bitmap.createBitmap(
            originalBitmap,
            0,
            0,
            originalBitmap.width,
            originalBitmap.height,
            matrix,
            true
        )
        
        return rotatedBitmap
    }
    
    /**
     * Center-trims to the shorter side, e.g. 400x300 becomes 300x300 taken from xOffset 50,
     * yOffset 0; square or empty sources are returned unchanged.
     */
    fun getSquareBitmapOfCrop(source: Bitmap): Bitmap {
        val sourceWidth = source.width
        val sourceHeight = source.height

        if (sourceWidth <= 0 || sourceHeight <= 0) return source

        val sourceMinDim = minOf(sourceWidth, sourceHeight)
        if (sourceWidth == sourceHeight) return source

        val xOffset = ((sourceWidth - sourceMinDim) / 2).coerceAtLeast(0)
        val yOffset = ((sourceHeight - sourceMinDim) / 2).coerceAtLeast(0)

        return Bitmap.createBitmap(source, xOffset, yOffset, sourceMinDim, sourceMinDim)
    }

    /**
     * Pads to the longer side with transparency, e.g. 400x300 becomes 400x400 with the source
     * drawn at left 0, top 50.
     */
    fun getSquareBitmapOfFill(source: Bitmap): Bitmap {
        val sourceWidth = source.width
        val sourceHeight = source.height

        if (sourceWidth <= 0 || sourceHeight <= 0 || sourceWidth == sourceHeight) return source

        val targetDim = maxOf(sourceWidth, sourceHeight)
        val pasteTop = (targetDim - sourceHeight) / 2f
        val pasteLeft = (targetDim - sourceWidth) / 2f

        val squareBitmap = Bitmap.createBitmap(targetDim, targetDim, Bitmap.Config.ARGB_8888)
        Canvas(squareBitmap).apply {
            drawColor(Color.TRANSPARENT)
            drawBitmap(source, pasteLeft, pasteTop, null)
        }
        return squareBitmap
    }

    /**
     * Fits the image inside the container keeping its aspect ratio and centers it, e.g. 2000x1000
     * in 1000x1000 gives ratio 2 over 1, so 1000x500 at top 250, bounds (0, 250, 1000, 750).
     */
    fun calculateImageDisplayBounds(
        imageWidth: Int,
        imageHeight: Int,
        containerWidth: Float,
        containerHeight: Float
    ): ImageBounds {
        val imageAspectRatio = imageWidth.toFloat() / imageHeight
        val containerAspectRatio = containerWidth / containerHeight
        
        val (displayWidth, displayHeight) = if (imageAspectRatio > containerAspectRatio) {
            containerWidth to (containerWidth / imageAspectRatio)
        } else {
            (containerHeight * imageAspectRatio) to containerHeight
        }
        
        val left = (containerWidth - displayWidth) / 2f
        val top = (containerHeight - displayHeight) / 2f
        
        return ImageBounds(left, top, left + displayWidth, top + displayHeight)
    }
    
    fun saveCroppedImage(
        bitmap: Bitmap,
        outputConfig: CropOutputConfiguration = CropOutputConfiguration()
    ): ByteArray {
        val outputStream = ByteArrayOutputStream()
        // Encodes entirely in memory; the quality value is ignored by the lossless PNG format.
        bitmap.compress(outputConfig.outputFormat, outputConfig.compressionQuality, outputStream)
        return outputStream.toByteArray()
    }
}
