/*
 * Runs the WellSign SDK image enhancement on a Bitmap and returns the enhanced Bitmap. invoke
 * moves the work to the IO dispatcher. enhance suspends until the SDK callback fires, and
 * parseBitmapFromResult turns the callback's JSON data into a Bitmap. Every failure travels as a
 * Result until invoke rethrows it.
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
 * 图片增强 UseCase：对传入的 [Bitmap] 执行图像增强。
 */
class EnhanceImageUseCase @Inject constructor() {

    // region — 内部实现（SDK 回调转协程）

    private suspend fun enhance(bitmap: Bitmap): Result<Bitmap> {
        // Each branch of result resumes the coroutine once with a Result, so errors reach invoke
        // without throwing inside the SDK callback; onProgress never resumes it.
        return suspendCancellableCoroutine { cont ->
            WellSign.enhanceImage(bitmap, object : WSCallBack {

                override fun onProgress(progress: Int) {
                    // 忽略中间进度
                }

                override fun result(success: Boolean, result: WSResult?) {
                    if (!success) {
                        cont.resume(
                            Result.failure(Exception(result?.message ?: "图片增强失败"))
                        )
                        return
                    }
                    // runCatching turns an exception thrown while parsing, such as invalid Base64,
                    // into a failed Result.
                    val bmp = runCatching { parseBitmapFromResult(result) }.getOrElse { Result.failure(it) }
                    cont.resume(bmp)
                }
            })
        }
    }

    /**
     * 解析 SDK 返回 JSON 中的 base64 字段为 Bitmap。
     */
    private fun parseBitmapFromResult(result: WSResult?): Result<Bitmap> {
        val jsonObject = JSONObject.from(result?.data)
        val base64 = jsonObject?.getString("imgBase64")
        if (base64.isNullOrEmpty()) {
            return Result.failure(Exception("图片增强失败"))
        }

        // Only the text after the last comma is decoded, so "data:image/png;base64,AAAA" leaves
        // "AAAA". dropLastWhile first removes the trailing empty piece, so "AAAA," also decodes
        // "AAAA".
        val base = base64
            .split(",".toRegex())
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()
        val bytes = Base64.decode(base.last(), Base64.DEFAULT)
        // decodeByteArray returns null when the bytes are not a readable image, and that becomes a
        // failure.
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            ?: return Result.failure(Exception("图片增强失败"))
        return Result.success(bitmap)
    }

    // endregion

    /**
     * 对传入的 [bitmap] 执行增强。
     *
     * 内部切换到 IO 线程执行耗时操作。
     *
     * @return 增强后的 [Bitmap]；
     *         失败时抛出异常（含 SDK 返回的错误消息）。
     */
    suspend operator fun invoke(bitmap: Bitmap): Bitmap = withContext(Dispatchers.IO) {
        // getOrThrow rethrows the failure's exception, which carries the SDK message when the SDK
        // gave one.
        val enhancePic = enhance(bitmap).getOrThrow()
        return@withContext enhancePic

    }
}
