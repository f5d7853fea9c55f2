/*
 * Supplies the default ConfirmationDialogConfig: both button texts, four text styles and both
 * enabled flags. All four styles are centered and colored from Theme. The title and both button
 * styles start from the 18sp typography entry with SemiBold weight. The content style starts from
 * the 16sp entry with Normal weight and a 22sp line height.
 */
package com.nj.wellsign.core.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.nj.wellsign.features.ui.theme.Theme
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.font.FontWeight

/**
 * Every default here is built from Theme, so styles follow the current theme; only the texts and
 * both enabled flags are fixed.
 */
object ConfirmationDialogDefaults {

    /**
     * ConfirmationDialog的默认配置
     * @return 返回默认配置，标题和消息的文本颜色为主要文本色，取消按钮文本颜色为次要文本色，确定按钮文本颜色为主色
     */
    val config: ConfirmationDialogConfig
        /**
         * Being a getter, it builds a new config on each read. JvmName keeps its JVM name apart
         * from getConfig below, which would otherwise share the signature getConfig().
         */
        @Composable
        @JvmName("configValue")
        get() = ConfirmationDialogConfig(
            negativeText = "取消",
            positiveText = "确定",
            titleTextStyle = Theme.typography.fontSize18.copy(
                color = Theme.color.primaryText,
                textAlign = TextAlign.Center,
                fontWeight = FontWeight.SemiBold
            ),
            contentTextStyle = Theme.typography.fontSize16.copy(
                color = Theme.color.primaryText,
                textAlign = TextAlign.Center,
                fontWeight = FontWeight.Normal,
                lineHeight = 22.sp
            ),
            negativeTextStyle = Theme.typography.fontSize18.copy(
                color = Theme.color.secondaryText,
                textAlign = TextAlign.Center,
                fontWeight = FontWeight.SemiBold
            ),
            positiveTextStyle = Theme.typography.fontSize18.copy(
                color = Theme.color.primary,
                textAlign = TextAlign.Center,
                fontWeight = FontWeight.SemiBold
            ),
            negativeEnabled = true,
            positiveEnabled = true
        )

    /** The getter form that Kotlin callers also use. */
    @Composable
    fun getConfig(): ConfirmationDialogConfig = config
}
