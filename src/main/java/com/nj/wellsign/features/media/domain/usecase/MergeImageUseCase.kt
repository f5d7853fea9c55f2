package com.nj.wellsign.features.media.domain.usecase

import com.jallavio.framework.global.AppHelper
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 合并图片 UseCase — 将多张图片合并为单个 PDF 文件。
 *
 * 合并后的文件保存至内部缓存目录下的同名 PDF 文件中。
 */
class MergeImageUseCase @Inject constructor() {

    /** 构建输出文件路径：缓存目录 / {fileName}.pdf */
    private fun buildOutputPath(fileName: String): String =
        File(AppHelper.application.cacheDir, "$fileName.pdf").absolutePath

    /** 将 [imageList] 中的图片路径合并输出到 [outputPath]。 */
    private fun mergeImagesToPdf(
        imageList: List<String>,
        outputPath: String,
    ): Boolean {
        // Inputs are file paths, not bitmaps. Only the SDK's boolean is reported back.
        return WellSign.image2PDF(outputPath, imageList, false)
    }

    /**
     * 执行合并。
     *
     * @param fileName 输出文件名（不含扩展名）
     * @param imageList 待合并的图片路径列表
     * @return 输出 PDF 文件路径，失败返回 null
     */
    suspend operator fun invoke(
        fileName: String,
        imageList: List<String>,
    ): String? = withContext(Dispatchers.IO) {
        // The output name is fixed by fileName, so the same fileName always targets the same cache
        // file.
        val outputPath = buildOutputPath(fileName)
        val success = mergeImagesToPdf(imageList, outputPath)
        // Only the SDK flag decides the result. The file's existence is not checked here.
        if (success) outputPath else null
    }
}
