/*
 * Models each export or share action as a sealed hierarchy, so the compiler can check that a
 * `when` over ExportRequest covers every case. Every variant carries the ExportContent it acts on.
 */
package com.nj.wellsign.features.export

import android.net.Uri
import com.nj.wellsign.features.main.directory.Contact

/**
 * Adding a variant here forces every exhaustive `when` on this type to handle it.
 */
sealed interface ExportRequest {
    val content: ExportContent

    data class SaveToGallery(
        override val content: ExportContent
    ) : ExportRequest

    /**
     * destinationFileUri defaults to null, so callers may leave out a destination.
     */
    data class SaveToLocalStorage(
        override val content: ExportContent,
        val destinationFileUri: Uri? = null
    ) : ExportRequest

    data class MoveToFinishedFiles(
        override val content: ExportContent
    ) : ExportRequest

    data class PrintDocument(
        override val content: ExportContent
    ) : ExportRequest

    data class OpenPdfEditor(
        override val content: ExportContent
    ) : ExportRequest

    data class SendByEmail(
        override val content: ExportContent
    ) : ExportRequest

    data class CopyDownloadLink(
        override val content: ExportContent
    ) : ExportRequest

    data class ShareToWechat(
        override val content: ExportContent
    ) : ExportRequest

    data class ShareToTencentQQ(
        override val content: ExportContent
    ) : ExportRequest

    data class ShareToExternalApps(
        override val content: ExportContent
    ) : ExportRequest

    /**
     * targetContacts is a var, unlike every other property here, so the contact list can be
     * reassigned after the request is built.
     */
    data class ShareToContacts(
        override val content: ExportContent,
        var targetContacts: List<Contact>
    ) : ExportRequest


    /**
     * These variants are also ExportRequests, so a `when` can match them one by one or with a
     * single ShareScannedFile branch.
     */
    sealed interface ShareScannedFile : ExportRequest {
        data class ToTencentQQ(
            override val content: ExportContent
        ) : ShareScannedFile

        data class ToWeChat(
            override val content: ExportContent
        ) : ShareScannedFile

        data class ToExternalApps(
            override val content: ExportContent
        ) : ShareScannedFile
    }
}
