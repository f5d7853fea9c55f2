package com.nj.wellsign.sdko.components.pdfviewer

internal fun PDFViewerSource.RemoteBatch.requireRemoteFileOpenInfo(): RemoteFileOpenInfo {
    require(fileIdList.isNotEmpty()) { "远端 PDF 文件列表不能为空" }
    // An openIndex past the end selects the last file, e.g. openIndex 5 with 3 ids opens index 2.
    // A negative index fails the fileId check.
    val selectedIndex = openIndex.coerceAtMost(fileIdList.lastIndex)
    val fileId = fileIdList.getOrNull(selectedIndex)?.takeIf { it.isNotBlank() }
        ?: throw IllegalArgumentException("远端 PDF 当前打开文件缺少 fileId")
    val filePath = filePathList.getOrNull(selectedIndex)?.takeIf { it.isNotBlank() }
        ?: throw IllegalArgumentException("远端 PDF 当前打开文件缺少 filePath")
    return RemoteFileOpenInfo(
        fileId = fileId,
        filePath = filePath,
        password = passwordList.getOrNull(selectedIndex).orEmpty(),
    )
}

internal fun PDFViewerSource.RemoteBatch.toRemoteFileInfoRequest(): RemoteFileInfoRequest =
    RemoteFileInfoRequest(
        fileIdList = fileIdList,
        buildNoList = buildNoList.ifEmpty { List(fileIdList.size) { 0 } },
        originalFile = originalFile,
        signTogether = signTogether,
        bizType = bizType,
    )
