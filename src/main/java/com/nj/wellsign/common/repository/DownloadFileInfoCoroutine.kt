/*
 * Builds a JSON array with one entry per attachment and sends it to getDownloadFileInfo with the
 * object's smsId. Each entry holds the attachment's ids, the current user id and both flags. Only
 * the first returned file entry is handed back.
 */
package com.nj.wellsign.common.repository

import com.alibaba.fastjson2.JSONObject
import com.jallavio.framework.ktx.toJson
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.thirdparty.parse.getAdditionalProperty
import com.nj.wellsign.thirdparty.parse.getAttachments
import com.nj.wellsign.young.wellsignsdk.bridge.ApiManager
import com.nj.wellsign.young.wellsignsdk.bridge.DownloadFileInfo
import com.parse.ParseObject

/**
 * 从服务器获取文件的下载信息
 */
suspend fun DownloadFileInfoCoroutine(
    parseObject: ParseObject,
    realName: Boolean,
    scanned: Boolean
): DownloadFileInfo {
    // Null attachments stop here with a throw before any request is made.
    val fileInfo: String = parseObject.getAttachments()?.map { attachment ->
        JSONObject().apply {
            put("sequenceId", attachment.sequenceId)
            put("buildNo", attachment.buildNo)
            put("userId", UserInfoManager.getUserId())
            put("realName", realName)
            put("scanned", scanned)
        }
    }?.toJson() ?: throw Throwable("fileInfo 为空")
    // The !! turns a null response into a NullPointerException.
    val response = ApiManager.apiService.getDownloadFileInfo(fileInfo=fileInfo, smsId = (parseObject.getAdditionalProperty("smsId") as String?))!!
    if (response.code != 0)
        // Any non-zero code throws the server message; an empty message falls back to one that
        // includes the code.
        throw Throwable(response.msg.ifEmpty { "出错了，错误码 ${response.code}" })
    // Throws IllegalArgumentException when data or fileList is missing or empty; any entries past
    // the first are ignored.
    return requireNotNull(response.data?.fileList?.firstOrNull())
}
