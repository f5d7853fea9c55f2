/*
 * Resolves a Uri to a filesystem path string by trying three strategies in turn from
 * uriToFilePath, each handing over to the next by returning null. The first copies content Uris
 * into a fresh external-cache folder and returns the copy's path. The second decodes document Uris
 * from the external-storage, downloads and media providers. The third reads the _data column or
 * takes the Uri's own path. All lookups use AppHelper.application's content resolver.
 */
package com.nj.wellsign.core.utils.ov

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import com.jallavio.framework.global.AppHelper
import java.io.File
import java.io.FileInputStream
import java.io.IOException

/**
 * @功能说明：Android API-29 的工具类
 */
object FileUriUtils {

    /**
     * @description: 外部存储文档类型
     */
    private fun fromExternalStorageDocuments(uri: Uri?): String? {
        val docId: String = DocumentsContract.getDocumentId(uri)
        // The document id has the form type:path. For example, primary:Documents/a.pdf splits into
        // primary and Documents/a.pdf and yields the external storage root plus /Documents/a.pdf,
        // while any other volume gives null.
        val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val type = split[0]

        return if ("primary".equals(type, ignoreCase = true)) {
            Environment.getExternalStorageDirectory().toString() + "/" + split[1]
        } else null

    }

    /**
     * @description: 下载文档类型
     */
    private fun fromDownloadDocuments(uri: Uri?): String? {
        val docId = DocumentsContract.getDocumentId(uri)
        val downPublicPath = "content://downloads/public_downloads"
        // The document id is read as a number and appended as the row id to the public downloads
        // Uri, so id 42 queries row 42.
        val contentUri = ContentUris.withAppendedId(Uri.parse(downPublicPath), docId.toLong())
        return queryColumn(contentUri)
    }

    /**
     * @description: 媒体资源类型
     */
    private fun fromMediaDocuments(uri: Uri?): String? {
        val docId = DocumentsContract.getDocumentId(uri)
        // An id such as image:123 splits into the type image, which picks the Images table, and
        // the row id 123, which becomes the selection argument.
        val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val type = split[0]
        var contentUri: Uri? = null
        // Types other than image, video and audio leave contentUri null, so the method returns
        // null.
        when (type) {
            "image" -> contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            "video" -> contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            "audio" -> contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        }
        // The Images _ID constant names the _id column that all three tables share, so it serves
        // for video and audio too.
        val selection = MediaStore.Images.Media._ID + "=?"
        val selectionArgs = arrayOf(split[1])
        contentUri?.let {
            return queryColumn(it, selection, selectionArgs)
        }
        return null
    }

    /**
     * @description: 查询uri对应的真实路径
     */
    private fun queryColumn(
        uri: Uri,
        selection: String? = null,
        selectionArgs: Array<String>? = null
    ): String? {
        // Reads _data from the first matching row. No cursor or no rows gives null, and the
        // finally block closes the cursor even when the try returns.
        val column = "_data"
        val proj = arrayOf(column)
        var cursor: Cursor? = null
        try {
            cursor = AppHelper.application.contentResolver.query(uri, proj, selection, selectionArgs, null)
            if (cursor != null && cursor.moveToFirst()) {
                val column_index = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(column_index)
            }
        } finally {
            cursor?.close()
        }
        return null
    }

    /**
     * Same lookup as queryColumn, but with no selection and the DATA column.
     */
    private fun schemeContentToFilePath(uri: Uri): String? {
        val filePathColumn = arrayOf(MediaStore.MediaColumns.DATA)
        val cursor = AppHelper.application.contentResolver.query(uri, filePathColumn, null, null, null) ?: return null
        try {
            val moveToFirst = cursor.moveToFirst()
            if (moveToFirst) {
                try {
                    val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
                    return cursor.getString(columnIndex)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        } finally {
            cursor.close()
        }
        return null
    }

    /**
     * Content Uris go through the DATA lookup, file Uris and scheme-less Uris return their path
     * unchanged, and other schemes give null.
     */
    private fun uriToFilePathApi19(uri: Uri): String? {
        return when (uri.scheme) {
            ContentResolver.SCHEME_CONTENT -> {
                schemeContentToFilePath(uri)
            }
            ContentResolver.SCHEME_FILE -> uri.path
            null -> uri.path
            else -> null
        }
    }


    /**
     * Android API19 Api
     */
    private fun uriToFilePathApi19_28(uri: Uri): String? {
        // Only document Uris are handled here; the authority picks the decoder, and an unknown
        // authority gives null.
        return if (DocumentsContract.isDocumentUri(AppHelper.application, uri)) {
            if (uri.authority == null) return null // 直接返回空
            when (uri.authority) {
                "com.android.externalstorage.documents" -> {
                    fromExternalStorageDocuments(uri)
                }

                "com.android.providers.downloads.documents" -> {
                    fromDownloadDocuments(uri)
                }

                "com.android.providers.media.documents" -> {
                    fromMediaDocuments(uri)
                }

                else -> null
            }
        } else null
    }

    /**
     * @description: Android API-29
     */
    @SuppressLint("Recycle")
    private fun uriToFilePathApi29(uri: Uri): String? {
        var file: File? = null
        val contentResolver: ContentResolver = AppHelper.application.contentResolver
        if (ContentResolver.SCHEME_FILE == uri.scheme) {
            file = uri.path?.let { File(it) }
        } else if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
            // 将文件复制到自己的包下存储，使用的时候就用自己包下的路径
            val returnCursor = contentResolver.query(uri, null, null, null, null)
            if (returnCursor != null) {
                if (returnCursor.moveToFirst()) {
                    // The display name becomes the copy's file name, and File(...).name keeps only
                    // its last segment.
                    val nameIndex = returnCursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)
                    val name = File(returnCursor.getString(nameIndex)).name
                    try {
                        val `is` = contentResolver.openInputStream(uri) as FileInputStream?
                        if (`is` == null) {
                            returnCursor.close()
                            return null
                        }
                        // Each call writes into a new folder named by the current milliseconds, so
                        // same-named copies from different calls do not overwrite each other.
                        val cache = File(
                            AppHelper.application.externalCacheDir?.absolutePath +
                                File.separator + System.currentTimeMillis()
                        )
                        if (!cache.exists()) {
                            cache.mkdir()
                        }
                        file = File(cache.path, name)
                        // Rejects names that resolve outside the cache folder, such as .., whose
                        // canonical path is the folder's parent. The thrown IOException is caught
                        // below, which clears file.
                        if (!file.canonicalPath.startsWith(cache.canonicalPath + File.separator)) {
                            `is`.close()
                            throw IOException("Invalid display name: $name")
                        }
                        // A failed copy clears file, so null is returned and the next strategy
                        // runs.
                        if (!FileCopyUtils.copyFile(`is`, file)) {
                            file = null
                        }
                        try {
                            `is`.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    } catch (e: IOException) {
                        file = null
                        e.printStackTrace()
                    }
                }
                returnCursor.close()
            }
        }

        return file?.absolutePath
    }

    fun uriToFilePath(uri: Uri): String? {
        // For content Uris the copy-based strategy runs first, so a returned path usually points
        // into the app cache. The provider and _data lookups run only after it returns null.
        return uriToFilePathApi29(uri) ?: uriToFilePathApi19_28(uri) ?: uriToFilePathApi19(uri)
    }
}
