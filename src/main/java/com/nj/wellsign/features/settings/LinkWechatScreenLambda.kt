/*
 * Builds the body of the WeChat binding screen as a composable lambda. It shows a centered row of
 * three 64dp icons, then a title, then two lines of text, each text line centered in its own
 * full-width box 32dp tall. The receiver is ColumnScope, so the lambda can only be called inside a
 * Column, and that Column stacks the blocks vertically. The vertical gaps come from top paddings
 * of 96, 64 and 11dp on the blocks rather than from a column Arrangement.
 */
package com.nj.wellsign.features.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Text
import androidx.compose.foundation.shape.RoundedCornerShape
import com.nj.wellsign.R
import com.nj.wellsign.features.ui.theme.Theme

internal object LinkWechatScreenLambda {
    /**
     * A single lambda instance held by the object, passed wherever a ColumnScope content block is
     * expected.
     */
    val Content: @Composable ColumnScope.() -> Unit = {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 96.dp),
            horizontalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterHorizontally)
        ) {
            // spacedBy with CenterHorizontally puts 24dp between the icons and centers the group
            // as a whole, so the row stays centered on any screen width.
            Image(
                painter = painterResource(R.mipmap.icon_bind_wechat),
                contentDescription = null,
                modifier = Modifier
                    .size(64.dp)
            )
            Image(
                painter = painterResource(R.mipmap.icon_bind_wechat_type),
                contentDescription = null,
                modifier = Modifier
                    .size(64.dp)
            )
            // Only this app icon is clipped to 8dp rounded corners; the two images before it keep
            // the shape of their artwork.
            Image(
                painter = painterResource(R.mipmap.icon_launcher),
                contentDescription = null,
                modifier = Modifier
                    .size(64.dp)
                    .clip(RoundedCornerShape(8.dp))
            )
        }
        Box(
            modifier = Modifier
                .padding(top = 64.dp)
                .fillMaxWidth()
                .height(32.dp),
            contentAlignment = Alignment.Center
        ) {
            // The title uses basicText at size 18, which is smaller than the two lines below it at
            // size 20.
            Text(
                text = "绑定微信",
                color = Theme.color.basicText,
                fontWeight = FontWeight.Medium,
                style = Theme.typography.fontSize18
            )
        }
        Box(
            modifier = Modifier
                .padding(top = 11.dp)
                .fillMaxWidth()
                .height(32.dp),
            contentAlignment = Alignment.Center
        ) {
            // The two text lines below the title share primaryText color and size 20, so they read
            // as one message split across two lines.
            Text(
                text = "无需记住密码，微信一键登录",
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Medium,
                style = Theme.typography.fontSize20
            )
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(32.dp),
            contentAlignment = Alignment.Center
        ) {
            // This box has no top padding, so it sits directly under the previous 32dp box.
            Text(
                text = "可微信扫码登录好签电脑版",
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Medium,
                style = Theme.typography.fontSize20
            )
        }
    }
}
