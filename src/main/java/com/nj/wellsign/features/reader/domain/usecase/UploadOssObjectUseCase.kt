/*
 * Uploads a local file to the OSS bucket named by TokenManager and returns an absolute https URL
 * for it. invoke builds a PutObjectRequest whose key comes from getDestinationPathForUploading,
 * turns on CRC64 checking and sets a public-read ACL header. It then suspends until the upload
 * client's async callback resumes it. The object key reported on success goes through
 * ensureOssUrlAbsolute, so callers get a URL even though only a key was uploaded.
 */
package com.nj.wellsign.features.reader.domain.usecase

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.OSSRequest
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.jallavio.framework.ktx.format
import com.jallavio.framework.model.DateFormatPattern
import com.nj.wellsign.application.AppConfig
import com.nj.wellsign.core.manager.OssClientManager
import com.nj.wellsign.core.manager.TokenManager
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.core.model.FileFormat
import com.nj.wellsign.core.utils.StringUtils
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class UploadOssObjectUseCase @Inject constructor() {

    suspend operator fun invoke(filePath: String): String {
        return withContext(Dispatchers.IO) {
            val bucketName = TokenManager.bucketName
                ?: throw Throwable("Uploading bucket name must not be null or empty!")
            val fileFormat = FileFormat.fromUrl(filePath)
            val destinationPath = getDestinationPathForUploading(fileFormat)
            val request = PutObjectRequest(bucketName, destinationPath, filePath)
            request.crC64 = OSSRequest.CRC64Config.YES
            val metadata = ObjectMetadata()
            metadata.setHeader("x-oss-object-acl", "public-read")
            request.metadata = metadata

            suspendCancellableCoroutine { continuation ->
                val completionCallback = object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                    override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                        val ossFileUrl = ensureOssUrlAbsolute(request.objectKey)
                        continuation.resume(ossFileUrl)
                    }

                    override fun onFailure(
                        request: PutObjectRequest?,
                        clientException: ClientException?,
                        serviceException: ServiceException?
                    ) {
                        // The client exception is used if present, otherwise the service
                        // exception, and it becomes the cause of the Throwable thrown from invoke.
                        continuation.resumeWithException(Throwable(clientException ?: serviceException))
                    }
                }
                OssClientManager.uploadClient.asyncPutObject(request, completionCallback)
            }
        }
    }

    fun ensureOssUrlAbsolute(ossUrl: String): String {
        if (ossUrl.startsWith("https://")) {
            return ossUrl
        }
        return "https://" + AppConfig.DEF_DOWNLOAD_DOMAIN + "/" + ossUrl
    }

    private fun getDestinationPathForUploading(fileFormat: FileFormat): String {
        val baseFileName = "wellsign/file"
        val currentDate = Date().format(DateFormatPattern.DATE_COMPACT)
        // Produces keys of the form wellsign/file/<DATE_COMPACT
        // date>/<StringUtils.random(10)>/<object name>.
        return "$baseFileName/$currentDate/${StringUtils.random(10)}/${getAliyunOssObjectNameForUploading(fileFormat)}"
    }

    // reader 资源文件保存的文件名
    // PDF/OFD：6位随机字符串.扩展名；其他格式：userInfo.haoqianNo_6位随机字符串.扩展名
    private fun getAliyunOssObjectNameForUploading(fileFormat: FileFormat): String {
        return if (fileFormat.isPdf || fileFormat.isOfd) {
            StringUtils.random(6) + "." + fileFormat.extension
        } else {
            val userInfo = UserInfoManager.getUserInfo()
            // When no user info is stored, the haoqianNo part falls back to
            // StringUtils.random(10), so the name keeps the prefix_suffix.extension shape.
            val haoqianNo = userInfo?.haoqianNo ?: StringUtils.random(10)
            haoqianNo + "_" + StringUtils.random(6) + "." + fileFormat.extension
        }
    }

}
