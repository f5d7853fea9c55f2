package com.nj.wellsign.young.wellsignsdk.bridge

/**
 * 固化结果
 */
data class PDFSolidResult(
    /**
     * 固化信息，可能包含多个文件
     */
    var fileList: List<DownloadFileInfo> = emptyList(),
)
