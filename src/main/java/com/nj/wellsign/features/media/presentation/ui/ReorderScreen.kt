/*
 * Lets the user reorder, delete and add to the photos in MediaUiState.photoList, optionally name a
 * merged file, and then confirm them. The composable keeps no data of its own. Every change goes
 * to MediaViewModel through onPhotoMoved, onDeletePhoto or an updateUiState copy, and the screen
 * redraws from the new uiState. Drag moves arrive as lazy-list indices, so the list must hold only
 * photo items for those indices to match photoList positions.
 */
package com.nj.wellsign.features.media.presentation.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import com.nj.wellsign.core.component.ClearButtonSpec
import com.nj.wellsign.core.component.InputBox
import com.nj.wellsign.core.component.SimpleTopbar
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.media.presentation.navigation.MediaRoute
import com.nj.wellsign.features.media.presentation.state.MediaUiState
import com.nj.wellsign.features.media.presentation.viewmodel.MediaViewModel
import com.nj.wellsign.features.ui.theme.Theme
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.rememberReorderableLazyListState

/**
 * 签署流程附件排序：长按拖动排序、删除、继续添加、是否合并为一个文件，确认后提交附件。
 */
@Composable
fun ReorderScreen(uiState: MediaUiState, viewModel: MediaViewModel, navController: NavHostController) {
    val context = LocalContext.current
    val lazyListState = rememberLazyListState()
    // from.index and to.index are LazyColumn positions. They equal photoList positions only while
    // the photos are the list's sole items, so adding a header item would shift every move by one.
    val reorderableState = rememberReorderableLazyListState(lazyListState) { from, to ->
        viewModel.onPhotoMoved(from.index, to.index)
    }
    Scaffold(
        topBar = { SimpleTopbar(title = "附件排序", onBack = { navController.navigateUp() }) }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("合并为一个文件", Modifier.weight(1f), color = Theme.color.primaryText, fontSize = 16.sp)
                // Turning the switch off only clears mergeStatus. mergeFileName is kept and shows
                // again when the switch is turned back on.
                Switch(
                    checked = uiState.mergeStatus,
                    onCheckedChange = { checked -> viewModel.updateUiState { copy(mergeStatus = checked) } }
                )
            }
            if (uiState.mergeStatus) {
                drawFileNameText()
                // The built-in clear button is disabled and replaced by the trailing box, which
                // sets mergeFileName to an empty string.
                InputBox(
                    uiState.mergeFileName,
                    { name -> viewModel.updateUiState { copy(mergeFileName = name) } },
                    Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    "请输入文件名",
                    clearButton = ClearButtonSpec(enabled = false),
                    trailing = {
                        Box(Modifier.ofButton { viewModel.updateUiState { copy(mergeFileName = "") } }) {
                            drawClearIcon()
                        }
                    },
                )
            }
            // weight(1f) gives the list whatever height is left between the merge controls and the
            // bottom buttons, so the buttons stay pinned and the list scrolls.
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                state = lazyListState,
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // photo.id is the key both here and in ReorderableItem, and the two must match for
                // a drag to follow the item. Compose rejects duplicate keys in one list, so every
                // id must be unique.
                itemsIndexed(uiState.photoList, key = { _, photo -> photo.id }) { index, photo ->
                    // 长按拖动排序
                    ReorderableItem(reorderableState, key = photo.id) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .longPressDraggableHandle(),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            AsyncImage(
                                model = photo.media.path,
                                contentDescription = null,
                                modifier = Modifier.size(72.dp),
                                contentScale = ContentScale.Fit
                            )
                            // The number is one-based: index 0 shows as 1. It updates as soon as a
                            // move changes photoList.
                            Text("${index + 1}", Modifier.weight(1f), color = Theme.color.primaryText)
                            // index comes from the latest composition, so the delete targets
                            // whichever photo currently sits at that position.
                            Text(
                                "删除",
                                Modifier.ofButton { viewModel.onDeletePhoto(index) },
                                color = Color(0xFFF34D55)
                            )
                        }
                    }
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                // This only opens the append sheet; the gallery or camera navigation happens in
                // the sheet's callbacks below.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(48.dp)
                        .ofButton { viewModel.updateUiState { copy(showAppendPhotoSelectionSheet = true) } },
                    contentAlignment = Alignment.Center
                ) {
                    Text("继续添加", color = Theme.color.primaryText, fontSize = 18.sp)
                }
                // Disabled while photoList is empty, so this button never calls
                // onSignFlowAttachmentConfirmation with no photos.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(48.dp)
                        .ofButton(
                            variant = Theme.button.primary,
                            enabled = uiState.photoList.isNotEmpty(),
                        ) { viewModel.onSignFlowAttachmentConfirmation(context) },
                    contentAlignment = Alignment.Center
                ) {
                    Text("确定", color = Color.White, fontSize = 18.sp)
                }
            }
        }
    }
    // Both callbacks clear showAppendPhotoSelectionSheet before navigating, so the sheet is not
    // still open when the user comes back.
    AppendPhotoSelectionSheet(
        uiState,
        viewModel,
        onGallerySelection = {
            viewModel.updateUiState { copy(showAppendPhotoSelectionSheet = false) }
            navController.navigate(MediaRoute.Gallery.route)
        },
        onCapturePhoto = {
            viewModel.updateUiState { copy(showAppendPhotoSelectionSheet = false) }
            if (!navController.popBackStack(MediaRoute.Camera.route, false)) {
                // popBackStack returns false when no Camera entry is on the back stack, and only
                // then is a new one pushed. Otherwise the stack pops back to the existing Camera
                // entry (inclusive is false, so it stays), and no second camera screen is stacked.
                navController.navigate(MediaRoute.Camera.route)
            }
        },
    )
}
