/*
 * Immutable holder for a single report file URL, fixed once constructed.
 */
package com.nj.wellsign.features.export

data class CertificateReportDownloadInfo(
    // 文件的公网完成网址
    val ossUrl: String = "",
)
