/*
 * Holds the model, the detail and the enabled flag for drawing FlowTemplateThemeSection in a lazy
 * list.
 */
package com.nj.wellsign.features.template

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// Lazy list item that shows the template theme section.
internal class FlowTemplateThemeSectionItem(
    private val model: TemplateManagerViewModel, 
    private val detail: FlowTemplateDetail, 
    private val enabled: Boolean
    ) {

    /**
     * Unlike the other section items, this one passes no callbacks, only its three captured
     * values.
     */
    val content: @Composable LazyItemScope.() -> Unit = {
        FlowTemplateThemeSection(model, detail, enabled)
    }
}
