package com.nj.wellsign.core.manager

import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider
import com.jallavio.framework.global.AppHelper
import com.nj.wellsign.application.AppConfig

/**
 * The object-storage clients: one for uploads, one for downloads and one for files of the old
 * version. Endpoints and the key pair come from AppConfig; each client is built on first use.
 */
object OssClientManager {

    val uploadClient: OSSClient by lazy { createClient(AppConfig.OSS_UPLOAD_ENDPOINT) }

    private val downloadClientInstance: OSSClient by lazy { createClient(AppConfig.OSS_DOWNLOAD_ENDPOINT) }

    private val oldFileClientInstance: OSSClient by lazy { createClient(AppConfig.OSS_OLD_FILE_ENDPOINT) }

    @JvmName("uploadClient")
    fun getUploadClient(): OSSClient = uploadClient

    fun getDownloadClient(): OSSClient = downloadClientInstance

    fun getOldFileClient(): OSSClient = oldFileClientInstance

    private fun createClient(endpoint: String): OSSClient = OSSClient(
        AppHelper.application,
        endpoint,
        OSSPlainTextAKSKCredentialProvider(AppConfig.OSS_ACCESS_KEY_ID, AppConfig.OSS_ACCESS_KEY_SECRET)
    )
}
