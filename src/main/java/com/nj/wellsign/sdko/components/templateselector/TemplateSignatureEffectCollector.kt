/*
 * Collects TemplateSignatureEffect values from a flow and acts only on SelectSignature, calling
 * onSelectSignature with the stored image and the effect's signature. Every other effect kind is
 * dropped without any action.
 */
package com.nj.wellsign.sdko.components.templateselector

import com.nj.wellsign.features.media.domain.data.MediaSpec
import com.nj.wellsign.features.signseal.TemplateSignatureEffect
import com.nj.wellsign.young.wellsignsdk.bean.LocalSignTemplate
import kotlinx.coroutines.flow.FlowCollector

class TemplateSignatureEffectCollector(
    private val onSelectSignature: (MediaSpec.InsertImage, LocalSignTemplate) -> Unit,
    private val image: MediaSpec.InsertImage): FlowCollector<TemplateSignatureEffect> {
    override suspend fun emit(value: TemplateSignatureEffect) {
        if (value is TemplateSignatureEffect.SelectSignature) {
            onSelectSignature(image, value.signature)
        }
    }
}
