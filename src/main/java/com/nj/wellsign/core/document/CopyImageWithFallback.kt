/*
 * Copies a shared image into the "cache" document folder, trying three sources in turn: a
 * read-only file descriptor, then the resolver's input stream, then the Uri string used as a file
 * path. The first success returns the destination path, and a failed third copy is rethrown as a
 * Throwable.
 */
package com.nj.wellsign.core.document

import android.net.Uri
import com.jallavio.framework.global.AppHelper
import com.jallavio.framework.ktx.i
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * 图片备份的多级降级复制方案
 */
suspend fun copyImageWithFallback(fileName: String, uri: Uri): String {
    val destinationFolderDir = ThirdDocuments.createDocumentFolder("cache")
    // No extension is appended here, so the copy keeps whatever extension fileName already has.
    val destinationDir = "${destinationFolderDir}/${fileName.substringAfterLast('/')}"
    ThirdDocuments.i("ACTION_SEND_MULTIPLE BAK，destinationDir = $destinationDir")
    val applicationContext = AppHelper.application
    //第一种：通过fileDescriptor复制
    val parcelFileDescriptor = applicationContext.contentResolver
        .openFileDescriptor(uri, "r")
    // A null descriptor leaves trying null, which also falls through to the second attempt.
    var trying = parcelFileDescriptor?.use {
        ThirdDocuments.copyDocument(
            FileInputStream(it.fileDescriptor),
            FileOutputStream(destinationDir)
        )
    }
    if (trying?.isSuccess == true) {
        return destinationDir
    } else {
        //第二种：通过inputStream复制
        ThirdDocuments.i("ACTION_SEND_MULTIPLE BAK，复制文件到私有目录失败，尝试通过InputStream备份")
        // The cast needs the resolver's stream to be a FileInputStream; any other type throws here
        // and skips the third attempt.
        val fileInputStream = (applicationContext.contentResolver
            .openInputStream(uri) ?: throw Throwable("Image BAK open inputStream failed!")) as FileInputStream
        trying = ThirdDocuments.copyDocument(
            fileInputStream, FileOutputStream(destinationDir)
        )
        if (trying.isSuccess) {
            return destinationDir
        } else {
            //第三种：把uri字符串当作文件路径直接复制
            ThirdDocuments.i("ACTION_SEND_MULTIPLE BAK，复制文件到私有目录失败，尝试直接复制")
            val inputStream = uri.toString()
            trying = ThirdDocuments.copyDocument(
                FileInputStream(inputStream),
                FileOutputStream(destinationDir)
            )
            if (trying.isFailure) {
                throw Throwable(trying.exceptionOrNull()?.message ?: "Image BAK copy failed!")
            }
            return destinationDir
        }
    }
}
