/*
 * Acts as a three-argument callback by forwarding a chosen seal template, its insert spec and the
 * official-seal flag to the activity's onSealTemplateSelection.
 */
package com.nj.wellsign.features.reader.presentation.activity

import com.nj.wellsign.features.media.domain.data.MediaSpec
import com.nj.wellsign.young.wellsignsdk.bean.LocalSealTemplate

class SealTemplateSelectionHandler(
    private val activity: ReaderActivity<*, *, *>
) : (MediaSpec.InsertImage, LocalSealTemplate, Boolean) -> Unit {
    override fun invoke(
        insertSpec: MediaSpec.InsertImage,
        sealTemplate: LocalSealTemplate,
        isOfficialSeal: Boolean
    ) {
        activity.onSealTemplateSelection(insertSpec, sealTemplate, isOfficialSeal)
    }
}
