/*
 * Shows the detail page for a team member who has left, built from a single TeamUserInfo and drawn
 * inside ScaffoldScreen with a back arrow on top and one handover button at the bottom. The public
 * screen adapts the navigation back stack into two callbacks, so the private content only renders
 * and reports clicks. Handover and back go through the back stack. The "签发的文件" row instead
 * launches TeamMemberFileActivity directly with the same member object.
 */
package com.nj.wellsign.features.main.directory.team

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.main.directory.TeamUserInfo
import com.nj.wellsign.features.main.directory.ov.TeamMemberFileActivity
import com.nj.wellsign.features.ui.theme.Theme

/**
 * Entry point for the departed-member route; the caller supplies the member to show and the shared
 * back stack that both callbacks change.
 */
@Composable
fun DepartedMemberInfoScreen(
    departedMember: TeamUserInfo,
    backStack: NavBackStack<NavKey>,
) {
    // Handover pushes a HandoverTeamMember key carrying this member and the DepartedMembers
    // scenario, so the next screen knows the handover is for a departed member; back uses
    // removeLastOrNull, which does nothing instead of throwing when the stack is already empty.
    DepartedMemberInfoContent(
        info = departedMember,
        onHandover = { backStack.add(TeamNavKey.HandoverTeamMember(departedMember,
            HandoverTeamMemberScenario.DepartedMembers)) },
        onBack = { backStack.removeLastOrNull() }
    )
}

/**
 * Every parameter has a default, so this can be called with no arguments; it then renders an empty
 * TeamUserInfo and both buttons do nothing.
 */
@Composable
private fun DepartedMemberInfoContent(
    info: TeamUserInfo = TeamUserInfo(),
    onHandover: () -> Unit = {},
    onBack: () -> Unit = {},
) {
    // The context is needed to build the Coil ImageRequest for the avatar below. The same default
    // avatar is used as placeholder while loading, on error, and as fallback when avatarCompat is
    // null.
    val context = LocalContext.current

    // The back arrow calls onBack, so on the real screen it pops one back-stack entry.
    val topBar = ScaffoldDefaults.TopBar.scaffoldTopBar(onBack, "详情")
    // The bottom button is the only route to the handover flow.
    val bottomBar = ScaffoldDefaults.BottomBar.singleAction(
        "办理交接",
        onClick = onHandover
    )

    // Content is stacked top to bottom: header row, divider, file entry row, a 16dp gap, then the
    // contact card.
    ScaffoldScreen(
        topBar = topBar,
        bottomBar = bottomBar,
    ) {
        // 头部信息卡片
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(88.dp)
                .background(Color.White)
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 头像
            Image(
                painter = rememberAsyncImagePainter(
                    model = ImageRequest.Builder(context)
                        .data(info.avatarCompat)
                        .crossfade(true)
                        .build(),
                    placeholder = painterResource(R.mipmap.img_avatar_default),
                    error = painterResource(R.mipmap.img_avatar_default),
                    fallback = painterResource(R.mipmap.img_avatar_default),
                    contentScale = ContentScale.Crop
                ),
                contentDescription = null,
                modifier = Modifier
                    .size(56.dp)
                    .clip(CircleShape),
                contentScale = ContentScale.Crop
            )

            // 姓名和实名信息
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .padding(vertical = 15.5.dp),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                // 显示备注优先，没有备注显示昵称
                Text(
                    text = info.remark.ifEmpty { info.nickNameCompat ?: "" },
                    style = Theme.typography.fontSize19,
                    color = Theme.color.primaryText,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

                // 实名认证信息
                val realNameText = if (info.realNameCompat) info.nickNameCompat ?: "-" else "-"
                // The name line above prefers remark and falls back to nickNameCompat only when
                // remark is empty, then to "". This line shows nickNameCompat only when
                // realNameCompat is true. For example, remark "", nickNameCompat "Li",
                // realNameCompat false gives "Li" on top and "实名：-" here.
                Text(
                    text = "实名：$realNameText",
                    style = Theme.typography.fontSize16,
                    color = Theme.color.basicText,
                    fontWeight = FontWeight.Normal
                )
            }

            // 已离职标签
            Image(
                painter = painterResource(R.drawable.ic_left_team_member),
                contentDescription = null,
                modifier = Modifier
                    .size(72.dp),
            )
        }

        // 分割线和签发入口
        HorizontalDivider(
            thickness = 1.dp,
            color = Theme.color.border
        )

        // ofButton comes before padding, so the whole 56dp row including its side padding reacts
        // to the click. It starts the activity directly rather than pushing a key, so this screen
        // stays on the back stack underneath.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .background(Color.White)
                .ofButton { TeamMemberFileActivity.start(info) }
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // 签发入口文字
            Text(
                text = "签发的文件",
                style = Theme.typography.fontSize17,
                color = Theme.color.secondaryText,
                fontWeight = FontWeight.Normal
            )

            // 箭头图标
            Icon(
                painter = painterResource(R.drawable.ic_arrow_v4),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp),
                tint = Theme.color.secondaryText
            )
        }

        // 二级信息卡片 - 纯白色背景，包含好签号、手机号码、邮件地址
        Spacer(modifier = Modifier.height(16.dp))

        // haoqianNo is shown as is, while a null phone or email is replaced by "-" so each row
        // always has text.
        Column(
            modifier = Modifier
                .background(Color.White)
        ) {
            // 好签号
            DepartedMemberInfoItem(title = "好签号", content = info.haoqianNo)

            // 手机号码
            DepartedMemberInfoItem(title = "手机号码", content = info.phone ?: "-")

            // 邮件地址
            DepartedMemberInfoItem(title = "邮件地址", content = info.email ?: "-")
        }
    }
}
