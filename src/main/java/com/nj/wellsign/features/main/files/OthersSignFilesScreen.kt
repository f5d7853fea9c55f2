/*
 * Renders the paged list of sign files for the others-sign tab: each ParseObject becomes a card
 * with sender, title, up to three attachments, progress and dates. OthersSignFilesScreen wires the
 * list to FilesViewModel. Pull-to-refresh and load-more go through the view model, and
 * uiState.othersSignPaginationState supplies the items. Two LiveDataBus channels let other screens
 * force a full refresh or a refresh of specific files. Tapping a card first passes the object to
 * onUpdateOldVersionObject, and SignDetailActivity opens only from that call's callback.
 * OthersSignFileItem reads every field straight from the ParseObject, with a fallback for each
 * missing value.
 */
package com.nj.wellsign.features.main.files

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.ktx.format
import com.jallavio.framework.model.DateFormatPattern
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.component.paging.PaginationColumn
import com.nj.wellsign.core.component.paging.PagingDefaults
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.core.utils.DateFormat
import com.nj.wellsign.core.utils.DateUtils
import com.nj.wellsign.core.utils.DateUtils.format
import com.nj.wellsign.features.main.ObserveLifecycleAwareLiveData
import com.nj.wellsign.features.signdetail.SignDetailActivity
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.thirdparty.parse.getAttachments
import com.parse.ParseObject

@Composable
fun OthersSignFilesScreen(
    type: FileType = FileType.OthersSign,
    uiState: FilesUiState,
    viewModel: FilesViewModel,
    onTabFocusRequest: () -> Unit,
) {
    // Both bus handlers always target FileType.OthersSign, whatever `type` holds; only the
    // pagination callbacks use `type`.
    ObserveLifecycleAwareLiveData(LiveDataBus.with("refresh_file_others_sign", Boolean::class.java)) {
        viewModel.onRefresh(FileType.OthersSign)
        // The value is compared with true, so a null payload refreshes the list without asking for
        // tab focus.
        if (it == true) {
            onTabFocusRequest()
        }
    }
    // The String payload goes to onRefreshSpecifiedFiles unchanged, so only the files it names are
    // reloaded, not the whole list.
    ObserveLifecycleAwareLiveData(LiveDataBus.with("refresh_specified_others_sign_files", String::class.java)) {
        viewModel.onRefreshSpecifiedFiles(FileType.OthersSign, it)
    }
    // The footer count comes from the items loaded so far, so with 25 items in the state it reads
    // 共25项.
    PaginationColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.color.background),
        onRefresh = { viewModel.onRefresh(type, it) },
        onLoadMore = { viewModel.onLoadMore(type, it) },
        pagingState = uiState.othersSignPaginationState,
        config = PagingDefaults.config.copy(
            emptyText = "暂无文件",
            noMoreText = "共${uiState.othersSignPaginationState.items.size}项"
        ),
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        keyProvider = { _, item ->
            "${item.objectId}${item.updatedAt}${
                    (item.getDate("timingSendTime")?.time ?: 0L) > System.currentTimeMillis()
            }"
        },
    ) { _, item ->
        OthersSignFileItem(item) {
            // The detail screen opens only when the view model calls back, so the old-version
            // update step always runs before navigation.
            viewModel.onUpdateOldVersionObject(item) {
                // Only the class name and objectId are passed, and the detail screen works from
                // these two values.
                SignDetailActivity.start(item.className, item.objectId)
            }
        }
    }
}

@Composable
private fun OthersSignFileItem(obj: ParseObject, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White)
            .ofButton(onClick = onClick)
    ) {
        // A missing signLinkId marks the record as old-style, and old records get a fixed title
        // and the 发起 label below.
        val isOld = obj.getString("signLinkId") == null
        // This is a plain equality test, so if both the current user id and fromUserId are null,
        // the card still counts as the user's own.
        val own = UserInfoManager.getUserId() == obj.getString("fromUserId")
        // 顶部：发起人信息
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The same default head image covers a failed load (error) and a null URL (fallback).
            AsyncImage(
                model = obj.getString("fromHeadUrl"),
                contentDescription = null,
                modifier = Modifier
                    .size(28.dp)
                    .clip(CircleShape),
                error = painterResource(R.mipmap.icon_sign_item_default_head_image),
                fallback = painterResource(R.mipmap.icon_sign_item_default_head_image)
            )
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The name has a non-filling weight, so it shrinks and ellipsizes before the
                // action label beside it is pushed out.
                Text(
                    text = when {
                        own -> "我"
                        else -> obj.getString("fromUserName") ?: ""
                    },
                    modifier = Modifier.weight(1f, false),
                    color = Theme.color.primaryText,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.fontSize16
                )
                // A new-style record with waitSignType 3 shows 抄送; old records and any other or
                // missing value show 发起.
                val text = when {
                    isOld -> "发起"
                    else -> {
                        when (obj.getNumber("waitSignType")?.toInt()) {
                            3 -> "抄送"
                            else -> "发起"
                        }
                    }
                }
                Text(
                    text = text,
                    color = Theme.color.primaryText,
                    fontWeight = FontWeight.Normal,
                    style = Theme.typography.fontSize16
                )
            }
            // containsKey guards the read, so a record without the caSigned field never shows the
            // real-name badge.
            if (obj.containsKey("caSigned") && obj.getBoolean("caSigned")) {
                Image(
                    painter = painterResource(R.drawable.icon_real_name_file),
                    contentDescription = null,
                    modifier = Modifier.size(width = 57.dp, height = 24.dp)
                )
            }
        }
        HorizontalDivider(
            modifier = Modifier
                .padding(horizontal = 12.dp),
            thickness = 0.5.dp,
            color = Theme.color.line
        )
        // 标题
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .padding(horizontal = 12.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // Old records always show 一个文件, even if they have a name; new ones fall back to it
            // when name is null.
            val title = if (isOld) "一个文件" else obj.getString("name") ?: "一个文件"
            Text(
                text = title,
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.fontSize17
            )
        }

        // 文件列表
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp)
        ) {
            // Null attachments become an empty list, so the section renders no rows and no "more"
            // line.
            val files = obj.getAttachments() ?: emptyList()
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // At most three attachment rows are drawn; the rest are only counted in the line
                // further down.
                files.take(3).forEach { file ->
                    val format = com.nj.wellsign.core.model.FileFormat.fromUrl(
                        file.ossUrl ?: com.nj.wellsign.core.model.FileFormat.PDF.extension
                    )
                    Row(
                        modifier = Modifier.height(32.dp),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(format.getIconResource()),
                            contentDescription = null,
                            modifier = Modifier.size(18.dp)
                        )
                        Text(
                            text = file.fileName ?: "",
                            color = Theme.color.primaryText,
                            fontWeight = FontWeight.Normal,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = Theme.typography.fontSize14
                        )
                    }
                }
            }
            // For example, 5 attachments draw 3 rows here and a count of 2 below; with exactly 3
            // this line is not shown.
            if (files.size > 3) {
                Box(
                    contentAlignment = Alignment.CenterStart,
                    modifier = Modifier.height(32.dp)
                ) {
                    Text(
                        buildAnnotatedString {
                            // The count is styled separately inside withStyle, so only the number
                            // takes the primary color and bold weight.
                            append("还有 ")
                            withStyle(SpanStyle(color = Theme.color.primary, fontWeight = FontWeight.Bold)) {
                                append(" ${files.size - 3}")
                            }
                            append(" 个待签文件")
                        },
                        color = Theme.color.primaryText,
                        fontWeight = FontWeight.Normal,
                        style = Theme.typography.fontSize14
                    )
                }
            }
        }
        HorizontalDivider(
            modifier = Modifier
                .padding(horizontal = 12.dp),
            thickness = 0.5.dp,
            color = Theme.color.line
        )
        // 底部：签署信息和提醒
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 签署类型（单人，多人还是连签）
                val signType = obj.getNumber("signType")?.toInt()
                // signType 3 picks the flow icon and 2 the multi icon; null or any other value
                // falls back to the single icon.
                Icon(
                    painter = painterResource(
                        when (signType) {
                            3 -> R.drawable.ic_sign_type_flow_v1
                            2 -> R.drawable.ic_sign_type_multi_v1
                            else -> R.drawable.ic_sign_type_single_v1
                        }
                    ),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = Theme.color.basicText
                )
                // 签署进展
                val signCount = obj.getNumber("signerCount")?.toInt() ?: 0
                // Both counts default to 0 when missing, so a record without them shows 0/0.
                val signCommitCount = obj.getNumber("signerCommitCount")?.toInt() ?: 0
                Text(
                    text = "$signCommitCount/$signCount",
                    color = Theme.color.basicText,
                    fontWeight = FontWeight.Normal,
                    style = Theme.typography.fontSize14
                )
                // 定时发送时间
                val timeSendTime = obj.getDate("timingSendTime")
                // The clock and time appear only while the scheduled send time is strictly in the
                // future. This is the same test the list key uses, so the key changes along with
                // this block.
                if (timeSendTime != null && timeSendTime.time > System.currentTimeMillis()) {
                    Row(
                        modifier = Modifier.padding(start = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_clock_v1),
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            tint = Color(0xFFFF6500)
                        )
                        // Only month, day and time are shown, with no year.
                        Text(
                            text = timeSendTime.format(DateFormat.Custom("MM-dd HH:mm")),
                            color = Color(0xFFFF6500),
                            fontWeight = FontWeight.Normal,
                            style = Theme.typography.fontSize14
                        )
                    }
                }
            }
            // Shows "-" when formatting updatedAt yields null.
            Text(
                text = obj.updatedAt.format(DateFormatPattern.YEAR_MONTH_DAY_SHORT) ?: "-",
                color = Theme.color.basicText,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize14
            )
        }
    }
}
