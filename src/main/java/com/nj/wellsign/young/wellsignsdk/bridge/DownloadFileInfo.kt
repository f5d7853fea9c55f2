/*
 * Mutable download record; every field has a default so it builds with no arguments, and only
 * scanPdfUrl is nullable.
 */
package com.nj.wellsign.young.wellsignsdk.bridge

data class DownloadFileInfo(
    var buildNo: Int = 0,
    var fileMd5: String = "",
    var fileName: String = "",
    var msg: String = "",
    var pdfUrl: String = "",
    var scanPdfUrl: String? = null,
    var sequenceId: String = "",
    var success: Boolean = false
)
