/*
 * Packs a list of files into a new zip archive with zip4j. Each entry's name comes from an
 * optional preferred name and the source file's own name. zipFiles drops anything that is not a
 * regular file and clears any existing archive. It then asks buildUniqueEntryName for each file's
 * entry name; that method normalizes the name through normalizeEntryName and checks it against the
 * names already recorded. Each chosen name is recorded before the next file is handled, so later
 * files see it.
 */
package com.nj.wellsign.core.utils

import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ZipParameters
import java.io.File
import java.io.IOException

object ZipArchiveUtils {

    /**
     * 取首选名称的文件名部分，扩展名与原文件不一致时改用原文件的扩展名（小写）
     */
    private fun normalizeEntryName(preferredEntryName: String?, fallbackFileName: String): String {
        // Keeps only the last path segment of the preferred name, with backslashes treated as
        // separators, so "C:\docs\report.txt" becomes "report.txt"; a null name becomes empty.
        val preferred = preferredEntryName
            ?.trim()
            ?.replace('\\', '/')
            ?.substringAfterLast('/')
            .orEmpty()
        val fallbackExt = fallbackFileName.substringAfterLast('.', "")
        // A blank preferred name returns the fallback name exactly as given, without lowercasing
        // its extension.
        if (preferred.isBlank()) return fallbackFileName

        val dotIndex = preferred.lastIndexOf('.')
        // A dot at index 0 or at the very end is not treated as an extension, so ".env" with
        // fallback "scan.pdf" falls to the else branch and becomes ".env.pdf".
        val hasPreferredExt = dotIndex > 0 && dotIndex < preferred.lastIndex
        return when {
            // A different extension is replaced: "report.txt" with fallback "scan.PDF" gives
            // "report.pdf". A matching extension keeps its own case, so "report.PDF" stays
            // unchanged.
            hasPreferredExt -> if (fallbackExt.isNotBlank() &&
                !preferred.substring(dotIndex + 1).equals(fallbackExt, ignoreCase = true)
            ) {
                "${preferred.substring(0, dotIndex)}.${fallbackExt.lowercase()}"
            } else {
                preferred
            }
            fallbackExt.isBlank() -> preferred
            else -> "$preferred.${fallbackExt.lowercase()}"
        }
    }

    internal fun buildUniqueEntryName(
        preferredEntryName: String?,
        fallbackFileName: String,
        usedEntryNames: Set<String>
    ): String {
        val baseName = normalizeEntryName(preferredEntryName, fallbackFileName)
        // The comparison ignores case, so "Report.pdf" clashes with a recorded "report.pdf".
        if (!usedEntryNames.any { it.equals(baseName, ignoreCase = true) }) {
            return baseName
        }

        // 重名时在扩展名前追加 (2)、(3)…
        val dotIndex = baseName.lastIndexOf('.')
        val hasExtension = dotIndex > 0 && dotIndex < baseName.lastIndex
        val stem = if (hasExtension) baseName.substring(0, dotIndex) else baseName
        val extension = if (hasExtension) baseName.substring(dotIndex) else ""
        // Numbering starts at 2, so with "a.pdf" and "a(2).pdf" already used the loop returns
        // "a(3).pdf". Each probe scans the whole set, and because the set is finite a free number
        // is always reached.
        var index = 2
        while (true) {
            val candidate = "$stem($index)$extension"
            if (!usedEntryNames.any { it.equals(candidate, ignoreCase = true) }) {
                return candidate
            }
            index++
        }
    }

    @Throws(IOException::class)
    fun zipFiles(sourceFiles: List<ZipSourceFile>, zipFilePath: String): Boolean {
        // Returns false instead of throwing when there is nothing to add or no target path, and in
        // that case no archive is touched.
        if (sourceFiles.isEmpty() || zipFilePath.isBlank()) return false

        val validFiles = sourceFiles.filter { it.file.isFile }
        if (validFiles.isEmpty()) return false

        val zipFile = File(zipFilePath)
        zipFile.parentFile?.mkdirs()
        // Deleting first means the archive holds only this call's entries; a failed delete is
        // reported as an IOException.
        if (zipFile.exists() && !zipFile.delete()) {
            throw IOException("删除旧压缩文件失败: $zipFilePath")
        }

        val archiver = ZipFile(zipFile)
        val usedEntryNames = linkedSetOf<String>()
        validFiles.forEach { sourceFile ->
            val entryName = buildUniqueEntryName(
                preferredEntryName = sourceFile.preferredEntryName,
                fallbackFileName = sourceFile.file.name,
                usedEntryNames = usedEntryNames
            )
            // Recording the name here, before the next iteration, is what stops later files from
            // reusing it.
            usedEntryNames.add(entryName)
            archiver.addFile(sourceFile.file, ZipParameters().apply {
                fileNameInZip = entryName
            })
        }
        return true
    }
}
