package com.nj.wellsign.features.pdfeditor

import com.jallavio.framework.ktx.fileSize
import com.nj.wellsign.core.document.DocumentDispatchers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

data class PdfCompressionContext(
    var objectId: String = "",
    var password: String = "",
    var backupOriginal: Boolean = false,
    /**
     * 源文件
     */
    var originPath: String? = null,
    /**
     * 压缩后的文件
     */
    var compressedPath: String? = null
) {

    /**
     * Any existing file with this name in the "cache" folder is deleted first, so the returned
     * file is always new and empty. A null fileName yields "null.pdf". Runs on the IO dispatcher.
     */
    suspend fun createCompressFile(fileName: String?): File {
        return withContext(Dispatchers.IO) {
            val parent = DocumentDispatchers.PDF.createDocumentFolder("cache")
            val file = File(parent, "${fileName}.pdf")
            if (file.exists()) {
                file.delete()
            }
            file.createNewFile()
            return@withContext file
        }
    }

    val success: Boolean
        get() {
            val sourceFilePath = originPath
            val compressFilePath = compressedPath
            if (sourceFilePath != null && compressFilePath != null) {
                val sourceFile = File(sourceFilePath)
                val compressFile = File(compressFilePath)
                // Both files must be strictly smaller by length and differ by fileSize. A
                // shrink too small to change fileSize counts as failure, and so does a missing
                // path.
                return compressFile.length() < sourceFile.length() && sourceFile.fileSize != compressFile.fileSize
            }
            return false
        }
}
