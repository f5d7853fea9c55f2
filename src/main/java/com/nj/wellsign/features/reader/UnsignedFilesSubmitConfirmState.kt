/*
 * Holds unsigned attachments with the confirm sheet's cancel and submit callbacks.
 */
package com.nj.wellsign.features.reader

import com.nj.wellsign.thirdparty.parse.Attachment

data class UnsignedFilesSubmitConfirmState(val unSignedFiles:List<Attachment>, val onCancel: () -> Unit, val onSubmit:() -> Unit)
