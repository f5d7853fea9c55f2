/*
 * Provides a header item for a lazy list. It shows a centered, medium-weight prompt asking the
 * user to choose a target team that will receive files sent to the personal account.
 */
package com.nj.wellsign.features.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.nj.wellsign.features.ui.theme.Theme

internal object SelectReceiveFileIdentityLambda {
    /**
     * The embedded newline splits the prompt into two lines; the explicit 22sp lineHeight
     * overrides any line height in fontSize16.
     */
    val Content: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "选择目标团队\n接收发到个人账号下的文件",
            modifier = Modifier.padding(top = 32.dp),
            color = Theme.color.basicText,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            lineHeight = 22.sp,
            style = Theme.typography.fontSize16
        )
    }
}
