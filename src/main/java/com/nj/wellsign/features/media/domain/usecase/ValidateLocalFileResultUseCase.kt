/*
 * Turns a file-pick ActivityResult into a LocalFileResult: Cancel, Error, Success wrapping a
 * LocalMedia, or NoneSupport. invoke works on the IO dispatcher. It resolves the picked URI to an
 * existing local path with a non-empty name, then branches on MediaSpec and on the format read
 * from the path. Images not being inserted as images are first converted to a PDF in the cache
 * directory, and that PDF is what Success carries.
 */
package com.nj.wellsign.features.media.domain.usecase

import android.app.Activity
import android.content.Context

import com.blankj.utilcode.util.FileUtils
import com.jallavio.framework.ktx.format
import com.jallavio.framework.model.DateFormatPattern
import com.nj.wellsign.core.model.FileFormat
import com.nj.wellsign.core.utils.ov.FileUriUtils
import com.nj.wellsign.features.media.domain.data.LocalFileResult
import com.nj.wellsign.features.media.domain.data.MediaSpec
import com.nj.wellsign.features.media.domain.data.isInsertImage
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign



import java.util.Date

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import com.luck.picture.lib.entity.LocalMedia

import androidx.activity.result.ActivityResult

class ValidateLocalFileResultUseCase @Inject constructor() {

    /**
     * The checks run in a fixed order and the first one that fails decides the result, so a
     * cancelled pick is never reported as an error.
     */
    suspend operator fun invoke(
        context: Context,
        mediaSpec: MediaSpec,
        result: ActivityResult?
    ): LocalFileResult = withContext(Dispatchers.IO) {
        if (result == null || result.resultCode != Activity.RESULT_OK) {
            return@withContext LocalFileResult.Cancel
        }

        val data = result.data ?: return@withContext LocalFileResult.Cancel

        // 获取文件路径
        val path = try {
            FileUriUtils.uriToFilePath(data.data!!) ?: ""
        } catch (e: Exception) {
            return@withContext LocalFileResult.Error(e.message ?: "获取文件路径失败")
        }

        if (!FileUtils.isFileExists(path)) {
            return@withContext LocalFileResult.Error("获取文件路径失败")
        }

        // 获取文件名
        val fileName = path.let { p ->
            (if (-1 != p.indexOf("/") && p.indexOf("/") < p.length) p.substringAfterLast("/", "") else "")
                .substringBeforeLast(".", "")
        }

        if (fileName.isEmpty()) {
            return@withContext LocalFileResult.Error("获取文件名称失败")
        }

        // Sign-flow attachments are accepted in any format and any size once the path and name
        // checks pass.
        when (mediaSpec) {
            is MediaSpec.SignFlowAttachment ->
                return@withContext LocalFileResult.Success(LocalMedia.generateLocalMedia(context, path))
            else -> { /* continue below */ }
        }

        val fileFormat = FileFormat.fromUrl(path)

        // Order matters here. The PDF and OFD branches come before the generic branch so that
        // their own size limits apply. Images are caught before the generic branch so that they
        // get converted instead of passed through.
        when {
            mediaSpec.isInsertImage() && fileFormat.isImage() -> {
                return@withContext LocalFileResult.Success(LocalMedia.generateLocalMedia(context, path))
            }

            fileFormat.isPdf() -> {
                // 104857600 is 100 × 1024 × 1024 bytes; a file of exactly that length is still
                // accepted.
                if (FileUtils.getLength(path) > 104857600L) {
                    return@withContext LocalFileResult.Error("暂不支持导入大于100M的pdf文件")
                }
                return@withContext LocalFileResult.Success(LocalMedia.generateLocalMedia(context, path))
            }

            fileFormat.isOfd() -> {
                // 31457280 is 30 × 1024 × 1024 bytes, the same limit the generic branch uses.
                if (FileUtils.getLength(path) > 31457280L) {
                    return@withContext LocalFileResult.Error("暂不支持导入大于30M的ofd文件")
                }
                return@withContext LocalFileResult.Success(LocalMedia.generateLocalMedia(context, path))
            }

            fileFormat.isImage() -> {
                val pdfPath = buildImageToPdfPath(context)
                val inputList = listOf(path)
                if (WellSign.image2PDF(pdfPath, inputList, false).not()) {
                    return@withContext LocalFileResult.Error("图片转PDF失败")
                }
                return@withContext LocalFileResult.Success(LocalMedia.generateLocalMedia(context, pdfPath))
            }

            // Covers every other FileFormat value, so NoneSupport is reached only by a format
            // outside FileFormat.entries.
            fileFormat in FileFormat.entries -> {
                if (FileUtils.getLength(path) > 31457280L) {
                    return@withContext LocalFileResult.Error("暂不支持导入大于30M的${fileFormat.extension}文件")
                }
                return@withContext LocalFileResult.Success(LocalMedia.generateLocalMedia(context, path))
            }

            else -> return@withContext LocalFileResult.NoneSupport
        }
    }

    /**
     * The file is named after the current time formatted with DATE_TIME_DOT, so conversions that
     * format to the same timestamp share one path.
     */
    private fun buildImageToPdfPath(context: Context): String {
        val timeStr = Date().format(DateFormatPattern.DATE_TIME_DOT)
        return "${context.cacheDir.path}/图片转PDF_${timeStr}.pdf"
    }
}
