/*
 * Holds the arguments for FlowTemplateDetailSection so that a lazy list can draw the section later
 * through content.
 */
package com.nj.wellsign.features.template

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// Lazy list item that shows the template detail section.
internal class FlowTemplateDetailSectionItem(
    private val model: TemplateManagerViewModel, 
    private val detail: FlowTemplateDetail, 
    private val enabled: Boolean, 
    private val onAction: () -> Unit, 
    private val onSecondaryAction: () -> Unit
    ) {

    /**
     * The lambda is built once per instance, and each composition passes the captured values and
     * both callbacks on unchanged.
     */
    val content: @Composable LazyItemScope.() -> Unit = {
        FlowTemplateDetailSection(model, detail, enabled, onAction, onSecondaryAction)
    }
}
