/*
 * Asks the file API, on the IO dispatcher, for the preview URL of an attachment URL.
 */
package com.nj.wellsign.features.reader.domain.usecase

import com.nj.wellsign.core.network.manager.ApiManger
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取附件预览URL用例
 */
class GetAttachmentPreviewUrlUseCase @Inject constructor(
) {
    /**
     * 获取附件预览URL
     * @param url 附件URL
     */
    suspend operator fun invoke(url: String): String {
        return withContext(Dispatchers.IO) {
            val result = ApiManger.fileApiService.previewAttachment(url)

            // Only code 0 with non-null data counts as success. Any other response throws a
            // Throwable carrying the server's msg.
            if (result.code == 0 && result.data != null) {
                result.data.previewUrl
            } else {
                throw Throwable(result.msg)
            }
        }
    }
}
