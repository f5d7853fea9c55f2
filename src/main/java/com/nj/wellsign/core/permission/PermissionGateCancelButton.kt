/*
 * Supplies the text label for the permission gate's cancel button, drawn in the theme's
 * primaryText color at 16-size type.
 */
package com.nj.wellsign.core.permission

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.nj.wellsign.features.ui.theme.Theme

/**
 * 权限提示页 - “取消”按钮的文字内容
 */
internal class PermissionGateCancelButton {

    companion object {
        /**
         * The class holds no state, so callers reach one shared instance built on first access.
         */
        val instance  by lazy { PermissionGateCancelButton() }
    }
    /**
     * Runs inside the caller's RowScope, so the Text is laid out as a child of the button's row.
     */
    @Composable
    fun render(textButton: RowScope) =  with(textButton) {

        Text(
            text =  "取消",
            color = Theme.color.primaryText,
            fontWeight = FontWeight.Normal,
            style = Theme.typography.fontSize16,
        )

    }
}
