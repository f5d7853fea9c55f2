/*
 * Makes FlowTemplateLevelConnectorSpacer usable as a lazy-list item by delegating to it unchanged.
 */
package com.nj.wellsign.features.template

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
fun LazyItemScope.drawConnectorSpacer() {
    FlowTemplateLevelConnectorSpacer()
}
