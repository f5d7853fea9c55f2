/*
 * Shows the contents of one folder as a paged list. FoldersScreen gets the folder's view model,
 * collects its UI state and asks it once to load the folder entries. FoldersScreenContent passes
 * that state to a scaffold: the top bar shows the folder name, the bottom bar holds two actions,
 * and a PaginationColumn lists the entries, each drawn by FolderEntryItemContent. FolderItem and
 * FileItem draw single rows, each with an optional divider line above it.
 */
package com.nj.wellsign.features.main.files.folder

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey

import com.jallavio.framework.ktx.format
import com.jallavio.framework.model.DateFormatPattern
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.component.paging.PaginationColumn
import com.nj.wellsign.core.component.paging.PagingDefaults
import com.nj.wellsign.core.manager.UserInfoManager
import com.nj.wellsign.features.main.files.FinishedSignFileItem
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.thirdparty.parse.Attachment
import com.parse.ParseObject

import com.king.ultraswiperefresh.UltraSwipeRefreshState

/**
 * Entry point for the screen. The back callback goes to the top bar; the back stack parameter is
 * not read here.
 */
@Composable
fun FoldersScreen(
    backStack: NavBackStack<NavKey>,
    onBackNavigation: () -> Unit,
    model: FoldersViewModel = hiltViewModel()
) {
    val uiState by model.uiState.collectAsStateWithLifecycle()
    // The key Unit never changes, so recomposition does not send the load intent again. It runs
    // again only if the screen leaves composition and comes back.
    LaunchedEffect(Unit) {
        model.sendIntent(FoldersIntent.LoadFolderEntries())
    }
    FoldersScreenContent(
        state = uiState,
        onBackClick = onBackNavigation,
    )
}

/**
 * Renders only what the state holds. The defaults let it be called with no data and no-op
 * callbacks.
 */
@Composable
private fun FoldersScreenContent(
    state: FoldersUiState = FoldersUiState(),
    onMoreAction: ((UltraSwipeRefreshState) -> Unit) = {},
    onBackClick: () -> Unit = {},
) {
    // 底部栏操作项：新建文件夹、选择
    val bottomBarActions = ScaffoldDefaults.BottomBar.hierarchicalActions(
        primaryText = "新建文件夹",
        onPrimaryClick = {},
        secondaryText = "选择",
        secondaryMinWidth = 120.dp,
        onSecondaryClick = {}
    )

    ScaffoldScreen(
        topBar = ScaffoldDefaults.TopBar.scaffoldTopBar(
            title = state.currentFolder?.getString("fileName") ?: "文件夹",
            onNavigateBack = onBackClick
        ),
        bottomBar = bottomBarActions
    ) {
        PaginationColumn(
            onLoadMore = onMoreAction,
            pagingState = state,
            config = PagingDefaults.config.copy(enablePullToRefresh = false, emptyText = "文件夹为空"),
            itemContent = { index, entry -> FolderEntryItemContent(this, index, entry) }
        )
    }
}

/**
 * Draws one folder row. The icon and the subtitle depend on how the folder is shared.
 */
@Composable
internal fun FolderItem(
    folder: ParseObject,
    onClick: () -> Unit,
    onMoreClick: () -> Unit,
    showDivider: Boolean,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
    ) {
        // The 50dp inset equals 12dp row padding + 32dp icon + 6dp text padding, so the line
        // starts under the folder name, not under the icon.
        if (showDivider) {
            HorizontalDivider(
                modifier = Modifier.padding(start = 50.dp),
                thickness = 0.5.dp,
                color = Theme.color.line
            )
        }

        // 他人共享给我的、我共享出去的、普通文件夹
        val (iconRes, folderType) = when {
            // Shared-in case: the folder has a "shareList" map and its "userId" is empty or
            // belongs to another user. The subtitle looks up that userId in shareList. For
            // example, userId "u2" with shareList {"u2": "X"} gives "X 的共享". A missing entry
            // leaves the name part empty.
            folder.getMap<Any>("shareList")
                ?.takeIf {
                    folder.getString("userId").isNullOrEmpty() ||
                            folder.getString("userId") != UserInfoManager.getUserId()
                } != null -> R.drawable.ic_folder_share_in to "${folder.getMap<String>("shareList")?.get(folder.getString("userId")) ?: ""} 的共享"

            // Checked only when the shared-in case fails. takeIf turns a missing "shareFolder" key
            // into null, so only a stored true selects the shared-out icon.
            folder.getBoolean("shareFolder").takeIf { folder.containsKey("shareFolder") } == true -> R.drawable.ic_folder_share_out to "（我）的共享"
            else -> R.drawable.ic_folder_common to folder.updatedAt?.format(DateFormatPattern.YEAR_MONTH_DAY_SHORT)
        }

        // The whole 78dp row is one click target. The more button below has its own onMoreClick
        // target.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(78.dp)
                .ofButton(Theme.button.transparent, onClick = onClick)
                .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(32.dp)
            )
            // weight(1f) gives the text column all the width between the icon and the 40dp more
            // button. SpaceBetween puts the name at the top and the subtitle at the bottom.
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
                    .padding(start = 6.dp, top = 12.5.dp, end = 16.dp, bottom = 13.5.dp),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = folder.getString("fileName") ?: "",
                    color = Theme.color.primaryText,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.fontSize17,
                )
                // folderType is null for a plain folder with no updatedAt, so this shows an empty
                // subtitle.
                Text(
                    text = folderType ?: "",
                    color = Theme.color.basicText,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.fontSize14,
                )
            }
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .ofButton(onClick = onMoreClick),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_more),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = Theme.color.secondaryText
                )
            }
        }
    }
}

/**
 * File rows share the folder rows' divider style so both kinds line up in one list.
 */
@Composable
internal fun FileItem(
    file: Attachment,
    onClick: () -> Unit,
    onMoreClick: () -> Unit,
    showDivider: Boolean,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
    ) {
        if (showDivider) {
            HorizontalDivider(
                modifier = Modifier.padding(start = 50.dp),
                thickness = 0.5.dp,
                color = Theme.color.line
            )
        }
        // Row content and both click handlers come from the same item used for finished signed
        // files.
        FinishedSignFileItem(file, onClick, onMoreClick)
    }
}
