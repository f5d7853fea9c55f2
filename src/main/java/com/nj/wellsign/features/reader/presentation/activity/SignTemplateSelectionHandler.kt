/*
 * Acts as a two-argument callback by forwarding a chosen signature template and its insert spec to
 * the activity's onSignTemplateSelection.
 */
package com.nj.wellsign.features.reader.presentation.activity

import com.nj.wellsign.features.media.domain.data.MediaSpec
import com.nj.wellsign.young.wellsignsdk.bean.LocalSignTemplate

class SignTemplateSelectionHandler(
    private val activity: ReaderActivity<*, *, *>
) : (MediaSpec.InsertImage, LocalSignTemplate) -> Unit {
    override fun invoke(insertSpec: MediaSpec.InsertImage, signTemplate: LocalSignTemplate) {
        activity.onSignTemplateSelection(insertSpec, signTemplate)
    }
}
