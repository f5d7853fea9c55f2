/*
 * Uploads a sign-flow attachment to Alibaba Cloud OSS under a dated, randomly named key and
 * suspends until the async upload callback resumes. The bucket comes from TokenManager and the
 * client from OssClientManager, so both must be ready first.
 */
package com.nj.wellsign.common.repository

import com.alibaba.sdk.android.oss.model.OSSRequest
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.jallavio.framework.ktx.format
import com.jallavio.framework.model.DateFormatPattern
import com.nj.wellsign.core.manager.OssClientManager
import com.nj.wellsign.core.manager.TokenManager
import com.nj.wellsign.core.utils.StringUtils
import com.nj.wellsign.features.signflow.SignFlowAttachment
import java.util.Date
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun uploadFlowAttachmentInOrder(attachment: SignFlowAttachment): Result<String> {
    // A missing bucket name throws here rather than returning a failed Result.
    val bucket = TokenManager.getBucketName() ?: throw Throwable("bucketName is null")
    val date = Date().format(DateFormatPattern.DATE_COMPACT)

    val randomName = StringUtils.random(10)
    val ext = "." + attachment.type.extension
    // Keys look like wellsign/att/<compact date>/<10 random chars>.<extension>, grouping
    // attachments by upload day.
    val fileName = "wellsign/att/${date}/${randomName}${ext}"

    val put = PutObjectRequest(bucket, fileName, attachment.url).apply {
        // Enables CRC64 checking of the uploaded data.
        crC64 = OSSRequest.CRC64Config.YES
    }

    val metadata = ObjectMetadata()
    metadata.setHeader("x-oss-object-acl", "public-read");
    put.metadata = metadata


    // Bridges the OSS async callback into the suspending call; it resumes with the object key
    return suspendCancellableCoroutine { continuation ->
        OssClientManager.uploadClient.asyncPutObject(put, UploadFlowAttachmentCallback(continuation))
    }
}
