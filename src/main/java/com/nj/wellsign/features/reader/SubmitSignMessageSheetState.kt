/*
 * Holds the attachments still awaiting signing plus the sheet's cancel and submit callbacks.
 */
package com.nj.wellsign.features.reader

import com.nj.wellsign.thirdparty.parse.Attachment

data class SubmitSignMessageSheetState(
    val unSignedFiles:List<Attachment>,
    val onCancel: () -> Unit,
    val onSubmit: (signType: Any?) -> Unit
)
