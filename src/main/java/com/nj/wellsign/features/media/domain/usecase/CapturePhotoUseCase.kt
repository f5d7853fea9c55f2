/*
 * Takes a photo with a CameraX ImageCapture and returns it as a PictureSelector LocalMedia,
 * compressed when the filter allows. invoke runs on the IO dispatcher and writes the shot to a
 * timestamped JPEG in the document cache folder. It suspends until CameraX reports the save, then
 * suspends again while LubanEngine compresses the file. Each callback step is bridged with
 * suspendCancellableCoroutine, so the steps run strictly in order and a capture error is thrown
 * from invoke as an ImageCaptureException.
 */
package com.nj.wellsign.features.media.domain.usecase

import android.content.Context
import android.net.Uri

import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.core.content.ContextCompat
import androidx.core.net.toUri

import com.blankj.utilcode.util.FileUtils
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import com.nj.wellsign.core.document.BaseDocument
import com.nj.wellsign.features.media.domain.engine.LubanEngine

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.inject.Inject

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class CapturePhotoUseCase @Inject constructor() {
    /**
     * The name carries the time down to the millisecond, so captures within the same second
     * target different files.
     */
    private fun buildDisplayName(): String =
        "图${SimpleDateFormat("MMdd HH.mm.ss.SSS", Locale.getDefault()).format(Date())}.jpg"

    /**
     * Callbacks arrive on the main executor. On success the coroutine resumes with the file that
     * was passed in, because the file-based output options already fixed where the image is
     * written.
     */
    private suspend fun captureImageFile(
        context: Context,
        imageCapture: ImageCapture,
        outputOptions: ImageCapture.OutputFileOptions,
        outputFile: File,
    ): File = suspendCancellableCoroutine { cont ->
        val mainExecutor = ContextCompat.getMainExecutor(context)
        imageCapture.takePicture(
            outputOptions,
            mainExecutor,
            object : ImageCapture.OnImageSavedCallback {
                override fun onError(exception: ImageCaptureException) {
                    cont.resumeWithException(exception)
                }

                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    cont.resume(outputFile)
                }
            }
        )
    }

    private suspend fun captureImageUri(
        context: Context,
        imageCapture: ImageCapture,
        outputOptions: ImageCapture.OutputFileOptions,
    ): Uri? = suspendCancellableCoroutine { cont ->
        val mainExecutor = ContextCompat.getMainExecutor(context)
        imageCapture.takePicture(
            outputOptions,
            mainExecutor,
            object : ImageCapture.OnImageSavedCallback {
                override fun onError(exception: ImageCaptureException) {
                    cont.resumeWithException(exception)
                }

                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    cont.resume(outputFileResults.savedUri)
                }
            }
        )
    }

    private suspend fun compressToLocalMedia(
        context: Context,
        savedFile: File
    ): LocalMedia {
        // Only one URI goes in, so the callback fires once and the coroutine resumes exactly once.
        // When compression fails, compressed is null and the existence check fails, so the entry
        // is left without a compressed path.
        return suspendCancellableCoroutine { cont ->
            LubanEngine.onStartCompress(
                context,
                arrayListOf(savedFile.toUri()),
                object : OnKeyValueResultCallbackListener {
                    override fun onCallback(source: String?, compressed: String?) {
                        // The entry is built from the original source path; the compressed path is
                        // only attached to it.
                        val localMedia = LocalMedia.generateLocalMedia(context, source).apply {
                            if (FileUtils.isFileExists(compressed)) {
                                setCompressed(true)
                                setCompressPath(compressed)
                            }
                        }
                        cont.resume(localMedia)
                    }
                })
        }
    }

    suspend operator fun invoke(context: Context, imageCapture: ImageCapture?): LocalMedia {
        return withContext(Dispatchers.IO) {
            // This is checked before any folder or file is created, so a missing capture use case
            // leaves nothing on disk.
            if (imageCapture == null) {
                throw IllegalStateException("出错了：ImageCapture 为空")
            }
            val document = BaseDocument()
            // Each capture lands in this folder under its own millisecond-stamped name, so earlier
            // captures are not overwritten.
            val folder = document.createDocumentFolder("cache")
            val displayName = buildDisplayName()
            val outputFile = File(folder, displayName)
            val outputOptions = ImageCapture.OutputFileOptions.Builder(outputFile).build()
            val savedFile =
                captureImageFile(context, imageCapture, outputOptions, outputFile)
            if (savedFile == null) {
                throw IllegalStateException("出错了，图片保存失败")
            }
            // This runs only after the save callback, so Luban reads a fully written JPEG.
            compressToLocalMedia(context, savedFile)
        }
    }
}
