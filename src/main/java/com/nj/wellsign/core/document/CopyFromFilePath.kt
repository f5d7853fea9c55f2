/*
 * Builds the same cache destination as the Uri-based copies, but reads the bytes from the file at
 * destinationFullPath, and the Uri only supplies the name. It returns the destination path or
 * throws if the copy fails.
 */
package com.nj.wellsign.core.document

import android.net.Uri
import com.jallavio.framework.ktx.filterEmoji
import com.jallavio.framework.ktx.i
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * 通过文件路径复制文件
 */
suspend fun copyFromFilePath(uri: Uri, destinationFullPath: String): String {
    var fileName = ThirdDocuments.getFileNameFromUri(uri)
    if (fileName == null) {
        fileName = destinationFullPath.substringAfterLast("/", "").substringBefore(".", "")
    }

    // Keeping only the text after the last '/' stops a name from placing the copy in a subfolder.
    fileName = fileName.filterEmoji().toString().substringAfterLast('/')
    ThirdDocuments.i("BAK from file path，fileName = $fileName")
    var suffix: String? = null
    val dot = destinationFullPath.lastIndexOf('.')
    // For example "/x/report.PDF" yields "pdf", but without a dot before the last character the !!
    // on suffix throws.
    if (dot in 0..<destinationFullPath.lastIndex) {
        suffix = destinationFullPath.substring(dot + 1).lowercase()
    }
    ThirdDocuments.i("BAK from file path，suffix = ${suffix!!}")

    val destinationFolderDir = ThirdDocuments.createDocumentFolder("cache")
    val destinationDir = "${destinationFolderDir}/${fileName}.${suffix}"
    ThirdDocuments.i("BAK from file path，destinationDir = $destinationDir")

    val trying = ThirdDocuments.copyDocument(
        FileInputStream(destinationFullPath),
        FileOutputStream(destinationDir)
    )
    if (trying.isFailure) {
        throw Throwable(trying.exceptionOrNull()?.message ?: "BAK from file path copy failed!")
    }
    return destinationDir
}
