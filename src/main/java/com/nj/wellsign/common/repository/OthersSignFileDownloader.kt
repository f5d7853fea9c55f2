/*
 * Downloads files that others have signed: the file service supplies an OSS path, that object is
 * copied into the others-sign document folder, and the local path is returned. A single attachment
 * is requested by its objectId alone; several are sent as a JSON list of objectId and sequenceId
 * pairs and stored as one ZIP-format file.
 */
package com.nj.wellsign.common.repository

import com.blankj.utilcode.util.FileUtils
import com.jallavio.framework.ktx.toJson
import com.nj.wellsign.core.document.DocumentDispatchers
import com.nj.wellsign.core.document.OthersSignDocuments
import com.nj.wellsign.core.manager.TokenManager
import com.nj.wellsign.core.model.FileFormat
import com.nj.wellsign.core.network.manager.ApiManger
import com.nj.wellsign.features.signflow.DownloadOthersSignFileRequest
import com.nj.wellsign.thirdparty.parse.Attachment

class OthersSignFileDownloader(private val attachments: List<Attachment>) {

  /** 下载他人签署的文件 */
  suspend operator fun invoke(): String {

    val response =
      when {
        attachments.size == 1 -> {
          // The !! throws a NullPointerException when this attachment's objectId is null.
          ApiManger.fileApiService.downloadOthersSignFile(attachments[0].objectId!!)
        }

        else -> {
          ApiManger.fileApiService.downloadOthersSignFile(
            DownloadOthersSignFileRequest(
                attachments.map {
                  mapOf("objectId" to it.objectId, "sequenceId" to it.sequenceId)
                }
                    .toJson()
            )
                .asHashMap()
          )
        }
      }

    if (response.code != 0 || response.data == null) {
      throw Throwable(response.msg)
    }
    val data = response.data

    // 下载OSS文件
    val ossPath = data.ossPath

    // 文件名：单个文件用原名，多个文件打包为 zip
    val fileName =
      when {
        // For three attachments whose first fileName is a, the name becomes a_等3个文件.
        attachments.size == 1 -> attachments[0].fileName
        else -> attachments[0].fileName + "_等${attachments.size}个文件"
      }
    val fileFormat =
      when {
        attachments.size > 1 -> FileFormat.ZIP
        else -> FileFormat.PDF
      }
    val fileIconPath =
      "${DocumentDispatchers.othersSign.createDocumentFolder()}/${fileName}.${fileFormat.extension}"

    // Whether the download worked is judged afterwards only by whether a file exists at
    // fileIconPath.
    DocumentDispatchers.draftBox.downloadAliyunOssObject(
        TokenManager.bucketName ?: "",
        OthersSignDocuments.ensureOssUrlRelative(ossPath),
        fileIconPath,
        false
    )

    // The local path is returned only when the file exists; otherwise the download fails.
    if (FileUtils.isFileExists(fileIconPath)) {
      return fileIconPath
    } else {
      throw Throwable("出错了，下载文件失败")
    }
  }
}
