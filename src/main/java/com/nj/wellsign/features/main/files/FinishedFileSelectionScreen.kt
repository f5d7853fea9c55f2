/*
 * Draws a selection mode for finished files, with a top bar (select-all toggle, count title,
 * cancel), a bottom bar of actions and a paged list with pull-to-refresh and load-more. The
 * selected flags live in the items of uiState.paginationState. The screen only derives counts from
 * them and forwards toggles, migration, deletion and paging to the view model. Two remembered
 * flags control the migrate sheet and the delete dialog, which are composed after the Scaffold.
 * The list-mode and card-mode rows both draw their name and check box through SelectionRow.
 */
package com.nj.wellsign.features.main.files

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.king.ultraswiperefresh.UltraSwipeRefresh
import com.king.ultraswiperefresh.indicator.SwipeRefreshFooter
import com.king.ultraswiperefresh.indicator.SwipeRefreshHeader
import com.king.ultraswiperefresh.rememberUltraSwipeRefreshState
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.component.paging.PagingDefaults
import com.nj.wellsign.core.manager.IdentityManager
import com.nj.wellsign.features.ui.theme.Theme

/**
 * Selection of finished files (attachments in list mode, whole files in card mode): select all,
 * move the selection to another identity or delete it. With a migrate team id the bottom bar is a
 * single button moving the selection to that team.
 */
@Composable
fun FinishedFileSelectionScreen(
    uiState: FinishedFileSelectionUiState,
    viewModel: FinishedFileSelectionViewModel,
    onBack: () -> Unit,
) {
    // These flags use remember, not rememberSaveable, so an open sheet or dialog closes again if
    // the activity is recreated.
    var showMigrateSheet by remember { mutableStateOf(false) }
    var showDeleteDialog by remember { mutableStateOf(false) }
    val items = uiState.paginationState.items
    // Labels map to null and are dropped by mapNotNull, so only attachments and files count
    // towards selection.
    val isSelected: (FinishedFileSelectionState) -> Boolean? = {
        when (it) {
            is FinishedFileSelectionState.SelectionAttachment -> it.isSelected
            is FinishedFileSelectionState.SelectionFile -> it.isSelected
            is FinishedFileSelectionState.SelectionLabel -> null
        }
    }
    val selectable = items.mapNotNull(isSelected)
    // For example, items [label, selected file, unselected file] give selectable [true, false], a
    // count of 1 and isAllSelected false.
    val selectedCount = selectable.count { it }
    // A list that is empty or holds only labels is never "all selected", so the toggle then reads
    // "全选".
    val isAllSelected = selectable.isNotEmpty() && selectable.all { it }
    val refreshState = rememberUltraSwipeRefreshState()
    val listState = rememberLazyListState()

    Scaffold(
        topBar = {
            Column {
                Box(Modifier.fillMaxWidth().padding(horizontal = 16.dp).padding(bottom = 10.dp).height(44.dp)) {
                    // The toggle sends the inverse of isAllSelected: true selects every item and
                    // false clears the selection.
                    Text(
                        text = if (isAllSelected) "取消全选" else "全选",
                        modifier = Modifier.align(Alignment.CenterStart).ofButton { viewModel.onFinishedFileSelectAll(!isAllSelected) },
                        color = Theme.color.primary,
                        fontWeight = FontWeight.Medium,
                        style = Theme.typography.fontSize18
                    )
                    // The title shows the selected count once anything is picked and falls back to
                    // the fixed finished title at zero.
                    Text(
                        text = if (selectedCount > 0) "已选($selectedCount)" else "已完成",
                        modifier = Modifier.align(Alignment.Center),
                        color = Theme.color.primaryText,
                        fontWeight = FontWeight.Medium,
                        style = Theme.typography.fontSize18
                    )
                    Text(
                        text = "取消",
                        modifier = Modifier.align(Alignment.CenterEnd).ofButton { onBack() },
                        color = Theme.color.primary,
                        fontWeight = FontWeight.Medium,
                        style = Theme.typography.fontSize18
                    )
                }
                HorizontalDivider(thickness = 1.dp, color = Theme.color.line)
            }
        },
        bottomBar = {
            val migrateTeamId = uiState.migrateTeamId
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).height(72.dp).padding(vertical = 8.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A non-empty migrateTeamId swaps both normal actions for one 160 dp button. That
                // button migrates straight to that team without opening the sheet, and passes
                // onBack to the view model as the completion callback.
                if (!migrateTeamId.isNullOrEmpty()) {
                    FileSelectionOption(
                        painter = painterResource(R.drawable.ic_operate_migrate),
                        text = "迁移文件" + if (selectedCount > 0) "($selectedCount)" else "",
                        width = 160.dp,
                        disabled = selectedCount == 0,
                        onClick = { viewModel.onMigrateFinishedFile(migrateTeamId) { onBack() } }
                    )
                } else {
                    // Without a team id, migration is offered only to a personal identity that has
                    // more than one identity, and it opens the identity sheet. Delete is always
                    // offered in this branch.
                    if (IdentityManager.isPersonalIdentity() && IdentityManager.getAllIdentity().size > 1) FileSelectionOption(
                        painter = painterResource(R.drawable.ic_operate_migrate),
                        text = "迁移文件", disabled = selectedCount == 0,
                        onClick = { showMigrateSheet = true }
                    )
                    // Both actions are disabled while selectedCount is 0, so neither the sheet nor
                    // the dialog can open with nothing selected.
                    FileSelectionOption(
                        painter = painterResource(R.drawable.ic_delete_v8),
                        text = "删除文件", disabled = selectedCount == 0,
                        color = Theme.color.primary,
                        onClick = { showDeleteDialog = true }
                    )
                }
            }
        },
        containerColor = Color.White,
        contentColor = Color.White
    ) { paddingValues ->
        UltraSwipeRefresh(
            state = refreshState,
            onRefresh = { viewModel.onRefresh(refreshState) },
            onLoadMore = { viewModel.onLoadMore(refreshState) },
            modifier = Modifier.padding(paddingValues).fillMaxSize().background(Theme.color.background),
            headerIndicator = { SwipeRefreshHeader(it) },
            footerIndicator = { SwipeRefreshFooter(it) },
        ) {
            // An empty pagination state shows the empty placeholder for the current
            // finishedTabMode. Otherwise LazyListContent draws the rows with the remembered
            // listState, so the scroll position survives recomposition.
            if (uiState.paginationState.isEmpty) EmptyFileList(type = FileType.Finished, mode = uiState.finishedTabMode)
            else LazyListContent(listState, uiState, viewModel, PagingDefaults.config).drawScreen()
        }
    }

    // Choosing an identity migrates the selection to its identityId and then leaves the screen
    // through onBack.
    MigrateSheet(
        showSheet = showMigrateSheet,
        onDismiss = { showMigrateSheet = false },
        onSure = { identity -> viewModel.onMigrateFinishedFile(identity.identityId) { onBack() } }
    )

    // onDeleteFinishedFile takes no arguments, so the files to delete come from the view model's
    // own state, not from this screen.
    DeleteFileDialog(
        isShow = showDeleteDialog,
        onDismissRequest = { showDeleteDialog = false },
        onDeleteFile = { viewModel.onDeleteFinishedFile() }
    )
}

/** One finished attachment in list mode, with its check box. */
@Composable
internal fun FinishedFileSelectionItem(
    item: FinishedFileSelectionState.SelectionAttachment,
    onClick: () -> Unit,
) {
    // The selected tint covers the whole column, including the divider area below the row.
    Column(Modifier.fillMaxWidth().background(if (item.isSelected) Theme.color.secondary else Color.White)) {
        // A null attachment file name shows as an empty string.
        SelectionRow(item.attachment.fileName ?: "", item.isSelected, onClick)
        if (item.isDividerVisible) {
            // The divider is inset 50 dp on the left, so it does not start at the row's edge.
            HorizontalDivider(modifier = Modifier.padding(start = 50.dp), thickness = 0.5.dp, color = Theme.color.line)
        }
    }
}

/** One finished file in card mode, with its check box. */
@Composable
internal fun FinishedCardSelectionItem(
    item: FinishedFileSelectionState.SelectionFile,
    onClick: () -> Unit,
) {
    // Padding comes before clip, so the 12 dp margin stays outside the rounded shape. Clip comes
    // before background, so the selected tint follows the 12 dp corners.
    Box(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(if (item.isSelected) Theme.color.secondary else Color.White)
    ) {
        // The name is read from the "fileName" key of the ParseObject, and a missing value shows
        // as empty.
        SelectionRow(item.parseObject.getString("fileName") ?: "", item.isSelected, onClick)
    }
}

/**
 * Draws a 64 dp row that is clickable as a whole, with the name on the left and a 24 dp check box
 * image on the right.
 */
@Composable
private fun SelectionRow(name: String, isSelected: Boolean, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().height(64.dp).ofButton(variant = Theme.button.transparent, onClick = onClick).padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The name takes all width left over by the check box, keeps 16 dp clear before it and is
        // cut with an ellipsis on one line.
        Text(
            text = name,
            modifier = Modifier.weight(1f).padding(end = 16.dp),
            color = Theme.color.primaryText,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = Theme.typography.fontSize17
        )
        // The check box image is only decorative (no content description), and the row's click
        // handler does the toggling.
        Image(
            painter = if (isSelected) painterResource(R.drawable.ic_check_box_on_1) else painterResource(R.mipmap.ic_check_box_off_1),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
    }
}
