/*
 * Merges several Parse-backed files into one PDF on the IO dispatcher. Each file's path comes from
 * its localUrl property, and image files are converted to PDF first. The paths and each file's
 * password are passed in matching order to WellSign.joinPdf, and its String result is returned.
 */
package com.nj.wellsign.features.reader.domain.usecase

import com.nj.wellsign.core.document.ImageDocuments
import com.nj.wellsign.core.model.FileFormat
import com.nj.wellsign.thirdparty.parse.getAdditionalProperty
import com.nj.wellsign.young.wellsignsdk.entrance.WellSign
import com.parse.ParseObject
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 合并文件
 */
class MergeFileUseCase @Inject constructor(
) {
    suspend operator fun invoke(
        originFile: ParseObject,
        mergeFileList: List<ParseObject>
    ): String {
        return withContext(Dispatchers.IO) {
            // 批量转换图片文件路径
            val editPdfList = mergeFileList.map { file ->
                if (!(file.getAdditionalProperty("localUrl") as String?).isNullOrEmpty() &&
                    FileFormat.fromUrl((file.getAdditionalProperty("localUrl") as String?)!!).isImage()
                ) {
                    ImageDocuments.image2PdfForMerging(
                        mutableListOf((file.getAdditionalProperty("localUrl") as String?)!!)
                    )
                } else {
                    file.getAdditionalProperty("localUrl") as String?
                }
            }

            // 提取密码列表
            val pwdList = mergeFileList
                .map { it.getString("pwd") ?: "" }

            // 执行合并
            WellSign.joinPdf(
                "[合并]${originFile.getString("fileName")}",
                editPdfList.toTypedArray(),
                pwdList.toTypedArray()
            )
        }
    }
}
