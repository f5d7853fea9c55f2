/*
 * Renders the draft-box multi-select screen: a top bar with select-all, a count title and cancel,
 * a paged list of files that toggle selection on tap, and a bottom bar of batch actions. Every
 * part reads the same FileSelectionUiState and works out the selection from each item's isSelected
 * flag in paginationState.items. Changes go to DraftFileSelectionViewModel instead of being kept
 * in local state. The bottom bar switches between a row of actions and a single migrate button
 * depending on whether migrateTeamId is set. Whether the migrate sheet and delete dialog are
 * visible is held in remembered state inside DraftFileSelectionScreen and raised by bottom-bar
 * callbacks.
 */
package com.nj.wellsign.features.main.files

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.component.paging.PaginationColumn
import com.nj.wellsign.core.component.paging.PagingDefaults
import com.nj.wellsign.core.document.DocumentDispatchers
import com.nj.wellsign.core.extension.asActivity
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.core.model.FileFormat
import com.nj.wellsign.core.utils.DateFormat
import com.nj.wellsign.core.utils.DateUtils
import com.nj.wellsign.core.utils.DateUtils.format
import com.nj.wellsign.core.utils.DateUtils.isToday
import com.nj.wellsign.features.signflow.SignFlowSettingsActivity
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.thirdparty.parse.getAttachments

/**
 * Builds the batch-action bar from the current selection. With no migrateTeamId it offers sign,
 * open, an optional migrate option and delete. Otherwise it shows one button that migrates the
 * selection to that team and then leaves the page.
 */
@Composable
private fun ConfigurationBottomBar(
    state: FileSelectionUiState,
    model: DraftFileSelectionViewModel,
    onShowMigrate: () -> Unit,
    onShowDelete: () -> Unit,
    onBackNavigation: () -> Unit,
) {
    // The cast requires the hosting activity to be DraftFileSelectionActivity, whose showLoading
    // is handed to the open dispatcher below; any other host throws ClassCastException here.
    val ctx = LocalContext.current.asActivity() as DraftFileSelectionActivity
    // Recomputed on every recomposition from the loaded page items only, so files on pages not yet
    // loaded cannot be part of the selection.
    val selectedList = state.paginationState.items.filter { it.isSelected }
    val migrate = state.migrateTeamId

    // A null and an empty team id both mean normal mode.
    if (migrate.isNullOrEmpty()) {
        // Sign and open accept 1 to 10 files, so a selection of 0 or of 11 makes this false and
        // disables both.
        val isLessThanTen = selectedList.size in 1..10
        // getNumber gives null for a missing field, and null never equals 1, so objects without
        // the field count as not box mode.
        val isBoxMode = selectedList.any { it.parseObject.getNumber("boxModeType")?.toInt() == 1 }
        val isCaSigned = selectedList.any {
            it.parseObject.containsKey("caSigned") && it.parseObject.getBoolean("caSigned")
        }
        val isFileSource = selectedList.any { it.parseObject.getNumber("fileSource")?.toInt() == 1 }
        // Each flag is an any() over the whole selection, so they need not come from the same
        // item. For example, with 3 selected, one having fileSource 1 and another caSigned true,
        // sign is disabled.
        val isSign = !isLessThanTen || (isFileSource && isCaSigned)
        // Open uses the same rules as sign, plus it is disabled when any selected item has
        // boxModeType 1.
        val isOpen = !isLessThanTen || isBoxMode || (isFileSource && isCaSigned)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .height(72.dp)
                .padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The value passed as disabled is the flag computed above, so true means the option is
            // greyed out and not clickable.
            FileSelectionOption(
                painter = painterResource(R.drawable.ic_start_sign),
                text = "发起签署", disabled = isSign,
                onClick = {
                    if (selectedList.isNotEmpty() && selectedList.size <= 10) {
                        // Only the first attachment of each selected object is passed on. Objects
                        // with no attachments are dropped, so the sign flow can receive fewer
                        // files than were selected.
                        SignFlowSettingsActivity.start(
                            selectedList.mapNotNull { it.parseObject.getAttachments()?.firstOrNull() }
                        )
                    }
                }
            )

            FileSelectionOption(
                painter = painterResource(R.drawable.ic_operate_open),
                text = "打开文件", disabled = isOpen,
                onClick = {
                    if (selectedList.isNotEmpty() && selectedList.size <= 10) {
                        // Hands the selected object ids and the activity's loading callback to the
                        // draft-box dispatcher.
                        DocumentDispatchers.draftBox.process(
                            selectedList.map { it.parseObject.objectId }, false, true, ctx::showLoading
                        )
                    }
                }
            )

            // 迁移文件按钮（查看是否有多个身份）
            if (IdentityManager.isPersonalIdentity() && IdentityManager.getAllIdentity().size > 1) FileSelectionOption(
                painter = painterResource(R.drawable.ic_operate_migrate),
                text = "迁移文件", disabled = selectedList.isEmpty(),
                onClick = onShowMigrate
            )

            // Delete only raises the confirmation dialog; the deletion itself runs from
            // DeleteFileDialog in DraftFileSelectionScreen.
            FileSelectionOption(
                painter = painterResource(R.drawable.ic_delete_v8),
                text = "删除文件", disabled = selectedList.isEmpty(),
                color = Theme.color.primary,
                onClick = onShowDelete
            )
        }
    } else {
        // Migrate mode: the button is enabled only when something is selected, and the completion
        // lambda given to onMigrateDraftFile navigates back.
        Box(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 60.dp)
                .widthIn(max = 320.dp).height(72.dp).padding(vertical = 8.dp)
                .ofButton(
                    variant = Theme.button.primary,
                    enabled = selectedList.isNotEmpty(),
                    onClick = {
                        // 迁移文件，然后退出页面
                        model.onMigrateDraftFile(state.migrateTeamId) { onBackNavigation() }
                    }
                ),
            contentAlignment = Alignment.Center
        ) {
            // With 3 selected the label gets "(3)" appended; with none it shows the bare label.
            Text(
                "迁移文件" + (if (selectedList.isEmpty()) "" else "(${selectedList.size})"),
                color = Color.White,
                fontWeight = FontWeight.Bold,
                style = Theme.typography.fontSize18
            )
        }
    }
}

/**
 * Header with a select-all toggle, a title that doubles as the selection counter, and a cancel
 * action that navigates back.
 */
@Composable
private fun ConfigurationTopBar(
    state: FileSelectionUiState,
    model: DraftFileSelectionViewModel,
    onBackNavigation: () -> Unit,
) {
    val selectList = state.paginationState.items
    // The isNotEmpty guard is needed because all() is true on an empty list, which would show an
    // empty page as fully selected.
    val isAllSelected = selectList.isNotEmpty() && selectList.all { it.isSelected }
    val selectedCount = selectList.count { it.isSelected }

    Column {
        Box(
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(bottom = 10.dp)
                .height(44.dp)
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .ofButton { model.onDraftFileSelectAll(!isAllSelected) }
                    .align(Alignment.CenterStart)
            ) {
                Image(
                    painter = painterResource(if (isAllSelected) R.drawable.ic_check_box_on_v3 else R.drawable.ic_check_box_off_v3),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp)
                )
                Text(
                    text = if (isAllSelected) "取消全选" else "全选",
                    color = Theme.color.primary,
                    fontWeight = FontWeight.Medium,
                    style = Theme.typography.fontSize18
                )
            }

            // Shows the selected count once it is above zero, otherwise the draft-box title.
            Text(
                text = if (selectedCount > 0) "已选(${selectedCount})" else "草稿箱",
                modifier = Modifier.align(Alignment.Center),
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Medium,
                style = Theme.typography.fontSize18
            )

            Text(
                text = "取消",
                modifier = Modifier
                    .ofButton { onBackNavigation() }
                    .align(Alignment.CenterEnd),
                color = Theme.color.primary,
                fontWeight = FontWeight.Medium,
                style = Theme.typography.fontSize18
            )
        }

        HorizontalDivider(thickness = 1.dp, color = Theme.color.line)
    }

}

/**
 * Wires the bars, the paged list and the two overlays together. Only the overlays' visibility is
 * local state here; the selection and the list pages live in uiState and are changed through
 * viewModel.
 */
@Composable
fun DraftFileSelectionScreen(
    uiState: FileSelectionUiState,
    viewModel: DraftFileSelectionViewModel,
    onBackNavigation: () -> Unit
) {
    // 内部状态管理弹窗显示
    var showMigrateSheet by remember { mutableStateOf(false) }
    // remember keeps both flags across recompositions but not across activity recreation, and each
    // flag is reset only by its own dismiss callback.
    var showDeleteDialog by remember { mutableStateOf(false) }

    // The "no more" footer counts loaded items, so it shows the total only once every page has
    // been fetched.
    Scaffold(
        topBar = { ConfigurationTopBar(uiState, viewModel, onBackNavigation) },
        bottomBar = {
            ConfigurationBottomBar(
                uiState, viewModel,
                onShowMigrate = { showMigrateSheet = true },
                onShowDelete = { showDeleteDialog = true },
                onBackNavigation = onBackNavigation
            )
        },
        containerColor = Color.White,
        contentColor = Color.White
    ) { paddingValues ->
        PaginationColumn(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .background(Theme.color.background),
            pagingState = uiState.paginationState,
            config = PagingDefaults.config.copy(
                emptyText = "暂无文件",
                noMoreText = "共${uiState.paginationState.items.size}个文件"
            ),
            onRefresh = { viewModel.onRefresh(it) },
            onLoadMore = { viewModel.onLoadMore(it) },
            keyProvider = { _, item -> item.parseObject.objectId },
            itemContent = { index, item ->
                val bgColor = if (item.isSelected) Theme.color.secondary else Color.White
                Box(Modifier.fillMaxWidth().background(bgColor)) {
                    // The row only reports the tap; the highlighted background and checkbox follow
                    // isSelected after the view model updates uiState.
                    FileSelectionItem(state = item) {
                        viewModel.onItemSelectChange(item)
                    }
                    // 仅当不是最后一项时才显示分割线
                    if (index < uiState.paginationState.items.size - 1) {
                        // Inset by 50dp and skipped for the last row, so with 5 items only indices
                        // 0 to 3 draw a divider.
                        HorizontalDivider(
                            modifier = Modifier
                                .padding(start = 50.dp)
                                .align(Alignment.BottomStart),
                            thickness = 0.5.dp,
                            color = Theme.color.line
                        )
                    }
                }
            }
        )
    }

    // The chosen identity's id becomes the migrate target, the same call the bottom bar makes with
    // migrateTeamId, and the page closes once migration completes.
    MigrateSheet(
        showSheet = showMigrateSheet,
        onDismiss = { showMigrateSheet = false },
        onSure = { identityInfo ->
            viewModel.onMigrateDraftFile(identityInfo.identityId) { onBackNavigation() }
        }
    )

    // Confirming calls onDeleteDraftBoxFile, and the dialog flag is cleared only through
    // onDismissRequest.
    DeleteFileDialog(
        isShow = showDeleteDialog,
        onDismissRequest = { showDeleteDialog = false },
        onDeleteFile = { viewModel.onDeleteDraftBoxFile() }
    )
}

/** 可选文件列表项 */
@Composable
internal fun FileSelectionItem(
    state: FileSelectionState,
    onClick: () -> Unit
) {
    // The whole 78dp row is one transparent button, so a tap anywhere in it toggles selection.
    Row(
        Modifier
            .fillMaxWidth()
            .height(78.dp)
            .ofButton(variant = Theme.button.transparent, onClick = onClick)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A missing ossUrl falls back to the PDF extension string before fromUrl picks the
        // file-type icon.
        val url = state.parseObject.getString("ossUrl") ?: FileFormat.PDF.extension
        Image(
            painter = painterResource(FileFormat.fromUrl(url).getIconResource()),
            contentDescription = null,
            Modifier.size(32.dp)
        )

        // 文件信息区域
        Column(
            Modifier
                .fillMaxHeight()
                .weight(1f)
                .padding(start = 6.dp, end = 16.dp, top = 12.5.dp, bottom = 13.5.dp),
            verticalArrangement = Arrangement.SpaceEvenly
        ) {
            Text(
                text = state.parseObject.getString("fileName") ?: "",
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.fontSize17
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The key is checked before getBoolean, so the badge appears only when caSigned is
                // present and true.
                if (state.parseObject.containsKey("caSigned") && state.parseObject.getBoolean("caSigned")) {
                    Image(
                        painter = painterResource(R.drawable.icon_real_name_file),
                        contentDescription = null,
                        modifier = Modifier.size(width = 48.dp, height = 20.dp)
                    )
                }
                // The update time in milliseconds: a file updated today shows only the time, and
                // older files show date and time.
                val updatedAt = state.parseObject.updatedAt.time
                val formatTime = if (updatedAt.isToday()) updatedAt.format(DateFormat.ShortTime)
                else updatedAt.format(DateFormat.ShortDateWithTime)
                // A signStatus of 2 appends the signed label after the time; any other value, or a
                // missing field, adds nothing.
                Text(
                    text = "${formatTime}${if (state.parseObject.getNumber("signStatus")?.toInt() == 2) " 已签署" else ""}",
                    color = Theme.color.basicText,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.fontSize14
                )
            }
        }

        // The checkbox sits in a fixed 40dp box, so rows line up whether it is on or off.
        Box(Modifier.size(40.dp), contentAlignment = Alignment.Center) {
            Image(
                painter = if (state.isSelected) painterResource(R.drawable.ic_check_box_on_1) else
                    painterResource(R.mipmap.ic_check_box_off_1),
                contentDescription = null,
                Modifier.size(24.dp)
            )
        }
    }
}

/**
 * Icon-over-label action used in the bottom bar. Setting disabled both turns off the click through
 * ofButton's enabled and dims the content.
 */
@Composable
fun FileSelectionOption(
    painter: Painter, text: String, color: Color = Theme.color.basicText,
    width: Dp = 80.dp, disabled: Boolean, onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .size(width = width, height = 56.dp)
            .ofButton(enabled = !disabled, onClick = onClick, variant = Theme.button.transparent.copy(shape = RoundedCornerShape(4.dp)))
            .padding(vertical = 4.dp),
        verticalArrangement = Arrangement.SpaceEvenly,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The same 0.5 alpha is applied to the icon and the label so they fade together when
        // disabled.
        val alpha = if (disabled) 0.5f else 1f
        Icon(
            painter = painter, contentDescription = null,
            Modifier
                .size(24.dp)
                .alpha(alpha),
            tint = color
        )
        Text(
            text,
            Modifier.alpha(alpha),
            color = color,
            fontWeight = FontWeight.Medium,
            style = Theme.typography.fontSize14
        )
    }

}
