package com.nj.wellsign.features.export

import com.nj.wellsign.features.signflow.SignFlowAttachment
import com.nj.wellsign.thirdparty.parse.Attachment
import com.parse.ParseObject

/**
 * Content to be exported or shared.
 * Supports single files and merged files.
 */
sealed interface ExportContent {
    /**
     * Single file from file management.
     */
    data class SingleFile(
        val fileObject: ParseObject,
        val attachment: Attachment,
        val realNameState: Boolean,
    ) : ExportContent

    /**
     * Single file from sign flow (SignFlowAttachment).
     */
    data class SingleFlowAttachment(
        val attachment: SignFlowAttachment,
    ) : ExportContent

    /**
     * Multiple attachments to be merged into a single PDF.
     */
    data class MergedFiles(
        val attachments: List<Attachment> = emptyList(),
    ) : ExportContent

    /**
     * Multiple sign flow attachments to be merged into a single PDF.
     */
    data class MergedFlowAttachments(
        val attachments: List<SignFlowAttachment>,
    ) : ExportContent

    /**
     * Certificate report export.
     */
    data class CertificateReport(
        val fileObject: ParseObject,
        val attachment: Attachment,
        val realNameState: Boolean,
    ) : ExportContent
}
