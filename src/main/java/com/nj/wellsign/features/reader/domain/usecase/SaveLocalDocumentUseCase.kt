/*
 * Copies a file from a filesystem path into a content URI on the IO dispatcher. It returns true
 * once the bytes are copied, and false when the content resolver gives no output stream for the
 * URI.
 */
package com.nj.wellsign.features.reader.domain.usecase

import android.net.Uri
import com.jallavio.framework.global.AppHelper
import java.io.FileInputStream
import java.io.OutputStream
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveLocalDocumentUseCase @Inject constructor() {

    suspend operator fun invoke(documentUri: Uri, source: String) = withContext(Dispatchers.IO) {
        val inputStream = FileInputStream(source)
        val outputStream = AppHelper.application.contentResolver.openOutputStream(documentUri)
            ?: return@withContext false.also { inputStream.close() }
        inputStream.copyFileData(outputStream)
        return@withContext true
    }

    private fun FileInputStream.copyFileData(outputStream: OutputStream) {
        outputStream.use { outputStream ->
            this.use { inputStream ->
                inputStream.copyTo(outputStream)
            }
        }
    }

}
