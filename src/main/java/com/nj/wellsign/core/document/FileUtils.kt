package com.nj.wellsign.core.document

import android.net.Uri
import com.nj.wellsign.core.utils.ov.FileUriUtils
import java.io.File

/**
 * Files behind the URIs that other apps hand over.
 */
object FileUtils {

    /** The file a file: or content: [uri] points at (its path may not exist). */
    fun getFile(uri: Uri): File = File(uri.path?.takeIf { uri.scheme == "file" } ?: FileUriUtils.uriToFilePath(uri).orEmpty())
}
