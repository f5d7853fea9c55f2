/*
 * Copies a content Uri's data into the app's "cache" document folder by opening it as an input
 * stream. The copy is named from the Uri, or else from destinationFullPath, and takes the
 * extension of destinationFullPath. It returns the destination path, and a null stream or a failed
 * copyDocument result becomes a Throwable.
 */
package com.nj.wellsign.core.document

import android.net.Uri
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.ktx.filterEmoji
import com.jallavio.framework.ktx.i
import java.io.FileOutputStream

/**
 * 通过uri的inputStream复制文件
 */
suspend fun copyFromInputStream(uri: Uri, destinationFullPath: String): String {
    var targetFileName = ThirdDocuments.getFileNameFromUri(uri)
    if (targetFileName == null) {
        // For example "/x/report.PDF" gives "report", and with no '/' or no '.' the result is
        // empty.
        targetFileName = destinationFullPath.substringAfterLast("/", "").substringBefore(".", "")
    }

    targetFileName = targetFileName.filterEmoji().toString().substringAfterLast('/')
    ThirdDocuments.i("BAK from inputStream，fileName = $targetFileName")
    var suffix: String? = null
    val dot = destinationFullPath.lastIndexOf('.')
    if (dot in 0..<destinationFullPath.lastIndex) {
        suffix = destinationFullPath.substring(dot + 1).lowercase()
    }
    ThirdDocuments.i("BAK from inputStream，suffix = ${suffix!!}")

    val destinationFolderDir = ThirdDocuments.createDocumentFolder("cache")
    val destinationDir = "${destinationFolderDir}/${targetFileName}.${suffix}"
    ThirdDocuments.i("BAK from inputStream，destinationDir = $destinationDir")

    val inputStream = AppHelper.application.contentResolver
        .openInputStream(uri) ?: throw Throwable("BAK open inputStream failed!")
    val outputStream = FileOutputStream(destinationDir)
    val trying = ThirdDocuments.copyDocument(inputStream, outputStream)
    if (trying.isFailure) {
        throw Throwable(trying.exceptionOrNull()?.message ?: "BAK from inputStream copy failed!")
    }
    return destinationDir
}
