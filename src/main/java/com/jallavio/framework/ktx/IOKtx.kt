/*
 * Copies streams into files, deletes files, formats and sums 1024-based sizes, and saves Bitmaps
 * into the public Pictures directory. The String copy opens the source file and hands it to the
 * path-based InputStream copy, which recreates the destination and then calls the File-based copy,
 * where both streams are closed.
 */
package com.jallavio.framework.ktx

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.model.DateFormatPattern
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.DecimalFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.log10
import kotlin.math.pow

/**
 * Copy the content of the InputStream to a new File
 * @param destinationFile
 * @param bufferSize
 */
fun InputStream.copy(destinationFile: File, bufferSize: Int = 4096): Boolean {
    // Only an IOException turns into false; other exceptions propagate.
    return try {
        this.use { input ->
            val buffer = ByteArray(bufferSize)

            FileOutputStream(destinationFile).use { output ->
                var bytes = input.read(buffer)
                // read returns -1 at end of stream, and only the bytes actually read are written,
                // so a short last chunk is not padded.
                while (bytes != -1) {
                    output.write(buffer, 0, bytes)
                    bytes = input.read(buffer)
                }
            }
        }
        true
    } catch (e: IOException) {
        e.printStackTrace()
        false
    }
}

fun InputStream.copy(
    destinationPath: String,
    bufferSize: Int = 4096
): Boolean {
    val file = File(destinationPath)
    // An existing destination is deleted and recreated empty before the copy.
    if (file.exists()) {
        file.delete()
    }

    file.createNewFile()
    return this.copy(file, bufferSize)
}

@Throws(FileNotFoundException::class)
fun String.copy(
    destinationPath: String,
    bufferSize: Int = 4096
): Boolean {
    // A missing source file gives false without opening a stream.
    return File(this).takeIf { it.exists() }?.let {
        val input = FileInputStream(it)
        return@let input.use { source -> source.copy(destinationPath, bufferSize) }
    } ?: false
}

fun File.deleteIfExists(): Boolean {
    return if (this.exists()) this.delete()
    else false
}

/**
 * The deletion runs on the IO dispatcher, and a thrown exception comes back as a failure.
 */
suspend fun File.deleteIfExistsSuspend(): Result<Boolean> = withContext(Dispatchers.IO) {
    try {
        Result.success(this@deleteIfExistsSuspend.deleteIfExists())
    } catch (e: Exception) {
        Result.failure(e)
    }
}


/**
 * it's maybe having some precision problems
 */
@get:SuppressLint("DefaultLocale")
val File.fileSize: String
    get() {
        // Example: 1,572,864 bytes gives "1.5 MB", and 512,000 bytes gives "500.0 KB".
        val fileSize = if (
            this.length() / 1024.0 / 1024.0 >= 1
        ) {
            String.format("%.1f MB", this.length() / 1024.0 / 1024.0)
        } else
            String.format("%.1f KB", this.length() / 1024.0)
        return fileSize
    }


fun Bitmap.saveAs(
    imageType: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG,
    compressQuality: Int = 100,
    album: String = "Default",
    imageFileName: String? = null,
): String? {
    val storageDir: File
    val state: String = Environment.getExternalStorageState()
    // Returns null unless storage is mounted and the album directory exists or can be created.
    if (Environment.MEDIA_MOUNTED != state) {
        return null
    } else {
        // 专用于保存用户相机拍摄照片和屏幕截图存放路径，
        // 是公共共享目录，app卸载，该目录仍保存
        //  SDK < 29（10）,需要申请存储权限
        storageDir = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            album
        )
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            return null
        }
    }


    // Without a given name, the current time is used with no extension, and a null formatted date
    // aborts the save.
    val finalFileName = imageFileName
        ?: Date().format(
            DateFormatPattern.FULL_DATE_TIME_DASH
        ) ?: return null

    val filePath = File(
        storageDir, finalFileName
    )

    try {
        FileOutputStream(filePath).use { stream ->
            this.compress(imageType, compressQuality, stream)
            stream.flush()
        }

        //FIXME Deprecated in Java
        // FIXME: 保存图片后发送广播通知更新数据库
        AppHelper.application.sendBroadcast(
            Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE").apply {
                // This asks the media scanner to index the new file.
                data = Uri.fromFile(filePath)
            })

        return filePath.absolutePath
    } catch (ex: Exception) {
        ex.printStackTrace()
        return null
    }

}


fun fileSizeSummation(fileSizes: List<String?>): String {
    // 定义正则表达式模式
    val pattern = """(\d+(\.\d+)?)\s*(K|M|G)B?""".toRegex()
    var sumSize = 0.0
    fileSizes.forEach {
        if (it == null) return@forEach
        // 从字符串中进行匹配
        val matchResult = pattern.find(it)
        // Strings with no K, M or G unit, including lowercase ones, do not match and are skipped.
        if (matchResult?.groups?.size == 4) {
            // 获取大小和级别（KB、MB、GB）
            var size = matchResult.groupValues[1].toDouble()
            when (matchResult.groupValues[3]) {
                "K" -> size *= 1024.00
                "M" -> size *= 1024.00 * 1024.00
                "G" -> size *= 1024.00 * 1024.00 * 1024.00
            }
            sumSize += size
        }
    }
    val ss = arrayOf("B", "KB", "MB", "GB", "TB")
    val df = DecimalFormat("#,##0.#")
    // The unit index is floor(log1024 of total), clamped to B through TB, and a zero total clamps
    // to 0, giving "0 B". Example: ["1.5 MB", "512 KB"] sums to 2,097,152 bytes, giving index 2
    // and "2 MB".
    val i = (log10(sumSize) / log10(1024.0)).toInt().coerceIn(0, ss.size - 1)
    return df.format(sumSize / 1024.0.pow(i)) + " " + ss[i]
}
