package com.nj.wellsign.features.pdfeditor.ov

import com.jallavio.framework.ktx.copy
import java.io.FileInputStream

// Copies the file at sourcePath to targetPath and reports whether it succeeded.
class CopyFileLambda(private val sourcePath: String, private val targetPath: String) {
    /**
     * FileInputStream throws FileNotFoundException here when sourcePath is missing, so copy is
     * never reached.
     */
    operator fun invoke() = FileInputStream(sourcePath).copy(targetPath)
}
