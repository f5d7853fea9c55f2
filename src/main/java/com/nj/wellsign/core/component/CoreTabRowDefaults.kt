/*
 * Supplies default parameters for the two CoreTabRow styles, each built afresh inside composition
 * from Theme and Palette. The slide style has a lined background, white tabs with 6dp rounded
 * corners and 4dp horizontal padding. The underline style uses a white rectangle. Arguments are
 * passed by position, so they must stay in the order of the constructors' parameters.
 */
package com.nj.wellsign.core.component

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.nj.wellsign.features.ui.theme.Palette
import com.nj.wellsign.features.ui.theme.Theme
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

/**
 * Custom TabRow's Defaults
 */
object CoreTabRowDefaults {
    /**
     * [CoreTabRow] 类型为 [SlideTabRowParams] 的默认配置
     * @return SlideTabRowParams
     */
    val slideTabRowParams:SlideTabRowParams
        /**
         * Both text styles share the 18sp size and the primary text color. They differ only in
         * weight, Medium versus Normal.
         */
        @Composable
        get() = SlideTabRowParams(
            0,
            Palette.lineColor,
            Color.White,
            PaddingValues(
                horizontal = 4.dp
            ),
            RoundedCornerShape(6.dp),
            46.dp,
            Theme.typography.fontSize18.copy(
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Medium
            ),
            Theme.typography.fontSize18.copy(
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Normal
            ),
        )

    /**
     * [CoreTabRow] 类型为 [UnderLineTabRowParams] 的默认配置
     * @return UnderLineTabRowParams
     */
    val underLineTabRowParams:UnderLineTabRowParams
        /**
         * Unlike the slide style, the two text styles here also differ in color. The first uses
         * the theme's primary color and the second uses the primary text color.
         */
        @Composable
        get() = UnderLineTabRowParams(
            0,
            Color.White,
            RectangleShape,
            68.dp,
            3.dp,
            Theme.typography.fontSize18.copy(
                color = Theme.color.primary,
                fontWeight = FontWeight.Medium
            ),
            Theme.typography.fontSize18.copy(
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Normal
            ),
        )

}
