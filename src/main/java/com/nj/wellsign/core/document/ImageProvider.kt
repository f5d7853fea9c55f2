package com.nj.wellsign.core.document

import android.net.Uri
import com.jallavio.framework.global.AppHelper
import com.nj.wellsign.core.manager.AppDirectoryManager
import java.io.File
import java.io.FileOutputStream

/**
 * Backups of images that other apps share: the content is copied into the user's image folder.
 */
object ImageProvider {

    /**
     * Copies the image at [uri] into the user's image folder and returns the copy's path, or null
     * when the content cannot be read. An existing file of the same name is kept unless
     * [overwrite] is set; the copy then gets a time-stamped name.
     */
    fun backupImage(uri: Uri, overwrite: Boolean): String? = runCatching {
        val name = ThirdDocuments.getFileNameFromUri(uri)?.substringAfterLast('/')
            ?: "image_${System.currentTimeMillis()}.jpg"
        var target = File(AppDirectoryManager.userImageFilesDir, name)
        if (target.exists() && !overwrite) {
            target = File(target.parentFile, "${System.currentTimeMillis()}_$name")
        }
        val input = AppHelper.application.contentResolver.openInputStream(uri) ?: return null
        input.use { stream -> FileOutputStream(target).use { stream.copyTo(it) } }
        target.path
    }.getOrNull()
}
