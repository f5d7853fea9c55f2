package com.nj.wellsign.core.component

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.nj.wellsign.features.ui.theme.Palette
import com.nj.wellsign.features.ui.theme.Theme
import t3.e3_2
import t3.u1_2
import z4.t_2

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
         * Arguments are positional, so their order must match the SlideTabRowParams constructor;
         * the two text styles differ only in fontWeight.
         */
        @Composable
        get() = SlideTabRowParams(
            0,
            Palette.lineColor,
            u1_2.b.f(),
            PaddingValues(
                horizontal = 4.dp
            ),
            RoundedCornerShape(6.dp),
            46.dp,
            Theme.typography.fontSize18.copy(
                color = Theme.color.primaryText,
                fontWeight = t_2.b.d()
            ),
            Theme.typography.fontSize18.copy(
                color = Theme.color.primaryText,
                fontWeight = t_2.b.e()
            ),
        )

    /**
     * [CoreTabRow] 类型为 [UnderLineTabRowParams] 的默认配置
     * @return UnderLineTabRowParams
     */
    val underLineTabRowParams:UnderLineTabRowParams
        /**
         * Positional like the slide params; here the first text style uses the primary color and
         * the second primaryText, with different font weights.
         */
        @Composable
        get() = UnderLineTabRowParams(
            0,
            u1_2.b.f(),
            e3_2.a(),
            68.dp,
            3.dp,
            Theme.typography.fontSize18.copy(
                color = Theme.color.primary,
                fontWeight = t_2.b.d()
            ),
            Theme.typography.fontSize18.copy(
                color = Theme.color.primaryText,
                fontWeight = t_2.b.e()
            ),
        )

}
