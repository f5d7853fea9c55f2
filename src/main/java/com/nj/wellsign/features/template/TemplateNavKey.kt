/*
 * Defines the template feature's navigation destinations as one sealed NavKey hierarchy, each
 * serializable and parcelable so back-stack entries can be saved and restored.
 */
package com.nj.wellsign.features.template

import android.os.Parcelable
import androidx.navigation3.runtime.NavKey
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
sealed interface TemplateNavKey : NavKey, Parcelable {
    @Parcelize
    @Serializable
    data object FlowTemplateSettings : Parcelable, TemplateNavKey

    @Parcelize
    @Serializable
    data object FlowTemplateSignerSelection : Parcelable, TemplateNavKey

    @Parcelize
    @Serializable
    data class TemplateManager(val teamId: String? = null) : Parcelable, TemplateNavKey

    @Parcelize
    @Serializable
    data class FileTemplatePreview(val fileTemplate: FileTemplate) : Parcelable, TemplateNavKey

    @Parcelize
    @Serializable
    data object FileTemplateSelection : Parcelable, TemplateNavKey
}
