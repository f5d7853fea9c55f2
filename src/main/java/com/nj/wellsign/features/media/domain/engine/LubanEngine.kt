/*
 * Adapts the Luban compressor to PictureSelector's CompressFileEngine. onStartCompress passes the
 * source URIs to Luban with a size filter and reports each result through the callback, keyed by
 * source path. The filter reads only the image bounds, so no pixels are loaded when deciding. A
 * failed compression reports a null path for its source, and the callers in this code then keep
 * the original file.
 */
package com.nj.wellsign.features.media.domain.engine

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri

import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener

import java.io.File
import java.util.Locale

import top.zibin.luban.CompressionPredicate
import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener

object LubanEngine : CompressFileEngine {

    private const val maxSize = 800

    // Compresses only non-GIF images that exceed maxSize on both sides or in total pixel count.
    private val filter by lazy {
        CompressionPredicate { path ->
            try {
                if (path.isNullOrEmpty() || path.lowercase(Locale.ROOT).endsWith(".gif")) {
                    return@CompressionPredicate false
                }

                val options = BitmapFactory.Options().apply {
                    inJustDecodeBounds = true
                }
                // With inJustDecodeBounds set, only outWidth and outHeight are filled; a file that
                // cannot be decoded leaves them at -1, which the check below rejects.
                BitmapFactory.decodeFile(path, options)
                val w = options.outWidth
                val h = options.outHeight

                if (w <= 0 || h <= 0) {
                    return@CompressionPredicate false
                }

                // Example: 1000x900 passes the first test; w=2000, h=400 fails it but has 800,000
                // pixels, more than 640,000, so it is compressed too; 700x700 (490,000 pixels) is
                // left alone.
                if ((h > maxSize && w > maxSize) || h * w > maxSize * maxSize) {
                    return@CompressionPredicate true
                }

                return@CompressionPredicate false
            } catch (t: Exception) {
                return@CompressionPredicate false
            }
        }
    }

    override fun onStartCompress(
        context: Context,
        source: ArrayList<Uri?>,
        call: OnKeyValueResultCallbackListener?
    ) {
        Luban.with(context)
            .load(source)
            .filter(filter)
            .ignoreBy(100)
            .setCompressListener(object : OnNewCompressListener {
                override fun onStart() {
                }

                override fun onSuccess(source: String, compressFile: File) {
                    call?.onCallback(source, compressFile.absolutePath)
                }

                // The callback still fires, with a null path, so a coroutine waiting on this
                // source resumes instead of hanging.
                override fun onError(source: String, e: Throwable) {
                    call?.onCallback(source, null)
                }
            }).launch()
    }

}
