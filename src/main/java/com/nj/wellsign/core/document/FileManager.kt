package com.nj.wellsign.core.document

import com.nj.wellsign.core.manager.AppDirectoryManager
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * Backup copies of the documents that other apps hand over: they go to
 * <root>/Documents/thirdParty, under their own file name.
 */
object FileManager {

    private const val THIRD_PARTY_DIR = "Documents/thirdParty"

    /** Where the backup of the document at [filePath] goes (the folder is created). */
    fun createThirdPartyDocumentPath(filePath: String): String {
        val folder = File(AppDirectoryManager.rootDir, THIRD_PARTY_DIR).apply { mkdirs() }
        return File(folder, File(filePath).name).path
    }

    /**
     * Copies [input] into [destination], replacing it; [available] tells how many bytes the stream
     * holds, which sizes the copy buffer.
     */
    fun copyFileUseStream(input: InputStream, destination: File, available: (InputStream) -> Int) {
        destination.parentFile?.mkdirs()
        val bufferSize = available(input).coerceIn(8 * 1024, 1024 * 1024)
        FileOutputStream(destination).use { output -> input.copyTo(output, bufferSize) }
    }

    /** A copy of [file] named [name] in the third-party folder, or null when it cannot be made. */
    fun createFileCopy(file: File, name: String): File? = runCatching {
        val copy = File(createThirdPartyDocumentPath(name))
        file.copyTo(copy, overwrite = true)
    }.getOrNull()
}
