/*
 * Holds the model, the detail, the enabled flag and the toggle callback so that a lazy list can
 * emit FlowTemplateSwitchSection.
 */
package com.nj.wellsign.features.template

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// Lazy list item that shows the template switch section.
internal class FlowTemplateSwitchSectionItem(
    private val model: TemplateManagerViewModel, 
    private val detail: FlowTemplateDetail, 
    private val enabled: Boolean, 
    private val onCheckedChange: (Boolean) -> Unit
    ) {

    /**
     * The Boolean callback is forwarded as it is, so the section decides which value it reports.
     */
    val content: @Composable LazyItemScope.() -> Unit = {
        FlowTemplateSwitchSection(model, detail, enabled, onCheckedChange)
    }
}
