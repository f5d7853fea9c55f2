/*
 * Fetches the finished file for one attachment. When a file is found, it sets the export view
 * model's content to a single-file export with the file, the attachment and its CA-signed flag.
 */
package com.nj.wellsign.features.main.files

import com.nj.wellsign.features.export.ExportContent
import com.nj.wellsign.features.export.ExportUiState
import com.nj.wellsign.features.export.ExportViewModel
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.thirdparty.parse.parseRepository

/**
 * 加载附件对应的文件并更新导出状态
 */
class LoadExportFileEffect(
    private val attachment: Attachment,
    private val model: ExportViewModel,
) {
    suspend fun load() {
        // A null objectId is looked up as an empty string. A null result ends load without
        // touching the UI state.
        val file = parseRepository.getByIdWithSessionToken(FileType.Finished, attachment.objectId ?: "") ?: return

        model.updateUiState { it: ExportUiState ->// 更新导出内容
            it.copy(ExportContent.SingleFile(file, attachment, attachment.caSigned))
        }
    }
}
