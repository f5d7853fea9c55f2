/*
 * Sends the given map to requestCertificateReport, cast unchecked to non-null values since
 * generics are erased.
 */
package com.nj.wellsign.features.export

import com.nj.wellsign.core.network.manager.ApiManger

class CertificateReportRequest(
    private val map: HashMap<String, Any?>,
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun send() = ApiManger.userApiService.requestCertificateReport(map as HashMap<String, Any>)
}
