/*
 * Compresses a list of PictureSelector media entries with LubanEngine on the IO dispatcher, one
 * item at a time in list order. Entries that already have an existing compressed file are returned
 * unchanged, and skip returns the whole list untouched. Compression changes and returns the same
 * LocalMedia objects rather than copies.
 */
package com.nj.wellsign.features.media.domain.usecase

import android.content.Context

import androidx.core.net.toUri

import com.blankj.utilcode.util.FileUtils
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import com.nj.wellsign.features.media.domain.engine.LubanEngine

import javax.inject.Inject

import kotlin.coroutines.resume

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class CompressMediaIPhotoUseCase @Inject constructor() {
    private suspend fun compressLocalMedia(
        context: Context,
        localMedia: LocalMedia
    ): LocalMedia {
        return suspendCancellableCoroutine { cont ->
            LubanEngine.onStartCompress(
                context,
                arrayListOf(localMedia.path.toUri()),
                object : OnKeyValueResultCallbackListener {
                    override fun onCallback(source: String?, compressed: String?) {
                        // This changes the caller's object; if compression fails it keeps its
                        // earlier compression fields and is still returned.
                        localMedia.apply {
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

    /**
     * True when the entry was never compressed, or when its recorded compressed file no longer
     * exists, so a stale compressPath is redone.
     */
    private fun shouldCompress(localMedia: LocalMedia): Boolean =
        !localMedia.isCompressed || !FileUtils.isFileExists(localMedia.compressPath)

    suspend operator fun invoke(
        context: Context,
        mediaImageList: List<LocalMedia>,
        skip: Boolean
    ): List<LocalMedia> {
        return withContext(Dispatchers.IO) {
            if (skip) return@withContext mediaImageList
            // map suspends on each item in turn, so compressions run one after another, not in
            // parallel.
            mediaImageList.map { item ->
                if (shouldCompress(item)) compressLocalMedia(context, item) else item
            }
        }
    }
}
