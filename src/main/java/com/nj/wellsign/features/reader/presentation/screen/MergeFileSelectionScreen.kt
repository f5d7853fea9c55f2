/*
 * Shows a paged list of files that can be selected and, on confirmation, adds the chosen ones to
 * the merge list held in the view model's UI state. MergeFileSelectionScreen asks the view model
 * to refresh the selection state when it enters composition. It renders each row with
 * FileSelectionItem from uiState.selectionState and sends taps to onItemSelectChange.
 * ConfigurationBottomBar counts the selected items; its button skips files whose objectId is
 * already in state.fileList, runs the new ones through the draft-box dispatcher while a loading
 * flag is raised, appends them to fileList, then navigates back. Each row reads its fields from
 * the item's parseObject by key.
 */
package com.nj.wellsign.features.reader.presentation.screen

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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.nj.wellsign.R
import com.nj.wellsign.core.component.SimpleTopbar
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.component.paging.PaginationColumn
import com.nj.wellsign.core.component.paging.PagingDefaults
import com.nj.wellsign.core.document.DocumentDispatchers
import com.nj.wellsign.core.model.FileFormat
import com.nj.wellsign.core.utils.DateFormat
import com.nj.wellsign.core.utils.DateUtils
import com.nj.wellsign.features.main.files.FileSelectionState
import com.nj.wellsign.features.reader.presentation.state.MergeFileUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.MergeFileViewModel
import com.nj.wellsign.features.ui.theme.Theme
import kotlinx.coroutines.launch

@Composable
fun MergeFileSelectionScreen(
    uiState: MergeFileUiState,
    viewModel: MergeFileViewModel,
    onBackNavigation: () -> Unit
) {
    // Load the selectable files when the screen is first shown
    LaunchedEffect(Unit) {
        viewModel.refreshFileSelectionState()
    }

    Scaffold(
        topBar = {
            SimpleTopbar(
                title = "草稿箱选择文件",
                onBack = onBackNavigation,
            )
        },
        bottomBar = {
            ConfigurationBottomBar(
                uiState,
                viewModel,
                onBackNavigation
            )
        },
        containerColor = Color.White,
        contentColor = Color.Transparent,
    ) {
        // The footer count uses only the items currently held in the paging state, so after one
        // page of 20 items it reads "共20个文件" and grows as more pages load.
        val config = PagingDefaults.config.copy(
            emptyText = "暂无文件",
            noMoreText = "共${uiState.selectionState.items.size}个文件"
        )
        // Refresh and load-more pass PaginationColumn's argument straight to the view model, and
        // rows are keyed by objectId so each row keeps its identity when pages are added or
        // selection changes.
        PaginationColumn(
            modifier = Modifier
                .padding(it)
                .fillMaxSize()
                .background(Theme.color.background),
            onRefresh = {
                viewModel.refreshFileSelectionState(it)
            },
            onLoadMore = {
                viewModel.loadMoreFileSelectionState(it)
            },
            pagingState = uiState.selectionState,
            config = config,
            keyProvider = { index, item -> item.parseObject.objectId },
            emptyContent = {},
            itemContent = { index, item ->
                val backgroundColor = if (item.isSelected) {
                    // Selected rows get the theme's secondary color behind the whole item, so
                    // selection shows both here and in the checkbox.
                    Theme.color.secondary
                } else {
                    Color.White
                }
                Box(
                    Modifier
                        .fillMaxWidth()
                        .background(backgroundColor)
                ) {
                    FileSelectionItem(item, onClick = {
                        viewModel.onItemSelectChange(item)
                    })
                    // A divider is drawn under every row except the last; with 3 items, only
                    // indices 0 and 1 get one. The 50dp start inset keeps the line clear of the
                    // row's left edge.
                    if (index < uiState.selectionState.items.size - 1) {
                        HorizontalDivider(
                            Modifier
                                .padding(start = 50.dp)
                                .align(Alignment.BottomCenter),
                            thickness = 1.dp,
                            color = Theme.color.line
                        )
                    }
                }
            })
    }
}


@Composable
private fun ConfigurationBottomBar(
    state: MergeFileUiState,
    model: MergeFileViewModel,
    onBackNavigation: () -> Unit
) {
    // This scope belongs to the bottom bar's composition, so work launched from the button is
    // cancelled if the bar leaves composition.
    val coroutineScope = rememberCoroutineScope()
    val list = state.selectionState.items
    // The selected count enables the button and fills its label, so nothing can be confirmed with
    // zero selections.
    val selectedNum = list.count { it.isSelected }

    return Column(Modifier.fillMaxWidth()) {
        HorizontalDivider(thickness = 1.dp, color = Theme.color.line)
        Row(
            Modifier
                .fillMaxWidth()
                .height(72.dp)
                .padding(vertical = 8.dp)
                .padding(horizontal = 24.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .ofButton(
                        variant = Theme.button.primary.copy(
                            shape = RoundedCornerShape(8.dp)
                        ),
                        enabled = selectedNum > 0,
                        onClick = {
                            val originIds = state.fileList.mapNotNull { it.objectId }
                            val selectedFiles = list.filter { it.isSelected }
                                .map { it.parseObject }
                                .filter {
                                    // Files already in the merge list are dropped by objectId. If
                                    // fileList holds A and the user selected A and B, only B is
                                    // processed and appended. Entries in fileList with a null
                                    // objectId are skipped by mapNotNull and never match.
                                    it.objectId !in originIds
                                }
                            coroutineScope.launch {
                                // When every selected file is already present, processing and the
                                // loading toggle are skipped, but the append (with an empty list)
                                // and navigation still run.
                                if (selectedFiles.isNotEmpty()) {
                                    // The loading flag is raised before the suspending process
                                    // call and lowered after it returns.
                                    model.updateLoadingState { copy(true) }
                                    DocumentDispatchers.draftBox.process(selectedFiles)
                                    model.updateLoadingState { copy(false) }
                                }
                                // The append happens only after processing finishes, and new files
                                // keep the order they have in the selection list, after the
                                // existing entries.
                                model.updateUiState {
                                    copy(
                                        fileList = this.fileList + selectedFiles
                                    )
                                }
                                // Navigation runs inside the coroutine, so the screen closes only
                                // after processing and the state update are done.
                                onBackNavigation()
                            }
                        }
                    ),
                contentAlignment = Alignment.Center
            ) {
                // With three rows selected the label reads "完成(3)"; with none it is the plain
                // label on a disabled button.
                Text(
                    text = if (selectedNum > 0) "完成($selectedNum)" else "完成",
                    color = Color.White,
                    fontWeight = FontWeight.SemiBold,
                    style = Theme.typography.fontSize20,
                )
            }
        }
    }
}

/**
 * Draws one file row with a format icon, the file name, an optional real-name badge, the update
 * time with sign status, and a checkbox. The whole row is a single transparent button that calls
 * onClick.
 */
@Composable
internal fun FileSelectionItem(
    state: FileSelectionState,
    onClick: () -> Unit
) {
    val parseObject = state.parseObject
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(78.dp)
            .ofButton(
                variant = Theme.button.transparent,
                onClick = onClick
            )
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon comes from the format of ossUrl. When that key is missing, the PDF extension is
        // passed in its place.
        Image(
            painter = painterResource(
                id = FileFormat.fromUrl(
                    parseObject.getString("ossUrl")
                        ?: FileFormat.PDF.extension
                ).getIconResource()
            ),
            contentDescription = null,
            modifier = Modifier.size(32.dp),
        )
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f)
                .padding(start = 6.dp, top = 12.5.dp, end = 16.dp, bottom = 13.5.dp),
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            // A missing fileName shows as empty text rather than failing.
            val fileName = parseObject.getString("fileName") ?: ""
            Text(
                fileName,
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
                // containsKey is checked first, so the badge appears only when caSigned is present
                // and true.
                if (parseObject.containsKey("caSigned") && parseObject.getBoolean("caSigned")) {
                    Image(
                        painter = painterResource(id = R.drawable.icon_real_name_file),
                        contentDescription = null,
                        modifier = Modifier.size(width = 48.dp, height = 20.dp)
                    )
                }
                // updatedAt is turned into a millisecond timestamp. Times from today show only the
                // short time; any other day shows the date with the time.
                val timestamp = parseObject.updatedAt.time
                val time = with(DateUtils) {
                    if (timestamp.isToday()) {
                        timestamp.format(DateFormat.ShortTime)
                    } else {
                        timestamp.format(DateFormat.ShortDateWithTime)
                    }
                }
                // Only a signStatus of exactly 2 appends " 已签署", including its leading space. A
                // missing value or any other number adds nothing.
                val status = parseObject.getNumber("signStatus")?.toInt()
                val statusString = if (status != null && status == 2) {
                    " 已签署"
                } else {
                    ""
                }
                Text(
                    time + statusString,
                    color = Theme.color.basicText,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.fontSize14
                )
            }
        }
        // The 24dp checkbox sits centered in a 40dp box, and its image switches with isSelected.
        Box(
            modifier = Modifier.size(40.dp),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(
                    id = if (state.isSelected) {
                        R.drawable.ic_check_box_on_1
                    } else {
                        R.mipmap.ic_check_box_off_1
                    }
                ),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
        }
    }
}
