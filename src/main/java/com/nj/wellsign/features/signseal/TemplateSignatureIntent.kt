/*
 * Actions the signature view model accepts: reload templates, select the latest one, delete one,
 * or create one from an image path.
 */
package com.nj.wellsign.features.signseal

import com.nj.wellsign.young.wellsignsdk.bean.LocalSignTemplate

sealed interface TemplateSignatureIntent {
    data object Refresh : TemplateSignatureIntent
    data object RequireJustAddedSignatureOfSelection : TemplateSignatureIntent
    data class Delete(val signature: LocalSignTemplate) : TemplateSignatureIntent
    data class Create(val imagePath: String, val required: Boolean) : TemplateSignatureIntent
}
