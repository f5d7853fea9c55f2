/*
 * Wraps one optional raReport download entry, which defaults to null.
 */
package com.nj.wellsign.features.export

data class CertificateReport(
    val raReport: CertificateReportDownloadInfo? = null,
)
