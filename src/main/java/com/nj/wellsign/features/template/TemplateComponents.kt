/*
 * Compose building blocks for the template management screens: rows for file templates and flow
 * templates, paged lists that feed those rows, and a tab header plus pager scaffold. Each list
 * picks a team or personal pagination state out of TemplateManagerUiState and hands it to
 * PaginationColumn, which renders every item with the matching row composable. Clicks go back to
 * the caller with a Boolean saying which kind of list the item came from, and refresh or load-more
 * requests are passed through with their UltraSwipeRefreshState. The scaffold stores the selected
 * tab in saveable state and keeps it in step with the pager's current page.
 */
package com.nj.wellsign.features.template

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.component.paging.PaginationColumn
import com.nj.wellsign.core.component.paging.PagingDefaults
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.core.model.FileFormat
import com.nj.wellsign.features.ui.theme.Theme
import com.king.ultraswiperefresh.UltraSwipeRefreshState
import kotlinx.coroutines.launch

// region 模块模版管理 - 通用组件

/// 模板信息通用Item
@Composable
fun FileTemplateItem(
    fileTemplate: FileTemplate,
    hideOperation: Boolean = true,                           // 是否隐藏操作图标按钮
    isTeamFileTemplate: Boolean = false,                     // 是否为团队模板，需显示上传人
    onClick: (FileTemplate, Boolean) -> Unit,
    onShowFileTemplateOperation: (FileTemplate, Boolean) -> Unit
) {
    // The icon is chosen from the format parsed out of ossUrl, not from filename, so a renamed
    // file still shows the icon for its stored URL.
    val extension = FileFormat.fromUrl(fileTemplate.ossUrl).getIconResource()

    // Tapping anywhere on the fixed 78dp row calls onClick with isTeamFileTemplate, so one handler
    // can serve both the team list and the personal list.
    Row(modifier = Modifier
        .fillMaxWidth()
        .height(78.dp)
        .background(Color.White)
        .ofButton(Theme.button.transparent) { onClick(fileTemplate, isTeamFileTemplate) }
        .padding(12.dp,13.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),verticalAlignment = Alignment.CenterVertically){
        Image(
            painterResource(id = extension),
            "文件类型图标",
            modifier = Modifier.size(32.dp)
        )
        // weight(1f) gives the text column whatever width is left after the 32dp icon and the
        // optional 36dp button, so a long name is cut off with an ellipsis instead of pushing the
        // button off screen.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            // The fixed 24dp and 20dp boxes keep both text lines at a constant height, so every
            // row lines up inside the 78dp row whatever the text is.
            Box(modifier = Modifier.height(24.dp), contentAlignment = Alignment.CenterStart) {
                Text(
                    text = fileTemplate.filename,
                    style = Theme.typography.fontSize17,
                    color = Theme.color.primaryText,
                    maxLines = 1,                             // 限制单行显示
                    overflow = TextOverflow.Ellipsis,         // 超出部分用省略号显示
                    softWrap = false                          // 禁止自动换行
                )
            }
            // For team templates the uploader name is appended, with "(我)" when the template's
            // userId equals UserInfoManager.userId; for example time T, uploader A and the current
            // user give "T 上传：A(我)".
            val uploadInfo = if(isTeamFileTemplate){
                fileTemplate.uploadDateTime + " 上传：${fileTemplate.uploadUsername}${
                    if(fileTemplate.userId ==  UserInfoManager.userId) "(我)" else ""
                }"
            }else{
                // The personal list shows only the upload time.
                fileTemplate.uploadDateTime
            }
            Box(modifier = Modifier.height(20.dp), contentAlignment = Alignment.CenterStart) {
                Text(
                    text = uploadInfo,
                    style = Theme.typography.fontSize12,
                    color = Theme.color.basicText,
                    maxLines = 1,                             // 限制单行显示
                    overflow = TextOverflow.Ellipsis,         // 超出部分用省略号显示
                    softWrap = false                          // 禁止自动换行
                )
            }
        }
        // The more button appears only when hideOperation is false (the default hides it), and its
        // tap calls onShowFileTemplateOperation rather than the row's onClick.
        if(!hideOperation){
            Box(modifier = Modifier
                .size(36.dp)
                .ofButton(Theme.button.transparent) { onShowFileTemplateOperation(fileTemplate, isTeamFileTemplate) }, contentAlignment = Alignment.Center){
                // The icon is drawn at 40dp inside a 36dp box, and Color.Unspecified keeps the
                // drawable's own colours instead of tinting it.
                Icon(
                    painterResource(id = R.drawable.ic_more_36dp),
                    "更多操作图标",
                    modifier = Modifier.size(40.dp),
                    tint = Color.Unspecified
                )
            }
        }
    }
}

/**
 * Paged list of file templates; isTeamFileTemplate both chooses the pagination state and is passed
 * to each row, so the flag in every click callback matches the list being shown.
 */
@Composable
fun FileTemplateListContent(
    hideOperation: Boolean = true,                           // 是否隐藏操作图标按钮
    isTeamFileTemplate: Boolean = false,                     // 是否为团队模板，需显示上传人
    uiState: TemplateManagerUiState,
    onRefresh: (UltraSwipeRefreshState) -> Unit,
    onLoadMore: (UltraSwipeRefreshState) -> Unit,
    onFileTemplateClick: (FileTemplate, Boolean) -> Unit,
    onShowFileTemplateOperation: (FileTemplate, Boolean) -> Unit
) {
    // Team and personal lists keep separate pagination states, so each one keeps its own pages and
    // loading status.
    val paginationState = if (isTeamFileTemplate) {
        uiState.teamFileTemplatePaginationState
    } else {
        uiState.userFileTemplatePaginationState
    }

    // Item keys join sequenceId and index, so two items with the same sequenceId still get
    // distinct keys; because the index is part of the key, an item that shifts position is treated
    // as a new item.
    PaginationColumn(
        modifier = Modifier.fillMaxSize().background(Theme.color.background),
        pagingState = paginationState,
        config = PagingDefaults.config.copy(
            emptyText = "暂无模版",
            noMoreText = "— 到底了 —"
        ),
        onRefresh = onRefresh,
        onLoadMore = onLoadMore,
        keyProvider = { index, item ->
            "${item.sequenceId}|${index}"
        }
    ) { _, fileTemplate ->
        Column(modifier = Modifier.fillMaxWidth().background(Color.White)) {
            FileTemplateItem(
                fileTemplate = fileTemplate,
                hideOperation = hideOperation,
                isTeamFileTemplate = isTeamFileTemplate,
                onClick = onFileTemplateClick,
                onShowFileTemplateOperation = onShowFileTemplateOperation
            )
            // The 50dp start inset equals 12dp row padding plus the 32dp icon plus 6dp spacing, so
            // the divider begins under the text rather than under the icon.
            HorizontalDivider(modifier = Modifier.fillMaxWidth().padding(start = 50.dp), thickness = 0.5.dp, color = Theme.color.line)
        }
    }
}

/// 流程模板通用Item
@Composable
fun FlowTemplateItem(
    flowTemplate: FlowTemplate = FlowTemplate(),
    highlighted: Boolean = true,
    showCreateMem: Boolean = false,
    onClick: (FlowTemplate, Boolean) -> Unit,
) {
    // The pale red background appears only when highlighted is true and the template is selected;
    // the click passes showCreateMem as its Boolean.
    Box(modifier = Modifier.fillMaxWidth()
        .wrapContentHeight()
        .background(if (highlighted && flowTemplate.isSelected) Color(0xFFFFEFEF) else Color.White)
        .ofButton(Theme.button.transparent) { onClick(flowTemplate, showCreateMem) }
        .padding(horizontal = 16.dp)
        .padding(top = 12.dp, bottom = 16.dp)
    ){
        Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically){
                // Weighted children are measured after unweighted ones, so the creator text takes
                // its width first and the name gets the rest, ellipsizing if needed.
                Row(modifier = Modifier.weight(1f), horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically){
                    Icon(
                        painterResource(
                            id = when (flowTemplate.type) {
                                // Type 1 and type 2 get their own icons; every other type value
                                // falls back to the generic flow icon.
                                1 -> R.drawable.ic_flow_single_v1
                                2 -> R.drawable.ic_flow_multiple_v1
                                else -> R.drawable.ic_flow_v1
                            }
                        ),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = Theme.color.primary
                    )
                    Text(
                        text = flowTemplate.name,
                        style = Theme.typography.fontSize17,
                        color = Theme.color.primaryText,
                        maxLines = 1,                             // 限制单行显示
                        overflow = TextOverflow.Ellipsis,         // 超出部分用省略号显示
                        softWrap = false,                         // 禁止自动换行
                        fontWeight = FontWeight.Medium
                    )
                }
                // The creator label is shown only when showCreateMem is true, with "(我)" when
                // createUserId matches UserInfoManager.userId.
                if(showCreateMem){
                    Text(
                        text = "创建人：" + flowTemplate.createUserName + if(flowTemplate.createUserId == UserInfoManager.userId) "(我)" else "",
                        modifier = Modifier.padding(start = 12.dp),
                        style = Theme.typography.fontSize16,
                        color = Theme.color.primaryText,
                        fontWeight = FontWeight.Normal,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                    )
                }
            }
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top){
                Text(
                    text = "签署人：",
                    style = Theme.typography.fontSize16,
                    color = Theme.color.secondaryText,
                    fontWeight = FontWeight.Normal,
                )
                // Signers are joined with "、" and may wrap to two lines at a 22sp line height; an
                // empty list shows nothing here, while the handler and CC fields below show "-".
                Text(
                    text = flowTemplate.signUserNameList.joinToString("、"),
                    style = Theme.typography.fontSize16.copy(lineHeight = 22.sp),
                    color = Theme.color.primaryText,
                    fontWeight = FontWeight.Normal,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = true,
                )
            }
            // The handler and CC fields each take an equal half of the width and stay on one line,
            // ellipsizing when too long.
            Row(modifier = Modifier.padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top){
                Row(modifier = Modifier.weight(1f), horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top){
                    Text(
                        text = "经办人：",
                        style = Theme.typography.fontSize16,
                        color = Theme.color.secondaryText,
                        fontWeight = FontWeight.Normal,
                    )
                    // ifEmpty turns an empty joined list into "-".
                    Text(
                        text = flowTemplate.passUserNameList.joinToString("、").ifEmpty { "-" },
                        style = Theme.typography.fontSize16,
                        color = Theme.color.primaryText,
                        fontWeight = FontWeight.Normal,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                    )
                }
                Row(modifier = Modifier.weight(1f), horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top){
                    Text(
                        text = "抄送人：",
                        style = Theme.typography.fontSize16,
                        color = Theme.color.secondaryText,
                        fontWeight = FontWeight.Normal,
                    )
                    Text(
                        text = flowTemplate.ccUserNameList.joinToString("、").ifEmpty { "-" },
                        style = Theme.typography.fontSize16,
                        color = Theme.color.primaryText,
                        fontWeight = FontWeight.Normal,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                    )
                }
            }
        }
    }
}

/**
 * Paged list of flow templates; showCreateMem both reveals the creator on each row and chooses the
 * team pagination state.
 */
@Composable
fun FlowTemplateListContent(
    highlighted: Boolean = true,
    showCreateMem: Boolean = false,
    uiState: TemplateManagerUiState,
    onRefresh: (UltraSwipeRefreshState) -> Unit,
    onLoadMore: (UltraSwipeRefreshState) -> Unit = {},
    onFlowTemplateClick: (FlowTemplate, Boolean) -> Unit,
) {
    // Team state when creators are shown, personal state otherwise.
    val paginationState = if (showCreateMem) {
        uiState.teamFlowTemplatePaginationState
    } else {
        uiState.userFlowTemplatePaginationState
    }

    // onLoadMore defaults to a no-op, so a caller that does not page further can omit it; keys
    // join id and index, the same way the file list does.
    PaginationColumn(
        modifier = Modifier.fillMaxSize().background(Theme.color.background),
        pagingState = paginationState,
        config = PagingDefaults.config.copy(
            emptyText = "暂无模版",
            noMoreText = "— 到底了 —",
        ),
        onRefresh = onRefresh,
        onLoadMore = onLoadMore,
        keyProvider = { index, item ->
            "${item.id}|${index}"
        }
    ) { _, fileTemplate ->
        FlowTemplateItem(
            flowTemplate = fileTemplate,
            highlighted = highlighted,
            showCreateMem = showCreateMem,
            onClick = onFlowTemplateClick,
        )
        // A full-width 1dp divider is drawn inside each item slot, directly below its row.
        HorizontalDivider(thickness = 1.dp, color = Theme.color.border)
    }
}
// endregion

@Composable
fun TabsPagerScaffold(
    modifier: Modifier = Modifier,
    tabs: List<String>,
    initialPage: Int = 0,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    spacing: Dp = 12.dp,
    header: @Composable (currentPage: Int, onTabSelected: (Int) -> Unit) -> Unit,
    page: @Composable (index: Int) -> Unit,
) {
    // rememberSaveable is keyed on tabs, so a new tabs list resets the selection to initialPage,
    // while the saved value survives configuration changes; destructuring the MutableState gives
    // its current value and its setter.
    val (selectedTab, setSelectedTab) = rememberSaveable(tabs) { mutableStateOf(initialPage) }
    // The pager starts on the saved tab, and the page count is read from tabs.size through the
    // lambda.
    val pagerState = rememberPagerState(initialPage = selectedTab) { tabs.size }
    val scope = rememberCoroutineScope()

    // fillMaxSize is added to the caller's modifier, so the scaffold always fills its parent.
    Column(
        modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The header gets the pager's current page and a callback that animates to the tapped
        // page; animateScrollToPage is a suspend function, so it runs in the composition-scoped
        // coroutine scope.
        header(pagerState.currentPage) { targetPage ->
            scope.launch { pagerState.animateScrollToPage(targetPage) }
        }

        // A spacing of 0dp or less adds no spacer at all.
        if (spacing > 0.dp) {
            Spacer(modifier = Modifier.height(spacing))
        }

        // weight(1f) lets the pager fill all the height left below the header and the spacer.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.weight(1f),
            verticalAlignment = verticalAlignment,
        ) { targetPage ->
            page(targetPage)
        }

        // 记住当前页，供重组时恢复
        LaunchedEffect(pagerState.currentPage) {
            // The effect restarts each time currentPage changes, whether from a swipe or a tab
            // tap, and writes the page into saveable state, so a recreated pager opens on the last
            // visited page.
            setSelectedTab(pagerState.currentPage)
        }
    }
}
