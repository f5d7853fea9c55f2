/*
 * Declares suspend operations that download OSS files, singly or for a list of Parse objects, and
 * upload the file of a Parse object. The companion converts stored OSS paths between relative
 * paths and full HTTPS URLs on AppConfig.DEF_DOWNLOAD_DOMAIN. For a relative input,
 * ensureOssUrlRelative undoes ensureOssUrlAbsolute when that domain contains no slash.
 */
package com.nj.wellsign.common.repository

import com.nj.wellsign.application.AppConfig
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.parse.ParseObject

interface AliyunOssRepository {
    //下载oss文件
    suspend fun download(
        bucketName: String,
        downloadUrl: String,
        fileSavePath: String,
        isOldVersionFile: Boolean = false,
    )
    //批量下载oss文件到本地
    suspend fun downloadFile(parseObjects: List<ParseObject>)
    //上传oss文件
    suspend fun uploadOssFile(parseObject: ParseObject, oldVersionFile: Boolean = false): Result<PutObjectRequest>

    companion object {

        private const val HTTP_SCHEME = "http://"
        private const val HTTPS_SCHEME = "https://"
        // Added to the index of "://" to skip past the separator to where the host begins.
        private const val SCHEME_SEPARATOR_LENGTH = 3 // "://" length

        /**
         * 判断是否为绝对路径（完整URL）
         */
        private fun isAbsoluteHttpUrl(ossUrl: String): Boolean {
            return ossUrl.startsWith(HTTPS_SCHEME, ignoreCase = true) ||
                    ossUrl.startsWith(HTTP_SCHEME, ignoreCase = true)
        }

        /**
         * 存储本地的oss地址转换为完整URL
         * @param ossUrl OSS文件路径（相对路径或完整URL）
         * @return 完整URL
         */
        fun ensureOssUrlAbsolute(ossUrl: String): String {
            if (isAbsoluteHttpUrl(ossUrl)) return ossUrl
            return "$HTTPS_SCHEME${AppConfig.DEF_DOWNLOAD_DOMAIN}/$ossUrl"
        }

        /**
         * 将oss地址转换为相对路径
         */
        fun ensureOssUrlRelative(ossUrl: String): String {
            if (!isAbsoluteHttpUrl(ossUrl)) return ossUrl

            return ossUrl.indexOf('/', startIndex = ossUrl.indexOf("://") + SCHEME_SEPARATOR_LENGTH)
                .takeIf { it >= 0 }
                ?.let { ossUrl.substring(it + 1) }
                ?: ""
        }

    }
}
