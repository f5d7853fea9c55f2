package com.nj.wellsign.features.export

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.blankj.utilcode.util.FileUtils
import com.nj.wellsign.core.model.FileFormat

/**
 * Activity result contract that opens the system document creator for an export's file and returns
 * the same request with the chosen URI. createIntent must run before parseResult, because
 * parseResult copies the request that createIntent stores. Only single-file and certificate-report
 * contents are accepted.
 */
class SaveToLocal : ActivityResultContract<ExportRequest.SaveToLocalStorage, ExportRequest.SaveToLocalStorage>() {

    /**
     * Set in createIntent; calling parseResult on an instance that never ran createIntent throws.
     */
    private lateinit var request: ExportRequest.SaveToLocalStorage

    override fun createIntent(context: Context, input: ExportRequest.SaveToLocalStorage): Intent {
        request = input
        val attachment = when (val currentContent = request.content) {
            is ExportContent.SingleFile -> currentContent.attachment
            is ExportContent.CertificateReport -> currentContent.attachment
            else -> throw IllegalArgumentException("Unknown export content type")
        }
        if (FileUtils.isFileExists(attachment.localUrl)) {
            val fileFormat = FileFormat.fromUrl(attachment.localUrl!!)
            val mimeType = fileFormat.mimeType
            val fileName = attachment.fileName
            return Intent(Intent.ACTION_CREATE_DOCUMENT)
                .setType(mimeType)
                .putExtra(Intent.EXTRA_TITLE, fileName)
        }
        // When the local file is missing, an empty intent is returned that has no
        // document-creation action.
        return Intent()
    }

    override fun parseResult(resultCode: Int, intent: Intent?): ExportRequest.SaveToLocalStorage {
        // On cancel or failure the destination becomes null, which SaveToLocalTask treats as a
        // cancellation.
        val x = if (resultCode == Activity.RESULT_OK) intent else null
        return request.copy(destinationFileUri = x?.data)
    }

}
