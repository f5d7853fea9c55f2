/*
 * Registers a file already uploaded to OSS with the WellSign SDK and returns a WsopFileObject
 * built from the SDK's JSON reply. invoke counts the pages of the local file, reads the bucket
 * name and turns the given OSS URL into a bucket-relative key. It then suspends on
 * WellSign.registerOssFile until the callback resumes it with the parsed object or an exception.
 * ensureOssUrlRelative strips the prefix that UploadOssObjectUseCase.ensureOssUrlAbsolute adds.
 */
package com.nj.wellsign.features.reader.domain.usecase

import com.alibaba.fastjson2.JSON
import com.nj.wellsign.core.manager.TokenManager
import com.nj.wellsign.core.model.FileFormat
import com.nj.wellsign.features.main.files.WsopFileObject
import com.nj.wellsign.young.wellsignsdk.bean.WSResult
import com.nj.wellsign.young.wellsignsdk.entrance.WSCallBack
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class UploadWsopObjectUseCase @Inject constructor() {

    suspend operator fun invoke(filePath: String, ossFilePage: String, fileName: String): WsopFileObject
    = withContext(Dispatchers.IO) {
        val filePageCount = getFilePageCount(filePath)
        val bucketName = TokenManager.bucketName
            ?: throw Throwable("Registering bucket name must not be null or empty!")
        val relativeFilePath = ensureOssUrlRelative(ossFilePage)

        suspendCancellableCoroutine { continuation ->
            val wsCallBack = object : WSCallBack {
                override fun onProgress(p0: Int) {

                }

                override fun result(success: Boolean, result: WSResult?) {
                    if (success) {
                        // pdfUrl, sequenceId and realName come from the parsed reply, while
                        // fileName comes from the caller.
                        val jsonObject = JSON.parseObject(result?.data.toString())
                        val pdfUrl: String = jsonObject.getString("pdfUrl")
                        val sequenceId: String = jsonObject.getString("sequenceId")
                        val realName = jsonObject.getBoolean("realName")
                        val wsopFileObject = WsopFileObject(
                            fileName, pdfUrl, sequenceId, realName
                        )
                        continuation.resume(wsopFileObject)
                    } else {
                        // A failed registration is rethrown with the SDK's message, which may be
                        // null.
                        continuation.resumeWithException(Throwable(result?.message))
                    }
                }
            }

            WellSign.registerOssFile(
                relativeFilePath, fileName, filePageCount, "", "", "",
                bucketName, wsCallBack
            )
        }
    }

    private fun ensureOssUrlRelative(ossUrl: String): String {
        if (!ossUrl.startsWith("https://")){
            return ossUrl
        }
        val objs = ossUrl.split("/")
        val relativePath = StringBuilder()
        for (i in 3 until objs.size) {
            relativePath.append(objs[i])
            if (i != objs.size - 1) {
                relativePath.append("/")
            }
        }
        return relativePath.toString()
    }

    private suspend fun getFilePageCount(filePath: String): Int {
        return withContext(Dispatchers.IO) {
            val fileFormat = FileFormat.fromUrl(filePath)
            // Only PDFs are counted by the SDK; every other format reports 0 pages.
            if (fileFormat.isPdf) WellSign.getFilePageCount(filePath) else 0
        }
    }
}
