/*
 * Builds the file-merge screen: a top bar, a hint strip, a reorderable list of the files to merge,
 * a bottom bar with three ways to add files and a merge button, and two dialogs. Data flows one
 * way: every file row and the merge button's enabled flag come from `uiState`, and every change
 * goes back through `viewModel`. Dragging a row calls `onMoveFile`, the delete icon records the
 * row index, and the album and local-file pickers feed `onMediaSelectionResult`. The merge button
 * calls `onMergeFiles`. The screen moves no data itself, so the list only changes on screen once
 * the view model emits a new `fileList`.
 */
package com.nj.wellsign.features.reader.presentation.screen

import android.os.Build
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.jallavio.framework.model.Permission
import com.nj.wellsign.R
import com.nj.wellsign.core.component.SimpleTopbar
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.model.FileFormat
import com.nj.wellsign.core.utils.DateFormat
import com.nj.wellsign.core.utils.DateUtils
import com.nj.wellsign.features.media.domain.data.MediaSelector
import com.nj.wellsign.features.media.domain.data.MediaSource
import com.nj.wellsign.features.media.domain.data.MediaSpec
import com.nj.wellsign.features.reader.presentation.activity.MergeFileActivity
import com.nj.wellsign.features.reader.presentation.component.DeleteMergeFileDialog
import com.nj.wellsign.features.reader.presentation.component.VipFeatureDeniedDialog
import com.nj.wellsign.features.reader.presentation.state.MergeFileUiState
import com.nj.wellsign.features.reader.presentation.viewmodel.MergeFileViewModel
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.thirdparty.parse.getAdditionalProperty
import com.parse.ParseObject
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.rememberReorderableLazyListState
import java.util.Date

/**
 * Root of the screen. It only reads `uiState`, and every change goes through `viewModel`, so it
 * recomposes whenever the caller passes a new state.
 */
@Composable
fun MergeFileScreen(
    uiState: MergeFileUiState,
    viewModel: MergeFileViewModel,
    onBackNavigation: () -> Unit,
    onFileSelection: () -> Unit,
    onPreviewMergedFile: () -> Unit,
) {
    Scaffold(
        topBar = { SimpleTopbar("文件合并", onBackNavigation) },
        bottomBar = {
            ConfigurationBottomBar(
                uiState, viewModel,
                onFileSelection = onFileSelection,
                onPreviewMergedFile = onPreviewMergedFile
            )
        },
        containerColor = Color.White,
        contentColor = Color.Black
    ) { innerPadding ->
        Column(
            Modifier.padding(innerPadding)
                .fillMaxSize()
                .background(Theme.getColor().background)
        ) {
            MergeFileHint()
            // Deleting a row does not remove anything here. It only stores the row index in
            // `showDeleteMergeFileDialog`, so any actual removal happens elsewhere.
            MergeFileList(
                fileList = uiState.fileList,
                originFileId = uiState.originFile?.objectId,
                onMoveFile = viewModel::onMoveFile,
                onDeleteFile = { index -> viewModel.updateUiState { copy(showDeleteMergeFileDialog = index) } }
            )
        }
    }
    // Both dialogs are composed after the `Scaffold`, outside its content slot, and get the same
    // state and model as the rest of the screen.
    DeleteMergeFileDialog(uiState, viewModel)
    VipFeatureDeniedDialog(uiState, viewModel)
}

@Composable
private fun ConfigurationBottomBar(
    state: MergeFileUiState,
    model: MergeFileViewModel,
    onFileSelection: () -> Unit,
    onPreviewMergedFile: () -> Unit
) {
    // The hard cast means this bar only works when hosted by `MergeFileActivity`. Under any other
    // activity, or with no activity, the cast throws.
    val activity = LocalActivity.current as MergeFileActivity
    Column(
        Modifier
            .fillMaxWidth()
    ) {
        HorizontalDivider(
            thickness = 1.dp,
            color = Theme.getColor().line
        )
        Row(
            Modifier
                .fillMaxWidth()
                .height(72.dp)
                .padding(vertical = 8.dp)
                .padding(start = 12.dp, end = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The album and local-file buttons request the same permission, picked by SDK level:
            // `READ_MEDIA_IMAGE` on API 33 (TIRAMISU) and above, `READ_EXTERNAL_STORAGE` below
            // that. Each picker is launched from the block passed to `withPermission`.
            MergeFileSourceButtons(
                onDraftClick = onFileSelection,
                onAlbumClick = {
                    activity.withPermission(
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                            Permission.READ_MEDIA_IMAGE
                        else Permission.READ_EXTERNAL_STORAGE
                    ) {
                        // The gallery picker uses `ofList` and returns several items at once.
                        MediaSelector.ofList(MediaSpec.MergeFile(MediaSource.Gallery)) { _, mediaItems ->
                            model.onMediaSelectionResult(mediaItems)
                        }
                    }
                },
                onLocalClick = {
                    activity.withPermission(
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                            Permission.READ_MEDIA_IMAGE
                        else Permission.READ_EXTERNAL_STORAGE
                    ) {
                        // The local-file picker returns one item. Wrapping it in `listOf` gives
                        // both pickers the same list-based entry point in the view model.
                        MediaSelector.of(MediaSpec.MergeFile(MediaSource.LocalFile)) { _, mediaItem ->
                            model.onMediaSelectionResult(listOf(mediaItem))
                        }
                    }
                }
            )
            // Merging needs at least two files. With one file, or none, the button is disabled.
            // The preview callback is handed to `onMergeFiles`, so the view model decides when, or
            // whether, navigation happens.
            MergeFilesActionButton(
                enabled = state.fileList.size > 1,
                onClick = { model.onMergeFiles { onPreviewMergedFile() } }
            )
        }
    }
}

@Composable
private fun MergeFileHint() {
    Box(
        Modifier
            .fillMaxWidth()
            .height(32.dp)
            .padding(start = 16.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        Text(
            text = "长按拖动排序",
            style = Theme.getTypography().fontSize17,
            color = Theme.getColor().annotationText,
            fontWeight = FontWeight.Normal
        )
    }
}

/**
 * A `ColumnScope` extension so the list can use `weight(1f, fill = false)`. It takes at most the
 * height left under the hint but shrinks to fit a short list instead of stretching.
 */
@Composable
private fun ColumnScope.MergeFileList(
    fileList: List<ParseObject>,
    originFileId: String?,
    onMoveFile: (Int, Int) -> Unit,
    onDeleteFile: (Int) -> Unit
) {
    val lazyListState = rememberLazyListState()
    // The callback only forwards indices and moves nothing itself. Each lazy item holds exactly
    // one file (the divider is inside the same item), so `from.index` and `to.index` match
    // positions in `fileList`. Example: dragging the third row above the first calls
    // `onMoveFile(2, 0)`.
    val reorderableState = rememberReorderableLazyListState(lazyListState) { from, to ->
        onMoveFile(from.index, to.index)
    }
    LazyColumn(
        Modifier
            .weight(1f, fill = false)
            .fillMaxWidth()
            .background(Color.White),
        state = lazyListState
    ) {
        // The key joins `objectId` and `fileName`. For example, "abc" and "doc.pdf" give
        // "abc_doc.pdf", and a missing name gives "abc_null". This key must match the one passed
        // to `ReorderableItem` exactly so the dragged row can be tracked. Every pair must also be
        // unique in the list, because `LazyColumn` rejects duplicate keys.
        itemsIndexed(fileList, key = { _, item -> "${item.objectId}_${item.getString("fileName")}" }) { index, obj ->
            ReorderableItem(reorderableState, key = "${obj.objectId}_${obj.getString("fileName")}") { isDragging ->
                ReorderableMergeItem(
                    isDragging = isDragging,
                    obj = obj,
                    originFileId = originFileId,
                    onDeleteFile = onDeleteFile,
                    index = index,
                    fileList = fileList
                )
            }
            // Draws a divider after every row except the last, inset 50dp. For three files,
            // dividers follow rows 0 and 1 only.
            if (index >= 0 && index < fileList.size - 1) {
                HorizontalDivider(
                    Modifier.padding(start = 50.dp),
                    thickness = 0.5.dp,
                    color = Theme.getColor().line
                )
            }
        }
    }
}

@Composable
private fun MergeFileSourceButtons(
    onDraftClick: () -> Unit,
    onAlbumClick: () -> Unit,
    onLocalClick: () -> Unit
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(24.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // "Drafts" runs the caller's `onFileSelection` directly, with no permission request,
        // unlike the other two buttons.
        MergeFileButton(painterResource(R.drawable.ic_add_v1), "草稿箱", onClick = { onDraftClick() })
        MergeFileButton(painterResource(R.drawable.ic_album_v1), "相册导入", onClick = { onAlbumClick() })
        MergeFileButton(painterResource(R.drawable.ic_local_file_v1), "本机导入", onClick = { onLocalClick() })
    }
}

/**
 * An icon stacked over a label, at least 60dp wide and 56dp tall, on the transparent button style
 * with 4dp corners. The label doubles as the icon's content description.
 */
@Composable
private fun MergeFileButton(
    icon: Painter,
    text: String,
    onClick: () -> Unit
) {
    Column(
        Modifier
            .widthIn(min = 60.dp)
            .height(56.dp)
            .ofButton(Theme.getButton().transparent.copy(shape = RoundedCornerShape(4.dp))) { onClick() }
            .padding(vertical = 4.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            icon,
            contentDescription = text,
            modifier = Modifier.size(24.dp),
            tint = Theme.getColor().primaryText
        )
        Text(
            text = text,
            style = Theme.getTypography().fontSize14,
            color = Theme.getColor().primaryText,
            fontWeight = FontWeight.Medium
        )
    }
}

/**
 * A `RowScope` extension so `weight(1f)` can give the button all the width left after the source
 * buttons. `enabled` is passed into `ofButton` along with the primary style.
 */
@Composable
private fun RowScope.MergeFilesActionButton(enabled: Boolean, onClick: () -> Unit) {
    Box(
        Modifier
            .weight(1f)
            .height(56.dp)
            .ofButton(Theme.getButton().primary.copy(shape = RoundedCornerShape(8.dp)), enabled) { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "合并文件",
            color = Color.White,
            fontWeight = FontWeight.SemiBold,
            style = Theme.getTypography().fontSize20
        )
    }
}

// The origin file is shown dimmed and has no delete button.
@Composable
internal fun MergeFileItem(modifier: Modifier = Modifier, obj: ParseObject, selected: Boolean, onDelete: () -> Unit) {
    // `selected` is true for the origin file. The alpha is applied separately to the icon, name,
    // badge and date, so the row's own background stays at full opacity.
    val alpha = if (selected) 0.5f else 1f
    Row(
        modifier
            .height(78.dp)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Chooses the icon format from `ossUrl` when it is non-empty, otherwise from the
        // `localUrl` extra property. If both are absent, `fromUrl` receives the PDF extension
        // string, so the row shows the PDF icon. A non-String `localUrl` would make the `as
        // String?` cast throw.
        val fileFormat =
            if (obj.getString("ossUrl").isNullOrEmpty()) {
                FileFormat.fromUrl(
                    obj.getAdditionalProperty("localUrl") as String? ?: FileFormat.PDF.extension
                )
            } else {
                FileFormat.fromUrl(obj.getString("ossUrl") ?: FileFormat.PDF.extension)
            }
        Image(
            painterResource(fileFormat.getIconResource()),
            contentDescription = null,
            modifier = Modifier
                .size(32.dp)
                .alpha(alpha)
        )
        Column(
            Modifier
                .fillMaxHeight()
                .weight(1f)
                .padding(start = 6.dp, top = 12.5.dp, end = 16.dp, bottom = 13.5.dp),
            verticalArrangement = Arrangement.Center
        ) {
            Text(
                text = obj.getString("fileName") ?: "",
                modifier = Modifier.alpha(alpha),
                style = Theme.getTypography().fontSize17,
                color = Theme.getColor().primaryText,
                fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The badge appears only when the `caSigned` key is present and true. The key is
                // checked first, so a missing key hides the badge.
                if (obj.containsKey("caSigned") && obj.getBoolean("caSigned")) {
                    Image(
                        painterResource(R.drawable.icon_real_name_file),
                        contentDescription = null,
                        modifier = Modifier
                            .size(48.dp, 20.dp)
                            .alpha(alpha)
                    )
                }

                // An object with no `updatedAt` falls back to the current time, so it always shows
                // as today in short time format. Older timestamps use the short date-with-time
                // format.
                val time = (obj.updatedAt ?: Date()).time
                val dateTimeText = with(DateUtils) { if (time.isToday()) time.format(DateFormat.ShortTime) else time.format(DateFormat.ShortDateWithTime) }
                // `signStatus` may be missing, which makes `status` null. The signed suffix is
                // appended only when the value is exactly 2.
                val status = obj.getNumber("signStatus")?.toInt()
                Text(
                    text = dateTimeText + if (status == 2) " 已签署" else "",
                    modifier = Modifier.alpha(alpha),
                    style = Theme.getTypography().fontSize14,
                    color = Theme.getColor().basicText,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
        // Only non-origin rows get the 40dp delete target. Its `onDelete` is bound by the caller,
        // here to the row's list index.
        if (!selected) {
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .ofButton { onDelete() },
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painterResource(R.drawable.ic_delete_merging_file),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp)
                )
            }
        }
    }
}
