/*
 * Defines the one-off effects the export flow emits as BaseEvent values, some carrying a save
 * request, a ParseObject, an Attachment or a target package, and two carrying nothing.
 */
package com.nj.wellsign.features.export

import com.nj.wellsign.core.state.BaseEvent
import com.nj.wellsign.thirdparty.parse.Attachment
import com.parse.ParseObject

/**
 * Because this is sealed, a when over these effects can be exhaustive without an else branch.
 */
sealed interface ExportEffect : BaseEvent {

    data class SaveToLocal(val request: ExportRequest.SaveToLocalStorage) : ExportEffect

    data class SaveSaveToGalleryVerification(
        val parseObject: ParseObject,
        val attachment: Attachment,
    ) : ExportEffect

    data class ShareToExternalApps(
        val attachment: Attachment, val packageName: String?
    ) : ExportEffect

    data object Succeed : ExportEffect

    data class RequestPrinter(val attachment: Attachment) : ExportEffect

    data object ContactShareSuccessReminder : ExportEffect
}
