/*
 * Cuts out the subject of a Bitmap through the WellSign SDK matting call and returns the result as
 * a Bitmap. invoke switches to the IO dispatcher, and matte turns the SDK callback into a
 * suspended Result. parseBitmapFromResult decodes the JSON "base64" field into a Bitmap, and
 * invoke rethrows any failure.
 */
package com.nj.wellsign.features.media.domain.usecase

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import com.alibaba.fastjson2.JSONObject
import com.nj.wellsign.young.wellsignsdk.bean.WSResult
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * 图片抠图用例。
 */
class MattingImageUseCase @Inject constructor() {

    /**
     * isReduce is passed straight to the SDK; invoke relies on the default, so the SDK receives 0.
     */
    private suspend fun matte(bitmap: Bitmap, isReduce:Int = 0): Result<Bitmap> {
        return suspendCancellableCoroutine { cont ->
            WellSign.imageMatting(bitmap, isReduce, object : WSCallBack {
                override fun onProgress(progress: Int) = Unit

                override fun result(success: Boolean, result: WSResult?) {
                    if (!success) {
                        cont.resume(
                            Result.failure(Exception(result?.message ?: "图片增强失败"))
                        )
                        return
                    }

                    // An exception thrown while parsing becomes a failed Result instead of
                    // escaping the SDK callback.
                    val bmp = runCatching { parseBitmapFromResult(result) }.getOrElse { Result.failure(it) }
                    cont.resume(bmp)
                }
            })
        }
    }

    private fun parseBitmapFromResult(result: WSResult?): Result<Bitmap> {
        val jsonObject = JSONObject.from(result?.data)
        val base64 = jsonObject?.getString("base64")
        if (base64.isNullOrEmpty()) {
            return Result.failure(Exception("图片增强失败"))
        }

        // Keeping the last piece after trailing empty pieces are dropped removes any
        // comma-separated prefix: "x,AAAA" and "AAAA," both decode "AAAA".
        val base64Chunk = base64
            .split(",".toRegex())
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()
        val bytes = Base64.decode(base64Chunk.last(), Base64.DEFAULT)
        // A null from decodeByteArray means the bytes were not a readable image.
        val decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            ?: return Result.failure(Exception("图片增强失败"))
        return Result.success(decoded)
    }

    suspend operator fun invoke(bitmap: Bitmap): Bitmap = withContext(Dispatchers.IO) {
        // getOrThrow raises either the SDK message or the parsing failure as an exception.
        val matteResult = matte(bitmap).getOrThrow()
        return@withContext matteResult
    }

}
