/*
 * Defines navigation keys for four flow-settings screens as serializable singleton objects, so
 * that a navigation back stack can save and restore them.
 */
package com.nj.wellsign.features.signflow

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
sealed interface FlowSettingsNavKey : NavKey {
    @Serializable
    data object DesignateFlowSigner : FlowSettingsNavKey

    @Serializable
    data object FlowFileSelection : FlowSettingsNavKey

    @Serializable
    data object FlowSettings : FlowSettingsNavKey

    @Serializable
    data object FlowTemplateSelection : FlowSettingsNavKey
}
