/*
 * Renders the template section followed by a 16 dp bottom gap inside one list item; it reads no
 * screen state, so its content depends only on the section itself.
 */
package com.nj.wellsign.features.main.mine

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * 模板分区
 *
 * 模板分区及其下方的间距
 */
private object TemplateSectionWithSpacer {
    @Composable
    fun LazyItemScope.renderItem() {
        // 模板分区
        TemplateSection()

        // 底部间距
        Spacer(modifier = Modifier.height(16.dp))
    }
}
