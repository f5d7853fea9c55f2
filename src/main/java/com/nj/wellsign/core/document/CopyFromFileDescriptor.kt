/*
 * Copies what a content Uri points to into the app's "cache" document folder through a read-only
 * file descriptor and returns the new file's path. The name comes from the Uri or else from
 * destinationFullPath, while the extension always comes from destinationFullPath.
 */
package com.nj.wellsign.core.document

import android.net.Uri
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.ktx.filterEmoji
import com.jallavio.framework.ktx.i
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * 通过uri的FileDescriptor复制文件
 */
suspend fun copyFromFileDescriptor(uri: Uri, destinationFullPath: String): String {
    var fileName = ThirdDocuments.getFileNameFromUri(uri)
    if (fileName == null) {
        // This is the fallback name: for example "/x/report.PDF" gives "report", and with no '/'
        // the result is empty.
        fileName = destinationFullPath.substringAfterLast("/", "").substringBefore(".", "")
    }

    fileName = fileName.filterEmoji().toString().substringAfterLast('/')
    ThirdDocuments.i("BAK from file descriptor，fileName = $fileName")
    var suffix: String? = null
    val dot = destinationFullPath.lastIndexOf('.')
    // A trailing dot is excluded, so for "a." the suffix stays null and the !! below throws.
    if (dot in 0..<destinationFullPath.lastIndex) {
        suffix = destinationFullPath.substring(dot + 1).lowercase()
    }
    ThirdDocuments.i("BAK from file descriptor，suffix = ${suffix!!}")

    val destinationFolderDir = ThirdDocuments.createDocumentFolder("cache")
    val destinationDir = "${destinationFolderDir}/${fileName}.${suffix}"
    ThirdDocuments.i("BAK from file descriptor，destinationDir = $destinationDir")

    val parcelFileDescriptor = AppHelper.application.contentResolver
        .openFileDescriptor(uri, "r") ?: throw Throwable("BAK open file descriptor failed!")
    // use closes the descriptor even if copying throws.
    val trying = parcelFileDescriptor.use {
        val fileInputStream = FileInputStream(it.fileDescriptor)
        val outputStream = FileOutputStream(destinationDir)
        ThirdDocuments.copyDocument(fileInputStream, outputStream)
    }
    if (trying.isFailure) {
        throw Throwable(trying.exceptionOrNull()?.message ?: "BAK from file descriptor copy failed!")
    }
    return destinationDir
}
