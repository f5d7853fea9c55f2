/*
 * Packs the attachments of a merged-files request into one zip in the user compression folder. It
 * then hands the zip to the share target that matches the request type. Each attachment's local
 * path is resolved, with a suffix swap for OFD sources. Missing files are skipped, and a zip
 * failure throws before anything is shared.
 */
package com.nj.wellsign.features.export

import com.nj.wellsign.core.document.mkFolder
import com.nj.wellsign.core.document.replaceSuffix
import com.nj.wellsign.core.manager.AppDirectoryManager
import com.nj.wellsign.core.utils.ZipArchiveUtils
import com.nj.wellsign.core.utils.ZipSourceFile
import com.nj.wellsign.thirdparty.parse.Attachment
import java.io.File
import java.util.Locale

internal class ZipShareFlow(
    private val request: ExportRequest,
    private val model: ExportViewModel
) {
    suspend fun run() {
        // The cast throws if the content is not MergedFiles.
        val mergedFiles = request.content as ExportContent.MergedFiles
        val attachments = mergedFiles.attachments
        // first() throws on an empty list; for example, "a.pdf" with 3 attachments gives "a.pdf" +
        // "等" + "3" + "个文件".
        val zipName = attachments.first().fileName + "等" + attachments.size + "个文件"
        val zipFolder = AppDirectoryManager.getUserCompressionDir()
        if (zipFolder.mkFolder() == null) throw Throwable("创建文件夹出错了")
        // The folder and name are joined by plain concatenation, with no separator added here.
        val savePath = zipFolder + zipName + ".zip"
        val zipSourceFiles = mutableListOf<ZipSourceFile>()

        attachments.forEach { item ->
            model.getExportingAttachment(item)
            // If the ossUrl extension is "ofd" in any case, localUrl passes through
            // replaceSuffix("ofd"). The Elvis fallback returns plain localUrl when there is no
            // ossUrl or the block yields null.
            val url = item.ossUrl?.let { url ->
                val dotIndex = url.lastIndexOf('.')
                // A URL with no dot, or with a dot as its last character, has no extension.
                val fileExtension = if (dotIndex == -1 || dotIndex == url.lastIndex) {
                    null
                } else {
                    // Everything after the last dot, lowercased. For example, "x.OFD" gives
                    // "ofd".
                    url.substring(dotIndex + 1).lowercase(Locale.ROOT)
                }
                if (fileExtension == "ofd") item.localUrl?.replaceSuffix("ofd") else item.localUrl
            } ?: item.localUrl
            // Null paths and files that do not exist are dropped silently, so the zip can hold
            // fewer entries than there are attachments.
            val file = url?.let { path -> File(path) }?.takeIf { file -> file.exists() }
            if (file != null) {
                zipSourceFiles.add(ZipSourceFile(file, item.fileName))
            }
        }

        if (!ZipArchiveUtils.zipFiles(zipSourceFiles, savePath)) throw Throwable("文件压缩失败")

        // Only these three request types share the zip; any other type writes it without sharing.
        if (request is ExportRequest.ShareToExternalApps) {
            model.shareToExternalApps(
                Attachment(fileName = zipName, localUrl = savePath)
            )
        } else if (request is ExportRequest.ShareToWechat) {
            model.shareToWechat(
                Attachment(fileName = zipName, localUrl = savePath)
            )
        } else if (request is ExportRequest.ShareToTencentQQ) {
            model.shareToQQ(
                Attachment(fileName = zipName, localUrl = savePath)
            )
        }
    }
}
