/*
 * Shows the finished-files tab as a pull-to-refresh, load-more LazyColumn built from
 * uiState.finishedPaginationState.items. The items are regrouped by FinishedSignDataMapper and
 * drawn either as grouped attachment rows or as grouped cards, depending on finishedTabMode. Open
 * and export taps look up or take the ParseObject and call DocumentDispatchers.finished.process,
 * which reports progress through viewModel.updateLoadingState; a successful export hands an
 * ExportContent to exportViewModel. Two LiveDataBus channels trigger reloads from elsewhere. The
 * operation sheet and rename dialog are composed after the list and read the same uiState.
 */
package com.nj.wellsign.features.main.files

import coil.compose.AsyncImage
import com.king.ultraswiperefresh.NestedScrollMode
import com.king.ultraswiperefresh.UltraSwipeRefresh
import com.king.ultraswiperefresh.rememberUltraSwipeRefreshState
import com.king.ultraswiperefresh.indicator.SwipeRefreshFooter
import com.king.ultraswiperefresh.indicator.SwipeRefreshHeader
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.jallavio.framework.eventbus.LiveDataBus
import com.jallavio.framework.ktx.format
import com.jallavio.framework.ktx.shareViewModels
import com.jallavio.framework.ktx.startActivityCompat
import com.jallavio.framework.model.DateFormatPattern
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.component.paging.PagingDefaults
import com.nj.wellsign.core.document.DocumentDispatchers
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.core.model.FileFormat
import com.nj.wellsign.core.utils.DateFormat
import com.nj.wellsign.core.utils.DateUtils
import com.nj.wellsign.core.utils.DateUtils.format
import com.nj.wellsign.core.utils.DateUtils.isToday
import com.nj.wellsign.features.export.ExportContent
import com.nj.wellsign.features.export.ExportViewModel
import com.nj.wellsign.features.main.ObserveLifecycleAwareLiveData
import com.nj.wellsign.features.main.files.folder.ov.FolderActivity
import com.nj.wellsign.features.main.files.folder.ov.FoldersViewModel
import com.nj.wellsign.features.signdetail.SignDetailActivity
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.thirdparty.parse.Attachment
import com.nj.wellsign.thirdparty.parse.getAttachments
import com.parse.ParseObject

/**
 * 已完成文件Tab：支持下拉刷新、加载更多，按列表或卡片模式展示
 */
@Composable
fun FinishedFilesScreen(
    type: FileType = FileType.Finished,
    uiState: FilesUiState,
    viewModel: FilesViewModel,
    finishedTabMode: FinishedTabMode,
    exportViewModel: ExportViewModel,
    onTabFocusRequest: () -> Unit
) {
    // The lifecycle owner is read here, during composition, because onMoveAttachment calls
    // shareViewModels on it later from a click callback, where a CompositionLocal cannot be read.
    val owner = LocalLifecycleOwner.current
    // The same refreshState is passed to viewModel.onRefresh and onLoadMore so the view model can
    // drive the header and footer indicators; listState is needed by onCollapseScroll.
    val refreshState = rememberUltraSwipeRefreshState()
    val listState = rememberLazyListState()
    // Starts false, so the empty-state folder entry stays hidden until the LaunchedEffect below
    // has checked the identity.
    var notPersonal by remember { mutableStateOf(false) }

    // 初始化：判断是否为非个人身份
    LaunchedEffect(uiState) {
        // The effect is keyed on uiState, so the identity check runs again on every new uiState,
        // not only on first composition.
        notPersonal = !IdentityManager.isPersonalIdentity()
    }

    // LiveDataBus 监听 - 刷新已完成文件
    ObserveLifecycleAwareLiveData(LiveDataBus.with("refresh_file_finished_sign", Boolean::class.java)) { refreshToFront ->
        viewModel.onRefresh(FileType.Finished)
        // The payload is a nullable Boolean, so only an explicit true moves focus to this tab; the
        // refresh above runs for true, false and null alike.
        if (refreshToFront == true) {
            onTabFocusRequest()
        }
    }

    // LiveDataBus 监听 - 刷新指定文件
    ObserveLifecycleAwareLiveData(LiveDataBus.with("refresh_specified_finished_sign_files", String::class.java)) { fileName ->
        viewModel.onRefreshSpecifiedFiles(FileType.Finished, fileName)
    }

    // 列表模式：点击附件打开文件
    val onListItemClick: (Attachment) -> Unit = { attachment ->
        val object_ = uiState.finishedPaginationState.items.firstOrNull { it.objectId == attachment.objectId }
        if (object_ != null) {
            // List rows carry only an Attachment, so the owning ParseObject is found by objectId,
            // and a tap does nothing if no item matches. A missing boxModeType gives null, which
            // is not 1, so the file opens. Only the exact value 1 shows the denied dialog instead.
            if (object_.getNumber("boxModeType")?.toInt() != 1) {
                // Opening is passed as a callback to onUpdateOldVersionObject, so the dispatcher
                // runs only if that call invokes the block.
                viewModel.onUpdateOldVersionObject(object_) {
                    // currentIndex = 0 starts at the first attachment, and each loading flag and
                    // message from the dispatcher is copied into the view model's loading state.
                    DocumentDispatchers.finished.process(
                        object_.objectId,
                        currentIndex = 0,
                        showLoading = { loading, message ->
                            viewModel.updateLoadingState { copy(loading, message) }
                        }
                    )
                }
            } else {
                // Sets only the dialog flag; the dialog itself is drawn by code that reads
                // showOpenSignGridFileDeniedDialog from uiState.
                viewModel.updateUiState { copy(showOpenSignGridFileDeniedDialog = true) }
            }
        }
    }

    // 列表模式：更多操作
    val onListMoreClick: (Attachment) -> Unit = { attachment ->
        viewModel.updateUiState { copy(showFinishedOperationSheet = attachment) }
    }

    // 卡片模式：点击卡片打开文件
    val onCardItemClick: (ParseObject) -> Unit = { object_ ->
        if (object_.getNumber("boxModeType")?.toInt() != 1) {
            // Same boxModeType rule as the list path, but the card already holds its ParseObject,
            // so no lookup is needed.
            viewModel.onUpdateOldVersionObject(object_) {
                // Same dispatch as a list tap: the first attachment opens with loading reported to
                // the view model.
                DocumentDispatchers.finished.process(
                    object_.objectId,
                    currentIndex = 0,
                    showLoading = { loading, message ->
                        viewModel.updateLoadingState { copy(loading, message) }
                    }
                )
            }
        } else {
            viewModel.updateUiState { copy(showOpenSignGridFileDeniedDialog = true) }
        }
    }

    // 卡片模式：导出（多个附件时合并导出）
    val onCardExportClick: (ParseObject) -> Unit = { object_ ->
        DocumentDispatchers.finished.process(
            object_.objectId,
            openDocument = false,
            showLoading = { loading, message ->
                viewModel.updateLoadingState { copy(loading, message) }
            },
            successBlock = { success ->
                val attachments = object_.getAttachments()
                if (!attachments.isNullOrEmpty() && success) {
                    // The sheet is set only when the dispatch succeeded and the object has at
                    // least one attachment. For example, 3 attachments give MergedFiles with all
                    // three, while 1 attachment gives SingleFile with that attachment and its
                    // caSigned flag.
                    val content = if (attachments.size > 1) {
                        ExportContent.MergedFiles(attachments)
                    } else {
                        ExportContent.SingleFile(object_, attachments.first(), attachments.first().caSigned)
                    }
                    // Setting exportSheetState on the shared exportViewModel is what makes the
                    // export sheet appear.
                    exportViewModel.updateUiState { copy(exportSheetState = content) }
                }
            }
        )
    }

    // 操作弹窗：导出单个附件
    val onExportAttachment: (Attachment) -> Unit = { attachment ->
        DocumentDispatchers.finished.process(
            attachment.objectId,
            openDocument = false,
            showLoading = { loading, message ->
                viewModel.updateLoadingState { copy(loading, message) }
            },
            successBlock = { success ->
                if (success) {
                    // The object is looked up in the items list captured when this lambda was
                    // built. If it is no longer there when the dispatch finishes, no sheet is
                    // shown.
                    val object_ = uiState.finishedPaginationState.items
                        .firstOrNull { it.objectId == attachment.objectId }
                    if (object_ != null) {
                        // The tapped attachment is exported on its own, carrying its own caSigned
                        // flag rather than the object's.
                        val file = ExportContent.SingleFile(object_, attachment, attachment.caSigned)
                        exportViewModel.updateUiState { copy(exportSheetState = file) }
                    }
                }
            }
        )
    }

    // 操作弹窗：移动到文件夹（与文件夹页共享 FoldersViewModel）
    val onMoveAttachment: (Attachment) -> Unit = { attachment ->
        val foldersViewModel: FoldersViewModel by owner.shareViewModels("FoldersViewModel")
        foldersViewModel.dispatchMovingFileObject(listOf(attachment))
    }

    // 配置分页参数
    val config = PagingDefaults.config.copy(
        emptyText = "暂无文件",
        noMoreText = "共${uiState.finishedPaginationState.items.size}项"
    )

    // NestedScrollMode.Translate for both header and footer moves the list content together with
    // the indicators. Refresh and load-more both receive type and the shared refreshState.
    UltraSwipeRefresh(
        state = refreshState,
        onRefresh = { viewModel.onRefresh(type, refreshState) },
        onLoadMore = { viewModel.onLoadMore(type, refreshState) },
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.color.background),
        headerScrollMode = NestedScrollMode.Translate,
        footerScrollMode = NestedScrollMode.Translate,
        onCollapseScroll = {
            if (it > 0) {
                // Only positive offsets are forwarded, and the list scrolls by that amount with
                // animation; zero or negative offsets are ignored.
                listState.animateScrollBy(it)
            }
        },
        headerIndicator = { SwipeRefreshHeader(it) },
        footerIndicator = { SwipeRefreshFooter(it) }
    ) {
        // The list is given listState so onCollapseScroll above can scroll it.
        LazyColumn(modifier = Modifier.fillMaxSize(), state = listState) {
            // This 12dp top spacer is always the first item, in the empty state and in both view
            // modes.
            item { Spacer(modifier = Modifier.height(12.dp)) }
            // In the empty state no empty text is drawn. Non-personal identities see only the
            // folder entry; personal identities see only the spacer.
            if (uiState.finishedPaginationState.isEmpty) {
                item {
                    if (notPersonal) {
                        FolderOption()
                    }
                }
            } else {
                // The grouping is rebuilt from the raw items on every recomposition of this block;
                // the list and card renderers read different sections of the same wrapper.
                val wrapper = FinishedSignDataMapper.mapToFinishedSignData(
                    uiState.finishedPaginationState.items
                )
                // Each mode gets its own pair of callbacks: list mode works on Attachment values
                // and card mode on ParseObject values.
                when (finishedTabMode) {
                    FinishedTabMode.List -> renderListView(wrapper, onListItemClick, onListMoreClick)
                    FinishedTabMode.Card -> renderCardView(wrapper, onCardItemClick, onCardExportClick)
                }
                // The footer counts ParseObjects in the pagination state, not attachments. For
                // example, 25 loaded items show 共25项 even if list mode draws more rows.
                item { Text(config.noMoreText) }
            }
        }
    }

    // 弹窗
    FinishedOperationSheet(uiState, viewModel, onExportAttachment, onMoveAttachment)
    // Both overlays are composed after the refresh container, so they draw above the list; their
    // visibility comes from uiState.
    RenameFinishedFileDialog(uiState, viewModel)
}

/**
 * 已完成文件卡片
 * @param object_ ParseObject
 * @param onItemClick 点击回调
 * @param onExportClick 导出回调
 */
@Composable
private fun FinishedSignCardItem(
    object_: ParseObject,
    onItemClick: () -> Unit,
    onExportClick: () -> Unit
) {
    // The shape is clipped before the white background, so the card gets rounded 12dp corners. The
    // click modifier covers the whole card, including areas that have their own handlers below.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White)
            .ofButton(onClick = onItemClick)
    ) {
        // 无签署链接且非分享来源时隐藏文件名
        val hideFileName = object_.getString("signLinkId") == null &&
            object_.getNumber("fileSource")?.toInt() != 6
        // The title row shows 我 when the current user id equals fromUserId, and the sender name
        // otherwise.
        val isMine = UserInfoManager.getUserId() == object_.getString("fromUserId")

        // 标题行
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // No loading placeholder is passed. The default head drawable fills the last two
            // painter slots, so a failed load or a missing URL still shows an avatar.
            AsyncImage(
                object_.getString("fromHeadUrl"),
                null,
                Modifier
                    .size(28.dp)
                    .clip(CircleShape),
                null,
                painterResource(R.mipmap.icon_sign_item_default_head_image),
                painterResource(R.mipmap.icon_sign_item_default_head_image)
            )
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The elvis operator binds to the else branch only, so a missing fromUserName
                // gives an empty title.
                val title = if (isMine) "我" else object_.getString("fromUserName") ?: ""
                Text(
                    title,
                    modifier = Modifier.weight(1f, false),
                    color = Theme.color.primaryText,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.fontSize16
                )
                // hideFileName is checked first, and it is true only when fileSource is not 6. So
                // 分享 can appear only when signLinkId is set. For example, signLinkId set,
                // waitSignType 3 and fileSource 6 give 抄送, because waitSignType is tested before
                // fileSource.
                val action = if (hideFileName) {
                    "发起"
                } else if (object_.getNumber("waitSignType")?.toInt() == 3) {
                    "抄送"
                } else if (object_.getNumber("fileSource")?.toInt() == 6) {
                    "分享"
                } else {
                    "发起"
                }
                Text(
                    action,
                    color = Theme.color.primaryText,
                    fontWeight = FontWeight.Normal,
                    style = Theme.typography.fontSize16
                )
            }
            // The reject badge shows when either signStatus or fileStatus equals 3; both null
            // means no badge.
            if (object_.getNumber("signStatus")?.toInt() == 3 || object_.getNumber("fileStatus")?.toInt() == 3) {
                Image(
                    painterResource(R.drawable.ic_reject_v3),
                    null,
                    modifier = Modifier.size(74.dp, 24.dp)
                )
            }
            // The badge shows only when the caSigned key exists and is true.
            if (object_.containsKey("caSigned") && object_.getBoolean("caSigned")) {
                Image(
                    painterResource(R.drawable.icon_real_name_file),
                    null,
                    modifier = Modifier.size(57.dp, 24.dp)
                )
            }
        }

        // The divider is inset 12dp on each side to line up with the row padding.
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 12.dp),
            thickness = 0.5.dp,
            color = Theme.color.line
        )

        // 文件名
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .padding(horizontal = 12.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // A hidden name and a missing name both show the same placeholder text 一个文件.
            val name = if (hideFileName) "一个文件" else object_.getString("name") ?: "一个文件"
            Text(
                name,
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.fontSize17
            )
        }

        // 附件列表（最多显示3个）
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp)
        ) {
            // A null attachment list is treated as empty, so the section draws no rows and no
            // overflow line.
            val attachments = object_.getAttachments() ?: emptyList()
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // At most three attachment rows are drawn. An attachment without an ossUrl falls
                // back to the PDF extension, so it gets the PDF icon.
                attachments.take(3).forEach { attachment ->
                    val format = FileFormat.fromUrl(
                        attachment.ossUrl ?: FileFormat.PDF.extension
                    )
                    Row(
                        modifier = Modifier.height(32.dp),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The icon comes from FileFormat as resolved from the attachment's URL.
                        Image(painterResource(format.getIconResource()), null, modifier = Modifier.size(18.dp))
                        Text(
                            attachment.fileName ?: "",
                            color = Theme.color.primaryText,
                            fontWeight = FontWeight.Normal,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = Theme.typography.fontSize14
                        )
                    }
                }
            }
            // The count line appears only above three attachments. For example, 5 attachments draw
            // 3 rows, and the line reports 2 more.
            if (attachments.size > 3) {
                Box(
                    modifier = Modifier.height(32.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // Only the number is styled with the primary colour and semi-bold weight; the
                    // surrounding words keep the default text style.
                    val moreText = buildAnnotatedString {
                        append("还有 ")
                        withStyle(SpanStyle(color = Theme.color.primary, fontWeight = FontWeight.SemiBold)) {
                            append(" ${attachments.size - 3}")
                        }
                        append(" 个文件")
                    }
                    Text(
                        moreText,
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

        // 操作区
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // When the card has a non-empty signLinkId, the left half opens SignDetailActivity
            // with the object's class name and id. Otherwise it behaves like tapping the card.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .ofButton(onClick = {
                        val signLinkId = object_.getString("signLinkId")
                        if (!signLinkId.isNullOrEmpty()) {
                            SignDetailActivity.start(object_.className, object_.objectId)
                        } else {
                            onItemClick()
                        }
                    }),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // For fileSource 6 this half stays empty, but it still takes its share of the
                // width and stays clickable.
                if (object_.getNumber("fileSource")?.toInt() != 6) {
                    // signType 3 and 2 pick their own icons; any other value, including null, uses
                    // the single icon.
                    val signTypeIcon = when (object_.getNumber("signType")?.toInt()) {
                        3 -> R.drawable.ic_sign_type_flow_v1
                        2 -> R.drawable.ic_sign_type_multi_v1
                        else -> R.drawable.ic_sign_type_single_v1
                    }
                    Icon(
                        painterResource(signTypeIcon),
                        null,
                        modifier = Modifier.size(18.dp),
                        tint = Theme.color.basicText
                    )
                    // The signer text is cut just after 人 when it contains 人（. For example, 2人（…）
                    // becomes 2人: indexOf gives 1, and take(2) keeps two characters.
                    var signerName = object_.getString("signerName")
                    if (signerName != null && signerName.contains("人（")) {
                        signerName = signerName.take(signerName.indexOf("人（") + 1)
                    }
                    Text(
                        signerName ?: "",
                        color = Theme.color.basicText,
                        fontWeight = FontWeight.Normal,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = Theme.typography.fontSize14
                    )
                }
            }
            // A 1dp divider between the actions, with 14dp of vertical padding so it does not
            // reach the card edges.
            VerticalDivider(
                modifier = Modifier.padding(vertical = 14.dp),
                thickness = 1.dp,
                color = Theme.color.line
            )
            // fillMaxHeight makes the whole 48dp row height tappable for export. The weight is
            // applied after the click modifier, but it still gives this area an equal share of the
            // row.
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .ofButton(Theme.button.transparent, onClick = onExportClick)
                    .weight(1f),
                horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painterResource(R.drawable.ic_export),
                    null,
                    modifier = Modifier.size(18.dp),
                    tint = Theme.color.basicText
                )
                Text(
                    "导出",
                    color = Theme.color.basicText,
                    fontWeight = FontWeight.Normal,
                    style = Theme.typography.fontSize15
                )
            }
            VerticalDivider(
                modifier = Modifier.padding(vertical = 14.dp),
                thickness = 1.dp,
                color = Theme.color.line
            )
            // The date sits in the last third, aligned to the end.
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.CenterEnd
            ) {
                // The card shows the object's updatedAt, not createdAt, and falls back to - when
                // formatting gives null.
                Text(
                    object_.updatedAt.format(DateFormatPattern.YEAR_MONTH_DAY_SHORT) ?: "-",
                    color = Theme.color.basicText,
                    fontWeight = FontWeight.Normal,
                    style = Theme.typography.fontSize14
                )
            }
        }
    }
}

/**
 * 已完成文件列表项
 * @param attachment Attachment
 * @param onItemClick 点击回调
 * @param onMoreClick 更多操作回调
 */
@Composable
fun FinishedSignFileItem(
    attachment: Attachment,
    onItemClick: () -> Unit,
    onMoreClick: () -> Unit
) {
    // Padding is applied after the click modifier, so the horizontal padding is part of the
    // tappable area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(78.dp)
            .ofButton(Theme.button.transparent, onClick = onItemClick)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 图标
        val iconResource = if (attachment.readStatus == 1) {
            // A readStatus of 1 replaces the file-type icon with the badge icon.
            R.drawable.ic_file_object_badge
        } else {
            // As in the card, a missing ossUrl falls back to the PDF extension, which gives the
            // PDF icon.
            FileFormat.fromUrl(
                attachment.ossUrl ?: FileFormat.PDF.extension
            ).getIconResource()
        }
        // The 32dp icon is part of the 50dp text inset used by the list dividers.
        Image(painterResource(iconResource), null, modifier = Modifier.size(32.dp))

        // 文件信息
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f)
                .padding(start = 6.dp, top = 12.5.dp, end = 16.dp, bottom = 13.5.dp),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            // The file name is a single line, cut with an ellipsis.
            Text(
                attachment.fileName ?: "",
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.fontSize17
            )
            // This row holds the optional real-name badge, then the time and signer line.
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The real-name badge here is smaller (48x20dp) than in the card (57x24dp).
                if (attachment.caSigned) {
                    Image(
                        painterResource(R.drawable.icon_real_name_file),
                        null,
                        modifier = Modifier.size(48.dp, 20.dp)
                    )
                }
                // Today's attachments show only the time, and older ones show date and time; a
                // missing createdAt gives -.
                val timeText = attachment.createdAt?.time?.let { time ->
                    if (time.isToday()) {
                        time.format(DateFormat.ShortTime)
                    } else {
                        time.format(DateFormat.ShortDateWithTime)
                    } ?: "-"
                } ?: "-"
                // A missing signUserName becomes empty, and a name that is exactly - is left
                // unchanged. Otherwise the same cut as the card applies, so 2人（…） becomes 2人.
                var userName = attachment.signUserName ?: ""
                if (userName != "-" && userName.contains("人（")) {
                    userName = userName.substring(0, userName.indexOf("人（") + 1)
                }
                // Time and signer are joined by one space, so a missing name leaves a trailing
                // space after the time.
                Text(
                    "$timeText $userName",
                    color = Theme.color.basicText,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.fontSize14
                )
            }
        }

        // 更多操作
        Box(
            modifier = Modifier
                .size(40.dp)
                .ofButton(onClick = onMoreClick),
            contentAlignment = Alignment.Center
        ) {
            // The 24dp icon sits centred in a 40dp tappable box that opens the operation sheet.
            Icon(
                painterResource(R.drawable.ic_more),
                null,
                modifier = Modifier.size(24.dp),
                tint = Theme.color.secondaryText
            )
        }
    }
}

/**
 * 分组标签
 * @param text 标签文本
 */
@Composable
fun FinishedSignFileLabel(text: String) {
    // The label uses the screen background colour, so it reads as a gap between white rows or
    // cards. The 32dp start padding indents the text.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(32.dp)
            .background(Theme.color.background)
            .padding(horizontal = 32.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        // The title text is taken straight from the section.
        Text(
            text,
            color = Theme.color.basicText,
            fontWeight = FontWeight.Normal,
            style = Theme.typography.fontSize14
        )
    }
}

/**
 * 文件夹入口
 */
@Composable
internal fun FolderOption() {
    // Tapping starts FolderActivity through startActivityCompat, which takes no context argument
    // here.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .background(Color.White)
            .ofButton(onClick = { startActivityCompat(FolderActivity::class.java) })
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The folder entry is a 56dp white row with a 32dp icon.
        Image(painterResource(R.drawable.ic_folder_common), null, modifier = Modifier.size(32.dp))
        Text(
            "文件夹",
            color = Theme.color.primaryText,
            fontWeight = FontWeight.Normal,
            style = Theme.typography.fontSize17
        )
    }
}

/**
 * 卡片视图渲染
 */
private fun LazyListScope.renderCardView(
    sortedData: FinishedSignWrapper,
    onItemClick: (ParseObject) -> Unit,
    onExportClick: (ParseObject) -> Unit
) {
    // Card mode adds its own 12dp spacer after the screen's top spacer, so cards start 24dp from
    // the top.
    item { Spacer(modifier = Modifier.height(12.dp)) }
    sortedData.cards.forEachIndexed { index, section ->
        item(key = "card_label_${index}_${section.title}") {
            FinishedSignFileLabel(section.title)
        }
        section.objects.forEach { object_ ->
            item(key = "${object_.objectId}_${object_.createdAt?.time}") {
                // Each callback captures its own object, so a card reports the object it was built
                // for.
                FinishedSignCardItem(
                    object_ = object_,
                    onItemClick = { onItemClick(object_) },
                    onExportClick = { onExportClick(object_) }
                )
                // The 16dp gap lives inside the same lazy item, so it is added and removed
                // together with its card.
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}

/**
 * 列表视图渲染
 */
private fun LazyListScope.renderListView(
    sortedData: FinishedSignWrapper,
    onItemClick: (Attachment) -> Unit,
    onMoreClick: (Attachment) -> Unit
) {
    // List sections use the same index-plus-title label key as card sections, but with a list_
    // prefix.
    sortedData.lists.forEachIndexed { index, section ->
        item(key = "list_label_${index}_${section.title}") {
            FinishedSignFileLabel(section.title)
        }
        section.attachments.forEachIndexed { attachmentIndex, attachment ->
            item(key = "att_${attachment.objectId}_${attachment.sequenceId}_${attachment.createdAt?.time}") {
                // The white Box lets the divider be drawn over the bottom edge of the row, so it
                // adds no height.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White)
                ) {
                    // Each row's callbacks capture its own attachment, so the tap and more
                    // handlers receive that attachment.
                    FinishedSignFileItem(
                        attachment = attachment,
                        onItemClick = { onItemClick(attachment) },
                        onMoreClick = { onMoreClick(attachment) }
                    )
                    // 分组内最后一项不显示分割线
                    if (attachmentIndex < section.attachments.size - 1) {
                        // Dividers are drawn for every row except the last in a section, so 3
                        // attachments get 2 dividers. The 50dp start inset is the row's 12dp
                        // padding, plus the 32dp icon, plus the 6dp start padding of the text
                        // column, so each divider begins under the text.
                        HorizontalDivider(
                            modifier = Modifier
                                .padding(start = 50.dp)
                                .align(Alignment.BottomCenter),
                            thickness = 0.5.dp,
                            color = Theme.color.line
                        )
                    }
                }
            }
        }
    }
}
