/*
 * Composables for the sign-detail screen: a bottom action bar plus three row layouts that draw one
 * signatory each. The bar reads SignDetailUiState and derives two things from the parse object's
 * class name and its "filelistTabType" number: the main button label and whether a "更多..." button
 * appears. Taps on the bar go to SignDetailViewModel, either by setting a UI-state flag or by
 * calling openFile(null). The signer rows render a SignLinkSignatoryJson: avatar, a name chosen by
 * FlowSignerType, status badges picked by status code, and a comment shown only under a rule that
 * compares user ids against UserInfoManager.userId. UnsignedUserItem also offers share actions: a
 * WeChat callback, a clipboard copy, and SMS or mail intents started through the current activity,
 * gated by comparing flowPosition with currentPosition.
 */
package com.nj.wellsign.features.signdetail

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.main.files.FileType
import com.nj.wellsign.features.signflow.FlowSignerType
import com.nj.wellsign.features.ui.theme.Theme
import com.blankj.utilcode.util.ClipboardUtils

//
// 底部按钮
//
@Composable
fun SignDetailBottomBar(
        uiState: SignDetailUiState,
        viewModel: SignDetailViewModel,
) {
    // When the screen was opened from the finished reader, the bar draws nothing, and neither
    // remembered value below is computed.
    if (uiState.isFromFinishedReader) return

    // 计算按钮文字
    val buttonText = remember(uiState.signDetail, uiState.parseObject) {
        // The label is recomputed only when signDetail or parseObject changes. "签署文件" appears only
        // for a "fileList" object whose filelistTabType is 3 and whose isOperator is not true. For
        // example, tab 3 with isOperator false or null gives "签署文件", and tab 3 with isOperator
        // true gives "打开文件". A null parse object, another class name, a missing number or any
        // other tab value all fall back to "打开文件".
        val file = uiState.parseObject
        if (file != null && file.className == "fileList") {
            val fileListTabTypeValue = file.getNumber("filelistTabType")
            when (fileListTabTypeValue?.toInt()) {
                3 -> if (uiState.signDetail.isOperator == true) "打开文件" else "签署文件"
                else -> "打开文件"
            }
        } else {
            "打开文件"
        }
    }

    // 计算是否显示"更多..."按钮
    val showMoreButton = remember(uiState.signDetail, uiState.parseObject) {
        // Maps the parse object to a FileType. A class name equal to Finished's className gives
        // Finished. Otherwise filelistTabType is compared with the OthersSign and SelfSign tab
        // values, and anything else, including a missing number, counts as DraftBox. Unlike the
        // label above, this branch does not require the class name to be "fileList".
        val file = uiState.parseObject
        val fileType = if (file != null) {
            if (file.className == FileType.Finished.className) {
                FileType.Finished
            } else {
                val fileListTabTypeValue = file.getNumber("filelistTabType")?.toInt()
                when (fileListTabTypeValue) {
                    FileType.OthersSign.fileListTabType -> FileType.OthersSign
                    FileType.SelfSign.fileListTabType -> FileType.SelfSign
                    else -> FileType.DraftBox
                }
            }
        } else {
            null
        }
        // The more button appears only for OthersSign files sent by the logged-in user. For
        // example, a tab value equal to OthersSign.fileListTabType with sendUser.userId equal to
        // UserInfoManager.userId gives true. A Finished file, a SelfSign file or a null parse
        // object gives false.
        fileType == FileType.OthersSign && uiState.signDetail.sendUser.userId == UserInfoManager.userId
    }

    // The bar is 72dp high with 24dp side padding. When the more button shows, it keeps a fixed
    // 120dp width and the primary button's weight(1f) takes the rest after the 24dp gap. Otherwise
    // the primary button fills the whole row.
    Row(
            modifier = Modifier
                    .fillMaxWidth()
                    .height(72.dp)
                    .padding(horizontal = 24.dp),
            horizontalArrangement = Arrangement.spacedBy(24.dp),
            verticalAlignment = Alignment.CenterVertically
    ) {
        //第一个按钮 更多
        if (showMoreButton) {
            Box(
                    modifier = Modifier
                            .size(width = 120.dp, height = 56.dp)
                            .ofButton(Theme.button.secondary.copy(shape = RoundedCornerShape(8.dp))) {
                                // Only sets the flag; the dialog is driven by showSignDetailOperationsSheet in
                                // the UI state.
                                viewModel.updateUiState { it.copy(showSignDetailOperationsSheet = true) }
                            },
                    contentAlignment = Alignment.Center
            ) {
                Text(
                        text = "更多...",
                        style = Theme.typography.fontSize20,
                        color = Theme.color.primary,
                        fontWeight = FontWeight.SemiBold
                )
            }
        }
        //第二个按钮 打开文件
        Box(
                modifier = Modifier
                        .weight(1f)
                        .height(56.dp)
                        .ofButton(Theme.button.primary.copy(shape = RoundedCornerShape(8.dp))) {
                            // Both labels lead to the same call with a null argument, so "签署文件"
                            // and "打开文件" differ only in text; the view model decides what opening
                            // means.
                            viewModel.openFile(null)
                        },
                contentAlignment = Alignment.Center
        ) {
            Text(
                    text = buttonText,
                    style = Theme.typography.fontSize20,
                    color = Color.White,
                    fontWeight = FontWeight.SemiBold
            )
        }
    }
}

/**
 * Draws one signer of a flow: a 68dp header with avatar, name, an optional handler tag and team
 * line, status badges and a date, followed by an optional comment box. sendUserId is used only for
 * the comment visibility rule. enabled only changes opacity; the row has no click handling of its
 * own.
 */
@Composable
fun SignFlowSignerItem(
        signer: SignLinkSignatoryJson,
        sendUserId: String,
        enabled: Boolean = true,
) {
    // The alpha is applied to the whole column, so a disabled signer dims at 0.5 across the header
    // and the comment box.
    Column(
            modifier = Modifier
                    .fillMaxWidth()
                    .alpha(if (enabled) 1f else 0.5f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
    ) {
        //第一行
        Row(
                modifier = Modifier
                        .fillMaxWidth()
                        .height(68.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
        ) {
            //头像
            AsyncImage(
                    model = signer.getAvatar(),
                    contentDescription = "头像",
                    modifier = Modifier
                            .padding(start = 8.dp)
                            .size(32.dp)
                            .clip(CircleShape),
                    placeholder = painterResource(id = R.mipmap.img_avatar_default),
                    error = painterResource(id = R.mipmap.img_avatar_default),
                    fallback = painterResource(id = R.mipmap.img_avatar_default),
            )
            //第二列显示姓名
            Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start,
            ) {
                //第一行显示姓名
                Row(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                ) {
                    // WeChat-friend signers show a count label built from wxUserCount instead of a
                    // nickname, e.g. wxUserCount 3 gives "微信好友3人". Every other type shows
                    // nickName, or an empty string when it is null.
                    val type = signer.getFlowSignerType()
                    val nameText = if (type == FlowSignerType.WECHAT_FRIEND) {
                        "微信好友${signer.wxUserCount}人"
                    } else {
                        signer.nickName ?: ""
                    }
                    // weight(1f, false) lets a long name shrink and ellipsize on one line so the
                    // handler tag after it stays visible, without stretching a short name across
                    // the row.
                    Text(
                            text = nameText,
                            style = Theme.typography.fontSize17,
                            color = Theme.color.primaryText,
                            fontWeight = FontWeight.Normal,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            modifier = Modifier.weight(1f, false),
                    )

                    //经办人
                    if (signer.type == 2) {
                        // Signers with type 2 get "(经办人)". The parentheses are spans in basicText
                        // color at Normal weight, while the word itself takes the primary color
                        // and Medium weight from the outer Text arguments.
                        Text(
                                buildAnnotatedString {
                                    withStyle(
                                            style = SpanStyle(
                                                    color = Theme.color.basicText,
                                                    fontWeight = FontWeight.Normal
                                            )
                                    ) {
                                        append("(")
                                    }
                                    append("经办人")
                                    withStyle(
                                            style = SpanStyle(
                                                    color = Theme.color.basicText,
                                                    fontWeight = FontWeight.Normal
                                            )
                                    ) {
                                        append(")")
                                    }
                                },
                                style = Theme.typography.fontSize16,
                                color = Theme.color.primary,
                                fontWeight = FontWeight.Medium
                        )
                    }
                }
                // The team line is drawn only for a non-null, non-empty teamName, prefixed with
                // "@", e.g. teamName "A" shows "@A".
                if (!signer.teamName.isNullOrEmpty()) {
                    Text(
                            text = "@${signer.teamName}",
                            style = Theme.typography.fontSize13,
                            color = Color(0xFFFF6500), // 橙色
                            fontWeight = FontWeight.Normal
                    )
                }
            }
            //是否拒绝
            if (signer.status == 3) {
                // Status 3 draws the "已拒绝" badge. Status 6 below draws "已退回". A single status
                // value matches at most one, so at most one badge shows.
                Box(
                        modifier = Modifier
                                .background(
                                        color = Theme.color.primary,
                                        shape = RoundedCornerShape(4.dp)
                                )
                                .padding(horizontal = 4.dp, vertical = 1.dp),
                        contentAlignment = Alignment.Center
                ) {
                    Text(
                            text = "已拒绝",
                            style = Theme.typography.fontSize13,
                            color = Color.White,
                            fontWeight = FontWeight.Normal
                    )
                }
            }
            //是否退回
            if (signer.status == 6) {
                // Same badge styling as the rejection badge, with only the text differing.
                Box(
                        modifier = Modifier
                                .background(
                                        color = Theme.color.primary,
                                        shape = RoundedCornerShape(4.dp)
                                )
                                .padding(horizontal = 4.dp, vertical = 1.dp),
                        contentAlignment = Alignment.Center
                ) {
                    Text(
                            text = "已退回",
                            style = Theme.typography.fontSize13,
                            color = Color.White,
                            fontWeight = FontWeight.Normal
                    )
                }
            }
            //显示日期
            if (listOf(3, 4, 6).contains(signer.status)) {
                // The date is shown only for statuses 3, 4 and 6. For any other status the slot
                // stays empty, and a null updateDateTime renders as an empty string.
                Text(
                        text = signer.updateDateTime ?: "",
                        style = Theme.typography.fontSize14,
                        color = Theme.color.basicText,
                        fontWeight = FontWeight.Normal
                )
            }
        }
        //备注信息
        if (!signer.comment.isNullOrEmpty() &&
                (UserInfoManager.userId == sendUserId ||
                        signer.userId == sendUserId ||
                        signer.userId == UserInfoManager.userId)
        ) {
            // Reached only for a non-empty comment that passes at least one check: the viewer is
            // the sender, the commenting signer is the sender, or the commenting signer is the
            // viewer. For example, a viewer who is neither sender nor commenter sees another
            // signer's comment only when that commenter is the sender.
            Box(
                    modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 8.dp)
                            .background(Theme.color.background, RoundedCornerShape(12.dp))
                            .padding(8.dp),
                    contentAlignment = Alignment.TopStart,
            ) {
                Text(
                        text = signer.comment ?: "",
                        style = Theme.typography.fontSize17,
                        color = Theme.color.primaryText,
                        fontWeight = FontWeight.Normal,
                )
            }
        }
    }
}

//已经签署的用户
@Composable
fun SignedUserItem(
        signer: SignLinkSignatoryJson,
        index: Int,
        sendUserId: String,
) {
    // Draws a signer who has already signed: index, avatar, name with an optional rejection badge,
    // and a date that is always shown, then the same comment box rule as SignFlowSignerItem.
    // Unlike that row, there is no handler tag, no team line and no returned badge.
    Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
    ) {
        //第一行
        Row(
                modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .padding(start = 8.dp, end = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
        ) {
            //第一列显示顺序
            Box(
                    modifier = Modifier.width(36.dp),
                    contentAlignment = Alignment.Center
            ) {
                // The index is printed as passed in, so the caller decides whether numbering
                // starts at 0 or 1.
                Text(
                        text = index.toString(),
                        style = Theme.typography.fontSize16,
                        color = Theme.color.primaryText,
                        fontWeight = FontWeight.Normal
                )
            }
            //第二列显示头像
            AsyncImage(
                    model = signer.getAvatar(),
                    contentDescription = "头像",
                    modifier = Modifier
                            .padding(start = 8.dp)
                            .size(32.dp)
                            .clip(CircleShape),
                    placeholder = painterResource(id = R.mipmap.img_avatar_default),
                    error = painterResource(id = R.mipmap.img_avatar_default),
                    fallback = painterResource(id = R.mipmap.img_avatar_default),
            )
            //第三列显示姓名
            Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
            ) {
                //显示姓名
                Text(
                        text = signer.nickName ?: "",
                        style = Theme.typography.fontSize17,
                        color = Theme.color.primaryText,
                        fontWeight = FontWeight.Normal,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        modifier = Modifier.weight(1f, false),
                )
                //是否拒绝
                if (signer.status == 3) {
                    // Only status 3 gets a badge in this row; status 6 is not marked here.
                    Box(
                            modifier = Modifier
                                    .background(
                                            color = Theme.color.primary,
                                            shape = RoundedCornerShape(4.dp)
                                    )
                                    .padding(horizontal = 4.dp, vertical = 1.dp),
                            contentAlignment = Alignment.Center
                    ) {
                        Text(
                                text = "已拒绝",
                                style = Theme.typography.fontSize13,
                                color = Color.White,
                                fontWeight = FontWeight.Normal
                        )
                    }
                }
            }
            //第四列显示日期
            Text(
                    text = signer.updateDateTime ?: "",
                    style = Theme.typography.fontSize14,
                    color = Theme.color.basicText,
                    fontWeight = FontWeight.Normal
            )
        }
        //备注信息
        if (!signer.comment.isNullOrEmpty() &&
                (UserInfoManager.userId == sendUserId ||
                        signer.userId == sendUserId ||
                        signer.userId == UserInfoManager.userId)
        ) {
            // The 52dp start inset equals the 8dp row padding plus the 36dp index column plus the
            // 8dp spacing, so the comment box lines up with the start of the avatar slot rather
            // than the index.
            Box(
                    modifier = Modifier
                            .padding(bottom = 16.dp)
                            .padding(start = 52.dp, end = 16.dp)
                            .background(Theme.color.background, RoundedCornerShape(12.dp))
                            .padding(12.dp),
                    contentAlignment = Alignment.TopStart,
            ) {
                Text(
                        text = signer.comment ?: "",
                        style = Theme.typography.fontSize17,
                        color = Theme.color.primaryText,
                        fontWeight = FontWeight.Normal,
                )
            }
        }
    }
}

//未签署的用户
@Composable
fun UnsignedUserItem(
        signer: SignLinkSignatoryJson,
        isCurrent: Boolean,
        index: Int,
        currentPosition: Int,
        onShareWechatSignLink: () -> Unit,
) {
    // LocalActivity can be null, so the SMS and mail handlers below reach the activity only
    // through null-safe calls.
    val activity = LocalActivity.current
    // Draws a signer who has not signed yet: index, avatar, name, optional contact line, and share
    // buttons chosen by FlowSignerType. WeChat friends get a share icon wired to
    // onShareWechatSignLink. Phone and email signers get a copy button and one send button, both
    // enabled by the position check below.
    Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
    ) {
        //第一行
        Row(
                modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .padding(start = 8.dp, end = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
        ) {
            //第一列显示顺序
            Box(
                    modifier = Modifier.width(36.dp),
                    contentAlignment = Alignment.Center
            ) {
                Text(
                        text = index.toString(),
                        style = Theme.typography.fontSize16,
                        color = Theme.color.primaryText,
                        fontWeight = FontWeight.Normal
                )
            }
            //第二列显示头像
            AsyncImage(
                    model = signer.getAvatar(),
                    contentDescription = "头像",
                    modifier = Modifier
                            .padding(start = 8.dp)
                            .size(32.dp)
                            .clip(CircleShape),
                    placeholder = painterResource(id = R.mipmap.img_avatar_default),
                    error = painterResource(id = R.mipmap.img_avatar_default),
                    fallback = painterResource(id = R.mipmap.img_avatar_default),
            )

            //第三列显示姓名
            Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start,
            ) {
                //第一行显示姓名
                Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                ) {
                    // WeChat friends show the fixed text "微信好友" and carry their count in a
                    // separate pill. Email and phone signers show nickName through a string
                    // template. Other types fall back to an empty string when nickName is null.
                    val nameText = when (signer.getFlowSignerType()) {
                        FlowSignerType.WECHAT_FRIEND -> "微信好友"
                        FlowSignerType.EMAIL -> "${signer.nickName}"
                        FlowSignerType.PHONE -> "${signer.nickName}"
                        else -> signer.nickName ?: ""
                    }
                    Text(
                            text = nameText,
                            style = Theme.typography.fontSize17,
                            color = Theme.color.primaryText,
                            fontWeight = FontWeight.Normal,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            modifier = Modifier.weight(1f, false),
                    )
                    //微信好友数量
                    if (signer.getFlowSignerType() == FlowSignerType.WECHAT_FRIEND) {
                        // The 56dp corner radius is larger than the pill's height, so the count
                        // pill renders fully rounded; e.g. wxUserCount 2 shows "2人".
                        Box(
                                modifier = Modifier
                                        .background(
                                                color = Theme.color.primary,
                                                shape = RoundedCornerShape(56.dp)
                                        )
                                        .padding(horizontal = 8.dp, vertical = 2.dp),
                                contentAlignment = Alignment.Center
                        ) {
                            Text(
                                    text = "${signer.wxUserCount}人",
                                    style = Theme.typography.fontSize14,
                                    color = Color.White,
                                    fontWeight = FontWeight.Medium
                            )
                        }
                    }
                    //是否已认证未签署
                    if (signer.status == 5) {
                        // Status 5 adds the "已认证未签署" label in a fixed amber color beside the name.
                        Text(
                                text = "已认证未签署",
                                style = Theme.typography.fontSize14,
                                color = Color(0xFFFFA73F),
                                fontWeight = FontWeight.Normal
                        )
                    }
                }
                //显示邮箱或者手机
                if (isCurrent && (signer.getFlowSignerType() == FlowSignerType.EMAIL || signer.getFlowSignerType() == FlowSignerType.PHONE)) {
                    // The contact line uses the isCurrent parameter, not the local value defined
                    // further down, and appears only for email or phone signers. The else branch
                    // exists only to make the when expression complete.
                    Text(
                            text = when (signer.getFlowSignerType()) {
                                FlowSignerType.EMAIL -> "${signer.email}"
                                FlowSignerType.PHONE -> "${signer.phone}"
                                else -> ""
                            },
                            style = Theme.typography.fontSize15,
                            color = Theme.color.secondaryText,
                            fontWeight = FontWeight.Normal
                    )
                }
            }

            // 微信
            if (signer.getFlowSignerType() == FlowSignerType.WECHAT_FRIEND) {
                // The WeChat button has no enabled flag, so it stays tappable whatever the
                // signer's position, and it hands the action entirely to the caller's callback.
                Box(
                        modifier = Modifier
                                .size(32.dp)
                                .ofButton { onShareWechatSignLink() },
                        contentAlignment = Alignment.Center
                ) {
                    Icon(
                            painter = painterResource(id = R.drawable.ic_wechat_v1),
                            contentDescription = "微信",
                            modifier = Modifier.size(24.dp),
                            tint = Color.Unspecified
                    )
                }
            }
            // Phone and email signers each get a copy button plus exactly one send button: SMS for
            // phone, mail for email.
            if (signer.getFlowSignerType() == FlowSignerType.PHONE || signer.getFlowSignerType() == FlowSignerType.EMAIL) {
                //是否已认证未签署
                if (signer.status == 5) {
                    // For status 5, this weighted spacer shares the free width equally with the
                    // weight(1f) name column, so the buttons move right as the name area narrows.
                    Spacer(modifier = Modifier.weight(1f))
                }
                //复制
                val isCurrent = signer.flowPosition < currentPosition
                // This local isCurrent shadows the parameter and gates the copy, SMS and mail
                // buttons. For example, flowPosition 1 with currentPosition 2 gives true, so the
                // buttons are enabled at full alpha. Flowposition 2 with currentPosition 2 gives
                // false, so they are disabled and drawn at 0.5 alpha.
                Box(
                        modifier = Modifier
                                .size(32.dp)
                                .ofButton(enabled = isCurrent) {
                                    // The signer's linkContent is copied first, then a success
                                    // toast tells the user to send it by WeChat, SMS or email.
                                    ClipboardUtils.copyText(signer.linkContent)
                                    TipsToast.success.show("已复制签署链接到粘贴板，请通过微信，短信、邮件等发送给签署人")
                                },
                        contentAlignment = Alignment.Center
                ) {
                    Icon(
                            painter = painterResource(id = R.drawable.ic_copy_v1),
                            contentDescription = "复制",
                            modifier = Modifier
                                    .size(24.dp)
                                    .alpha(if (isCurrent) 1f else 0.5f),
                            tint = Color.Unspecified
                    )
                }
                //短信 信封下的手机
                if (signer.getFlowSignerType() == FlowSignerType.PHONE) {
                    Box(
                            modifier = Modifier
                                    .size(32.dp)
                                    .ofButton(enabled = isCurrent) {
                                        // The smsto address is built from phone. The signing
                                        // link goes into the "sms_body" extra as the prefilled
                                        // message text.
                                        val intent = Intent(
                                                Intent.ACTION_SENDTO,
                                                Uri.parse("smsto:${signer.phone}")
                                        )
                                        intent.putExtra("sms_body", signer.linkContent)
                                        // With no app able to handle smsto, startActivity throws
                                        // ActivityNotFoundException, which is turned into an error
                                        // toast. A null activity skips the launch with no toast at
                                        // all.
                                        try {
                                            activity?.startActivity(intent)
                                        } catch (e: ActivityNotFoundException) {
                                            TipsToast.errors.show("未安装短信应用")
                                        }
                                    },
                            contentAlignment = Alignment.Center
                    ) {
                        Icon(
                                painter = painterResource(id = R.drawable.ic_transmit_to_short_message),
                                contentDescription = "发送短信",
                                modifier = Modifier
                                        .size(24.dp)
                                        .alpha(if (isCurrent) 1f else 0.5f),
                                tint = Color.Unspecified
                        )
                    }
                } else {
                    //邮件 信封
                    Box(
                            modifier = Modifier
                                    .size(32.dp)
                                    .ofButton(enabled = isCurrent) {
                                        // The mail intent first carries only the mailto data so
                                        // the query matches mail clients. A null activity or an
                                        // empty result list both land in the error toast branch.
                                        val intent = Intent(Intent.ACTION_SENDTO)
                                        intent.data = Uri.parse("mailto:${signer.email}")
                                        val list =
                                                activity?.packageManager?.queryIntentActivities(
                                                        intent,
                                                        PackageManager.MATCH_DEFAULT_ONLY
                                                )
                                        if (list.isNullOrEmpty()) {
                                            TipsToast.errors.show("未安装邮件客户端")
                                            // The labelled return leaves only the click lambda, so
                                            // no extras are added and nothing is launched.
                                            return@ofButton
                                        }
                                        // Recipient, subject and body are all filled, so the mail
                                        // app opens a ready draft addressed to email.
                                        intent.putExtra(
                                                Intent.EXTRA_EMAIL,
                                                arrayOf(signer.email)
                                        )
                                        intent.putExtra(
                                                Intent.EXTRA_SUBJECT,
                                                "签字用好签"
                                        )
                                        intent.putExtra(
                                                Intent.EXTRA_TEXT,
                                                signer.linkContent
                                        )
                                        // A second resolution check runs after the extras are set.
                                        // If it finds no handler, or the activity is null, the
                                        // click ends silently without a toast.
                                        if (activity != null && intent.resolveActivity(activity.packageManager) != null) {
                                            activity.startActivity(intent)
                                        }
                                    },
                            contentAlignment = Alignment.Center
                    ) {
                        // This icon is tinted with the primary color, unlike the other share
                        // icons, which keep their own colors through Color.Unspecified.
                        Icon(
                                painter = painterResource(id = R.drawable.ic_email_v3),
                                contentDescription = "发送短信",
                                modifier = Modifier
                                        .size(24.dp)
                                        .alpha(if (isCurrent) 1f else 0.5f),
                                tint = Theme.color.primary
                        )
                    }
                }
            }
        }
    }
}
