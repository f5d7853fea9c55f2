/*
 * Decodes images into bitmaps with BitmapFactory and corrects their EXIF orientation. decodeUri
 * opens the Uri twice through the content resolver. The first pass (readBitmapScale) reads bounds
 * only; the second (readBitmapData) decodes pixels using calculateScale's sample size and RGB_565.
 * A shared Options object carries the measured size from the first pass into the second.
 * getThumbnail instead decodes a file path at full size and rotates the result by the angle
 * getExifRotation reads from that path.
 */
package com.nj.wellsign.core.utils.ov

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapFactory.Options
import android.graphics.Matrix
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

object BitmapUtils {


    private fun calculateScale(options: Options, maxWidth: Int, maxHeight: Int): Int {
        // Raises the sample size one step at a time until both dimensions fit within 1.4 times the
        // limits. For example, 4000x3000 with limits of 1000x1000 has a threshold of 1400 and
        // stops at 3, since 4000/3 = 1333. Zero sizes from a missing bounds pass leave the sample
        // at 1.
        var sample = 1
        while (true) {
            if (options.outWidth / sample > maxWidth * 1.4 || options.outHeight / sample > maxHeight * 1.4) {
                sample++
            } else {
                break
            }
        }
        return sample
    }

    @JvmStatic
    fun decodeUri(context: Context, uri: Uri, maxWidth: Int, maxHeight: Int): Bitmap? {
        val options = Options()
        // 设置为true时，只读取原始图的尺寸，并不解码
        options.inJustDecodeBounds = true
        // 由于上行的操作，读出的bitmap为null，但是outWidth、outHeight已经有值了
        readBitmapScale(context, uri, options)
        // 计算 采样率
        options.inSampleSize = calculateScale(options, maxWidth, maxHeight)
        // 结束，读取真正的图片
        options.inJustDecodeBounds = false
        // 用的Bitmap是565，这个是没有透明度的
        options.inPreferredConfig = Bitmap.Config.RGB_565
        // Returns null when the resolver gives no stream or decoding fails. IOExceptions from
        // either pass propagate, wrapped with the Uri path.
        return readBitmapData(context, uri, options)
    }

    /**
     * 获取图片的exif角度信息
     * @param path 图片路径
     */
    @JvmStatic
    fun getExifRotation(path: String): Int {
        try {
            val exif = ExifInterface(path)
            val rotation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
            // Only the three plain rotations map to degrees. Mirrored or transverse orientations,
            // the default, and unreadable files all give 0.
            when (rotation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> return 90
                ExifInterface.ORIENTATION_ROTATE_180 -> return 180
                ExifInterface.ORIENTATION_ROTATE_270 -> return 270
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return 0
    }


    /**
     * 根据Matrix旋转图片
     */
    @JvmStatic
    fun rotateBitmap(bitmap: Bitmap?, angle: Int): Bitmap? {
        var bitmap = bitmap
        if (bitmap == null) return null
        // Angles that are not multiples of 90 return the input untouched; multiples, including
        // negative ones, are rotated with filtering.
        if (angle % 90 != 0) return bitmap
        val m = Matrix()
        m.postRotate(angle.toFloat())
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, m, true)
        return bitmap
    }

    /**
     * 读取bitmap数据
     *
     * @param uri       图片Uri
     * @param options   读取属性
     * @return Bitmap
     * @throws IOException IO异常
     */
    private fun readBitmapData(
        context: Context,
        uri: Uri,
        options: Options
    ): Bitmap? {
        try {
            val `is`: InputStream =
                context.contentResolver.openInputStream(uri) ?: return null
            // Returning from inside use still closes the stream before the bitmap reaches the
            // caller.
            `is`.use { `is` -> return BitmapFactory.decodeStream(`is`, null, options) }
        } catch (e: IOException) {
            throw IOException("读取图片数据失败: " + uri.path, e)
        }
    }

    private fun readBitmapScale(
        context: Context,
        uri: Uri,
        options: Options
    ) {
        try {
            val `is`: InputStream =
                context.contentResolver.openInputStream(uri) ?: return
            // With inJustDecodeBounds set, this only fills outWidth and outHeight in the caller's
            // options. A null stream leaves them at zero.
            `is`.use { `is` -> BitmapFactory.decodeStream(`is`, null, options) }
        } catch (e: IOException) {
            throw IOException("读取图片尺寸失败: " + uri.path, e)
        }
    }

    /**
     * 读取图片文件并按exif角度旋转
     *
     * @param filePath 图片路径
     * @return 读取失败时返回null
     */
    fun getThumbnail(filePath: String): Bitmap? {
        val file = File(filePath)
        return if (file.exists() && file.isFile) {
            // Errors while opening or decoding are printed or swallowed and turn into null. The
            // whole image is decoded without subsampling.
            runCatching { FileInputStream(file) }
                .onFailure { it.printStackTrace() }
                .mapCatching { is_ ->
                    val bitmap = BitmapFactory.decodeStream(is_)
                    is_.close()
                    // The angle is read from the path separately because decodeStream does not
                    // apply EXIF orientation.
                    val degree = getExifRotation(filePath)
                    rotateBitmap(bitmap, degree)
                }.getOrNull()
        } else {
            null
        }
    }

}
