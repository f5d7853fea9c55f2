/*
 * One-shot effect for the signature template screen: selecting a given template.
 */
package com.nj.wellsign.features.signseal

import com.nj.wellsign.young.wellsignsdk.bean.LocalSignTemplate

sealed interface TemplateSignatureEffect {
    data class SelectSignature(val signature: LocalSignTemplate) : TemplateSignatureEffect
}
