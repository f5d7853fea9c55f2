/*
 * Renders the entry page for starting real-name authentication of a team, built from a read-only
 * TeamRealNameAuthUiState and two callbacks that the caller owns. TeanRealNameAuthEntryScreen lays
 * out a Scaffold. Its top bar passes onBack to SimpleTopbar, and its bottom bar,
 * TeanRealNameAuthEntryBottomBar, passes on onClick. Neither function holds state of its own. The
 * body reads only teamInfo and its teamName; every other text and image is fixed.
 */
package com.nj.wellsign.features.kyc

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.nj.wellsign.R
import com.nj.wellsign.core.component.SimpleTopbar
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.ui.theme.Theme

/**
 * 团队认证入口
 */
@Composable
fun TeanRealNameAuthEntryScreen(
    /**
     * 通用状态数据类
     */
    uiState: TeamRealNameAuthUiState,
    /**
     * 按返回键事件回调函数
     */
    onBack: () -> Unit = {},
    /**
     * 按开始认证事件回调函数
     */
    onClick: () -> Unit = {},
) {
    // The top and bottom bars are always composed, but the body is built only when
    // uiState.teamInfo is non-null. With a null teamInfo the page shows just the two bars over the
    // transparent container, and the start button still fires onClick. The column applies
    // innerPadding before its background, so the themed background covers only the area between
    // the bars.
    Scaffold(topBar = {
        SimpleTopbar("团队实名认证", onBack)
    }, bottomBar = {
        TeanRealNameAuthEntryBottomBar(onClick)
    }, containerColor = Color.Transparent, contentColor = Color.White) { innerPadding ->
        uiState.teamInfo?.also { team ->
            Column(
                modifier = Modifier
                    .padding(innerPadding)
                    .fillMaxSize()
                    .background(Theme.color.background),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Vertical spacing above the team name is 16dp, a 108dp-tall image, 40dp, the
                // caption, 8dp, then the name, all centred horizontally by the parent column.
                Spacer(modifier = Modifier.height(16.dp))

                // The fixed 100 by 108 dp size keeps the image in that box whatever the resource's
                // own dimensions are.
                Image(
                    painter = painterResource(R.mipmap.img_real_name_auth),
                    contentDescription = "团队实名认证",
                    modifier = Modifier
                        .size(100.dp, 108.dp)
                )


                Spacer(modifier = Modifier.height(40.dp))

                Text(
                    text = "即将对以下团队进行实名认证",
                    color = Theme.color.secondaryText,
                    fontWeight = FontWeight.Normal,
                    style = Theme.typography.fontSize16
                )

                Spacer(modifier = Modifier.height(8.dp))

                // The only value taken from uiState. It has no maxLines limit, so a long team name
                // can wrap and push the rows below it downward.
                Text(
                    text = team.teamName,
                    color = Theme.color.primary,
                    fontWeight = FontWeight.Bold,
                    style = Theme.typography.fontSize19
                )

                Spacer(modifier = Modifier.height(24.dp))

                // Holds the heading plus four benefit rows. spacedBy puts 8dp between each pair of
                // children, which gives four 8dp gaps for five children.
                Column(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The fixed 32dp height with CenterStart keeps the heading left-aligned and
                    // vertically centred in a slot taller than its text.
                    Box(
                        modifier = Modifier.height(32.dp),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        Text(
                            text = "实名认证完成后",
                            color = Theme.color.secondaryText,
                            fontWeight = FontWeight.Normal,
                            style = Theme.typography.fontSize16
                        )
                    }

                    // Each benefit row repeats the same pattern: a 24dp check icon tinted with
                    // secondaryText, a 4dp gap, then basicText. To add or change a benefit, copy
                    // one whole row so the icon size and spacing stay matched.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_check_dp24),
                            contentDescription = "认证成功",
                            modifier = Modifier.size(24.dp),
                            tint = Theme.color.secondaryText
                        )
                        Text(
                            text = "团队会员不限量使用电子签章功能",
                            color = Theme.color.basicText,
                            fontWeight = FontWeight.Normal,
                            style = Theme.typography.fontSize16
                        )
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_check_dp24),
                            contentDescription = "认证成功",
                            modifier = Modifier.size(24.dp),
                            tint = Theme.color.secondaryText
                        )
                        Text(
                            text = "团队会员不限量使用电子签名功能",
                            color = Theme.color.basicText,
                            fontWeight = FontWeight.Normal,
                            style = Theme.typography.fontSize16
                        )
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_check_dp24),
                            contentDescription = "认证成功",
                            modifier = Modifier.size(24.dp),
                            tint = Theme.color.secondaryText
                        )
                        Text(
                            text = "电子签章和电子签名均具备法律效力",
                            color = Theme.color.basicText,
                            fontWeight = FontWeight.Normal,
                            style = Theme.typography.fontSize16
                        )
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_check_dp24),
                            contentDescription = "认证成功",
                            modifier = Modifier.size(24.dp),
                            tint = Theme.color.secondaryText
                        )
                        // Unlike the other three rows, this text is held to one line and ends in
                        // an ellipsis when it does not fit the width left after the 24dp icon, the
                        // 4dp gap and the 16dp side padding.
                        Text(
                            text = "签署电子合同安全可靠，多快好省性价比高",
                            color = Theme.color.basicText,
                            fontWeight = FontWeight.Normal,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = Theme.typography.fontSize16
                        )
                    }
                }
            }
        }
    }
}

/**
 * A full-width white 72dp bar holding the single start button. It is private and reached only
 * through the Scaffold bottomBar slot.
 */
@Composable
private fun TeanRealNameAuthEntryBottomBar(
    /**
     * 按开始认证事件回调函数
     */
    onClick: () -> Unit = {}
) {
    // Read once here during composition, so the draw lambda below uses a plain captured value and
    // does not read the theme while drawing.
    val color = Theme.color.border
    // Modifier order matters here. The background, width, height and border drawing apply to the
    // whole 72dp bar. The padding then insets by 24dp and 8dp, so ofButton gets
    // Theme.button.primary and onClick only on the inner area, 56dp tall (72 minus 2 × 8) and 48dp
    // narrower than the bar.
    Box(
        modifier = Modifier
            .background(Color.White)
            .fillMaxWidth()
            .height(72.dp)
            .drawWithContent {
                // Content is drawn first and the line afterwards, so the 1dp border stays on top
                // of the white background. size.width makes the line span the full bar width at y
                // = 0.
                drawContent()
                // top border line
                drawLine(
                    color = color,
                    start = Offset(0f, 0f),
                    end = Offset(size.width, 0f),
                    strokeWidth = 1.dp.toPx()
                )
            }
            .padding(horizontal = 24.dp, vertical = 8.dp)
            .ofButton(Theme.button.primary, onClick = onClick)
        ,
        contentAlignment = Alignment.Center
    ) {
        // The Box's contentAlignment centres the label within the padded button area, not within
        // the full 72dp bar.
        Text(
            text = "开始认证",
            color = Color.White,
            fontWeight = FontWeight.Medium,
            style = Theme.typography.fontSize20
        )
    }
}
