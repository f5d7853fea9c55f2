/*
 * Renders the self-signed tab of the files list as a paged column of cards, each built from a
 * ParseObject. The screen takes its items and paging state from
 * FilesUiState.selfSignPaginationState, and it passes refresh and load-more requests to
 * FilesViewModel with the given type. Two LiveDataBus channels let other parts of the app ask for
 * a full reload or for a reload of one object by id. Tapping a card first hands the object to the
 * view model's onUpdateOldVersionObject, and SignDetailActivity is opened from its callback with
 * the object's class name and id.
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
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.ktx.format
import com.jallavio.framework.model.DateFormatPattern
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.component.paging.PaginationColumn
import com.nj.wellsign.core.component.paging.PagingDefaults
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.core.model.FileFormat
import com.nj.wellsign.features.main.ObserveLifecycleAwareLiveData
import com.nj.wellsign.features.signdetail.SignDetailActivity
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.thirdparty.parse.attachments
import com.parse.ParseObject

/**
 * Self-signed tab content inside the files list.
 */
@Composable
fun SelfSignFilesScreen(
    type: FileType = FileType.SelfSign,
    uiState: FilesUiState,
    viewModel: FilesViewModel = hiltViewModel(),
    onTabFocusRequest: () -> Unit,
) {
    // Any value on this channel reloads the self-sign list. Only a true value also asks the host
    // to focus this tab, so false or null refresh without moving focus.
    ObserveLifecycleAwareLiveData(LiveDataBus.with("refresh_file_self_sign", Boolean::class.java)) { isSignExecuting ->
        viewModel.onRefresh(FileType.SelfSign)
        if (isSignExecuting == true) {
            onTabFocusRequest()
        }
    }

    // The posted string goes to the view model as the object id of the self-sign file to refresh.
    ObserveLifecycleAwareLiveData(LiveDataBus.with("refresh_specified_self_sign_files", String::class.java)) { targetObjectId ->
        viewModel.onRefreshSpecifiedFiles(FileType.SelfSign, targetObjectId)
    }

    // The footer counts only the items loaded so far: with 25 loaded items it shows 共25项, which is
    // not a server total. Item keys join objectId and updatedAt, so an object saved again gets a
    // new key and is treated as a new item.
    PaginationColumn(
        config = PagingDefaults.config.copy(
            emptyText = "暂无文件",
            noMoreText = "共${uiState.selfSignPaginationState.items.size}项"
        ),
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.color.background),
        pagingState = uiState.selfSignPaginationState,
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        onRefresh = { state -> viewModel.onRefresh(type, state) },
        onLoadMore = { state -> viewModel.onLoadMore(type, state) },
        keyProvider = { _, item -> item.objectId + item.updatedAt },
    ) { _, obj ->
        SelfSignFileItem(
            obj = obj,
            onClick = {
                viewModel.onUpdateOldVersionObject(obj) {
                    // This runs only when the view model calls back. Opening the detail screen
                    // therefore depends on what onUpdateOldVersionObject does with the object.
                    SignDetailActivity.start(obj.className, obj.objectId)
                }
            }
        )
    }
}

/**
 * Draws one file card from top to bottom: a header with the sender's avatar, name and an optional
 * badge, then the file name, up to three attachment rows with a count of the rest, and the update
 * date. The whole card is clickable through ofButton.
 */
@Composable
private fun SelfSignFileItem(
    obj: ParseObject,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White)
            .ofButton(onClick = onClick)
    ) {
        // This value is read once and used only to decide whether the stored file name may be
        // shown.
        val signLinkId = obj.getString("signLinkId")
        // When the current user is the sender, the header shows the fixed self label instead of
        // fromUserName.
        val isSelf = UserInfoManager.getUserId() == obj.getString("fromUserId")

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Coil shows the default head image both when loading fails (error) and when
            // fromHeadUrl is null (fallback).
            AsyncImage(
                model = obj.getString("fromHeadUrl"),
                contentDescription = null,
                modifier = Modifier
                    .size(28.dp)
                    .clip(CircleShape),
                error = painterResource(R.mipmap.icon_sign_item_default_head_image),
                fallback = painterResource(R.mipmap.icon_sign_item_default_head_image)
            )
            // This row takes the width left between the avatar and the badge, which keeps the
            // badge at the right edge.
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The elvis operator applies only to the else branch. A missing fromUserName
                // therefore gives an empty name, not the self label.
                val senderName = if (isSelf) "我" else obj.getString("fromUserName") ?: ""
                // Setting fill = false lets a long name shrink and end in an ellipsis while the
                // label after it keeps its full width.
                Text(
                    text = senderName,
                    modifier = Modifier.weight(1f, fill = false),
                    color = Theme.color.primaryText,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.fontSize16
                )
                Text(
                    text = "发起",
                    color = Theme.color.primaryText,
                    fontWeight = FontWeight.Normal,
                    style = Theme.typography.fontSize16
                )
            }
            // The containsKey check makes a record without the field yield null. Like false, null
            // shows no badge.
            val caSigned = if (obj.containsKey("caSigned")) obj.getBoolean("caSigned") else null
            if (caSigned == true) {
                Image(
                    painter = painterResource(R.drawable.icon_real_name_file),
                    contentDescription = null,
                    modifier = Modifier.size(57.dp, 24.dp)
                )
            }
        }

        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 12.dp),
            thickness = 0.5.dp,
            color = Theme.color.line
        )

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .padding(horizontal = 12.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // The stored name is only shown for files that carry a sign link
            val fileName = if (signLinkId != null) obj.getString("name") ?: "一个文件" else "一个文件"
            Text(
                text = fileName,
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.fontSize17
            )
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp)
        ) {
            // A null attachment list is treated as empty, so no rows and no overflow line are
            // drawn.
            val attachments = obj.attachments ?: emptyList()
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // At most three attachments are listed, the rest are counted below
                for (attachment in attachments.take(3)) {
                    // An attachment without ossUrl gets the format that fromUrl derives from the
                    // PDF extension string, so its row still shows an icon.
                    val format = FileFormat.fromUrl(attachment.ossUrl ?: FileFormat.PDF.extension)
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
                            text = attachment.fileName ?: "",
                            color = Theme.color.primaryText,
                            fontWeight = FontWeight.Normal,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = Theme.typography.fontSize14
                        )
                    }
                }
            }
            // For example, with 5 attachments, three rows are drawn above and this line reports 5
            // - 3 = 2 more files.
            if (attachments.size > 3) {
                Box(
                    modifier = Modifier.height(32.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    val detailText = buildAnnotatedString {
                        append("还有 ")
                        withStyle(SpanStyle(color = Theme.color.primary, fontWeight = FontWeight.Bold)) {
                            // Only the count is bold and in the primary colour. The text around it
                            // keeps the Text's own colour.
                            append(" ${attachments.size - 3}")
                        }
                        append(" 个待签文件")
                    }
                    Text(
                        text = detailText,
                        color = Theme.color.primaryText,
                        fontWeight = FontWeight.Normal,
                        style = Theme.typography.fontSize14
                    )
                }
            }
        }

        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 12.dp),
            thickness = 0.5.dp,
            color = Theme.color.line
        )

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(horizontal = 12.dp),
            contentAlignment = Alignment.CenterEnd
        ) {
            // If format returns null, a dash is shown instead of the date.
            val timeText = obj.updatedAt.format(DateFormatPattern.YEAR_MONTH_DAY_SHORT) ?: "-"
            Text(
                text = timeText,
                color = Theme.color.basicText,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize14
            )
        }
    }
}
