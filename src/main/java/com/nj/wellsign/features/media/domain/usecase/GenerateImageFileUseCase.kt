package com.nj.wellsign.features.media.domain.usecase

import android.content.Context
import android.graphics.Bitmap
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.FileUtils
import com.nj.wellsign.features.media.domain.data.MediaPhoto
import com.nj.wellsign.features.media.domain.data.MediaSpec
import com.nj.wellsign.features.media.domain.data.isInsertImage
import com.nj.wellsign.features.media.domain.data.isTemplate
import com.nj.wellsign.features.media.domain.utils.MediaTransformUtils
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.luck.picture.lib.entity.LocalMedia
import directory.MediaDirs
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import storage.FileStorage

/**
 * 生成图片/PDF文件的用例
 *
 * 根据不同的拍摄模式，
 * 生成对应的不同格式的文件（PDF或图片）
 */
class GenerateImageFileUseCase @Inject constructor() {

    /**
     * 构建 PDF 输出路径
     *
     * @param context 上下文
     * @param importFileName PDF文件名（不含扩展名）
     * @return 沙盒中的PDF文件路径
     */
    private fun buildSandboxPdfPath(context: Context, importFileName: String): String =
        "${context.cacheDir.path}/$importFileName.pdf"

    /**
     * 保存模板图片并生成对应的媒体对象
     *
     * @param context 上下文
     * @param photo 媒体照片对象
     * @return 保存后的图片对应的媒体对象
     */
    private fun createTemplateLocalMedia(context: Context, photo: MediaPhoto): LocalMedia {
        val defaultImageFileName = MediaTransformUtils.getDefaultImageFileName()
        val path = FileStorage[context, MediaDirs.imageDir, defaultImageFileName]
        // PNG is lossless, so the quality of 100 has no effect. The final false tells ImageUtils
        // not to recycle photo.current, so the bitmap stays usable after saving.
        val saveSuccess = ImageUtils.save(
            photo.current,
            path,
            Bitmap.CompressFormat.PNG,
            100,
            false,
        )
        // A failed save throws, and the exception reaches the caller of invoke.
        if (!saveSuccess) {
            throw IllegalStateException("出错了，图片保存失败")
        }
        return LocalMedia.generateLocalMedia(context, path)
    }

    /**
     * 生成PDF文件
     *
     * @param context 上下文
     * @param pdfPath PDF保存路径
     * @param photos 照片列表
     * @return 生成PDF的媒体对象，失败时抛出异常
     */
    private fun generatePdfLocalMedia(
        context: Context,
        pdfPath: String,
        photos: List<MediaPhoto>,
    ): LocalMedia {
        // Photos with a null current bitmap are skipped, so the PDF can have fewer pages than the
        // photo list. For example, 3 photos with 1 null give 2 pages.
        val images = photos.mapNotNull { photo -> photo.current }
        val pdfSuccess = WellSign.bitmap2PDF(pdfPath, images)

        // Success needs both the SDK flag and the FileUtils.isFileExists check on the output path.
        if (!pdfSuccess || !FileUtils.isFileExists(pdfPath)) {
            throw IllegalStateException("出错了，文件生成失败")
        }
        return LocalMedia.generateLocalMedia(context, pdfPath)
    }

    /**
     * 执行文件生成逻辑
     *
     * @param context 上下文
     * @param photos 照片列表
     * @param currentSpec 当前的拍摄模式
     * @param importFileName PDF文件名（不含扩展名）
     * @return 生成的媒体对象
     */
    suspend operator fun invoke(
        context: Context,
        photos: List<MediaPhoto>,
        currentSpec: MediaSpec,
        importFileName: String,
    ): LocalMedia = withContext(Dispatchers.IO) {
        // The path is built on every call but is used only by the PDF branch.
        val pdfPath = buildSandboxPdfPath(context, importFileName)

        // Branch order decides the output. Insert-image is checked first, then template, then
        // CaptureVariant. Any other spec produces a PDF.
        return@withContext when {
            // photos.first() throws on an empty list. This applies to the template and
            // CaptureVariant branches too.
            currentSpec.isInsertImage() -> photos.first().media  // 插入图片：直接返回媒体
            currentSpec.isTemplate() -> createTemplateLocalMedia(context, photos.first())  // 模板：保存为图片
            // Only the first photo is saved, so any others are ignored.
            currentSpec is MediaSpec.CaptureVariant -> createTemplateLocalMedia(context, photos.first())
            else -> generatePdfLocalMedia(context, pdfPath, photos)  // PDF模式：生成PDF
        }
    }
}
