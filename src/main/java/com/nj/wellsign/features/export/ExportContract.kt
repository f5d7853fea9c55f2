/*
 * Derives values from an export request's content: the attachment, file object and real-name flag
 * exist only for single-file or certificate-report content, so these getters return a Result that
 * fails with IllegalArgumentException for any other content instead of throwing. withAttachment
 * rebuilds a request around a swapped attachment, deduction picks the charge an export incurs, and
 * isShareRequest groups the four direct share actions.
 */
package com.nj.wellsign.features.export

import com.nj.wellsign.features.consume.Deduction
import com.nj.wellsign.thirdparty.parse.Attachment
import com.parse.ParseObject

/**
 * Get the attachment from the export content (single file or certificate report)
 */
val ExportRequest.attachment: Result<Attachment>
    get() =
        runCatching {
            // runCatching turns the exception for merged or sign-flow content into Result.failure,
            // so callers must check the result rather than catch.
            when (val c = content) {
                is ExportContent.SingleFile -> c.attachment
                is ExportContent.CertificateReport -> c.attachment
                else -> throw IllegalArgumentException("Unknown export content type")
            }
        }

/**
 * Get the file object from the export content
 */
val ExportRequest.fileObject: Result<ParseObject>
    get() =
        runCatching {
            // Accepts the same two content kinds as attachment; a new content type needs handling
            // in all three getters to stay consistent.
            when (val c = content) {
                is ExportContent.SingleFile -> c.fileObject
                is ExportContent.CertificateReport -> c.fileObject
                else -> throw IllegalArgumentException("Unknown export content type")
            }
        }

/**
 * Get the real name state from the export content
 */
val ExportRequest.realNameState: Result<Boolean>
    get() =
        runCatching {
            when (val c = content) {
                is ExportContent.SingleFile -> c.realNameState
                is ExportContent.CertificateReport -> c.realNameState
                else -> throw IllegalArgumentException("Unknown export content type")
            }
        }

/**
 * Create a copy of the request with a new attachment
 */
fun ExportRequest.withAttachment(attachment: Attachment): ExportRequest {
    // Any other content kind returns the original request unchanged, so the passed attachment is
    // silently ignored.
    val newContent =
        when (val c = content) {
            is ExportContent.SingleFile -> c.copy(attachment = attachment)
            is ExportContent.CertificateReport -> c.copy(attachment = attachment)
            else -> return this
        }
    // Each subtype needs its own copy call; this when has no else, so it only compiles while every
    // ExportRequest subtype is listed here.
    return when (this) {
        is ExportRequest.ShareToWechat -> copy(content = newContent)
        is ExportRequest.ShareToTencentQQ -> copy(content = newContent)
        is ExportRequest.ShareToContacts -> copy(content = newContent)
        is ExportRequest.ShareToExternalApps -> copy(content = newContent)
        is ExportRequest.SendByEmail -> copy(content = newContent)
        is ExportRequest.SaveToLocalStorage -> copy(content = newContent)
        is ExportRequest.SaveToGallery -> copy(content = newContent)
        is ExportRequest.CopyDownloadLink -> copy(content = newContent)
        is ExportRequest.PrintDocument -> copy(content = newContent)
        is ExportRequest.MoveToFinishedFiles -> copy(content = newContent)
        is ExportRequest.OpenPdfEditor -> copy(content = newContent)
        is ExportRequest.ShareScannedFile.ToWeChat -> copy(content = newContent)
        is ExportRequest.ShareScannedFile.ToTencentQQ -> copy(content = newContent)
        is ExportRequest.ShareScannedFile.ToExternalApps -> copy(content = newContent)
    }
}

/**
 * Get the required deduction for this export request
 */
val ExportRequest.deduction: Deduction
    get() =
        when {
            // Checked first, so content wins over action: a MoveToFinishedFiles request carrying a
            // CertificateReport is charged ExportReport, not MoveFile.
            content is ExportContent.CertificateReport -> Deduction.ExportReport
            // Reached only for non-report content; every remaining request, merged ones included,
            // is charged ExportFile.
            this is ExportRequest.MoveToFinishedFiles -> Deduction.MoveFile
            else -> Deduction.ExportFile
        }

/**
 * Check if this request is a share type action
 */
fun ExportRequest.isShareRequest(): Boolean =
    this is ExportRequest.ShareToWechat ||
        this is ExportRequest.ShareToTencentQQ ||
        this is ExportRequest.ShareToExternalApps ||
        this is ExportRequest.ShareToContacts
