/*
 * Lets the user pick files for a sign flow from a paged list and import more from the gallery, the
 * camera or local storage. FlowFileSelectionScreen sends Init with the incoming request. It then
 * forwards refresh, load-more, row taps and imported paths to FlowFileSelectionViewModel as
 * intents. The view model's uiState feeds the list, the loading state and the bottom bar. An
 * import goes sheet → dismiss → permission → MediaSelector → availablePath → ImportDocument.
 * Commit pops the screen and hands the view model's request to onSelectResult.
 */
package com.nj.wellsign.features.signflow

import android.os.Build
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.jallavio.framework.model.Permission
import com.luck.picture.lib.entity.LocalMedia
import com.nj.wellsign.R
import com.nj.wellsign.core.component.RoundedCornersBottomSheet
import com.nj.wellsign.core.component.ScaffoldDefaults
import com.nj.wellsign.core.component.ScaffoldScreen
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.core.component.paging.PaginationColumn
import com.nj.wellsign.core.component.paging.PagingDefaults
import com.nj.wellsign.core.model.FileFormat
import com.nj.wellsign.core.utils.DateFormat
import com.nj.wellsign.core.utils.DateUtils
import com.nj.wellsign.features.main.files.FileSelectionState
import com.nj.wellsign.features.media.domain.data.MediaSelector
import com.nj.wellsign.features.media.domain.data.MediaSource
import com.nj.wellsign.features.media.domain.data.MediaSpec
import com.nj.wellsign.features.signseal.TemplateSignatureSourceOption
import com.nj.wellsign.features.ui.theme.Palette
import com.nj.wellsign.features.ui.theme.Theme
import com.nj.wellsign.thirdparty.parse.isNonRemovable
import com.king.ultraswiperefresh.UltraSwipeRefreshState

/**
 * Import button and commit button in one bar. count sets the import cap and the commit label. This
 * bar owns the import sheet's visibility flag, so the sheet exists only while the bar is composed.
 */
@Composable
internal fun FlowFileSelectionBottomBar(
    count: Int,
    onCommit: () -> Unit,
    requestPermission: (Permission, () -> Unit) -> Unit,
    onFile: (String) -> Unit,
) {
    // Set true by the import button. Each import option calls onDismiss before asking for
    // permission, and that sets the flag back to false, so the sheet never stays open behind a
    // picker.
    var showSheet by remember { mutableStateOf(false) }
    Row(
        modifier =
            Modifier
                .background(Color.White)
                .fillMaxWidth()
                .height(72.dp)
                .drawWithContent {
                    // Content is drawn first, so the 1dp top divider at y = 0 is painted over the
                    // row's content rather than under it.
                    drawContent()
                    // 顶部分割线
                    drawLine(
                        Palette.lineColor,
                        Offset(0f, 0f),
                        Offset(size.width, 0f),
                        1.dp.toPx(),
                    )
                }
                .padding(horizontal = 24.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(24.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Import works only while fewer than 10 attachments are held. At count 10 it stops opening
        // the sheet, and the icon and label below drop to 0.5 alpha to match.
        Row(
            modifier =
                Modifier
                    .size(160.dp, 56.dp)
                    .ofButton(Theme.button.secondary, count < 10) { showSheet = true },
            horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_add_v1),
                contentDescription = "导入文件",
                modifier = Modifier.size(24.dp),
                tint = Theme.color.primary.copy(alpha = if (count < 10) 1.0f else 0.5f),
            )
            Text(
                "导入文件",
                color = Theme.color.primary.copy(alpha = if (count < 10) 1.0f else 0.5f),
                fontWeight = FontWeight.SemiBold,
                style = Theme.typography.fontSize20,
            )
        }
        // weight(1f) gives commit all the width left after the fixed 160dp import button and the
        // 24dp gap.
        Box(
            modifier =
                Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .ofButton(Theme.button.primary, onClick = onCommit),
            contentAlignment = Alignment.Center,
        ) {
            // The count appears only above zero, e.g. 3 attachments gives "确定(3)". Commit stays
            // clickable even at zero.
            Text(
                if (count > 0) "确定($count)" else "确定",
                color = Color.White,
                fontWeight = FontWeight.SemiBold,
                style = Theme.typography.fontSize20,
            )
        }
    }
    // Composed outside the Row, so it does not take part in the bar's layout. Any path picked
    // through it goes straight to onFile.
    FileSourceSelectionSheet(
        show = showSheet,
        onDismiss = { showSheet = false },
        requestPermission = requestPermission,
        onFileSelected = onFile,
    )
}

/**
 * Stateless layout. Every parameter has a default, so it can be built with no arguments. All user
 * actions leave through the callbacks, and all displayed data comes from uiState.
 */
@Composable
private fun FlowFileSelectionContent(
    uiState: FlowFileSelectionUiState = FlowFileSelectionUiState(),
    refresh: (UltraSwipeRefreshState) -> Unit = {},
    loadMore: (UltraSwipeRefreshState) -> Unit = {},
    select: (FileSelectionState) -> Unit = {},
    onCommit: () -> Unit = {},
    requestPermission: (Permission, () -> Unit) -> Unit = { _, _ -> },
    onFile: (String) -> Unit = {},
    popBack: () -> Unit = {},
) {
    // A new BottomBarSlot is built on each recomposition and carries the current uiState.
    ScaffoldScreen(
        topBar = ScaffoldDefaults.TopBar.scaffoldTopBar(popBack, "添加签署文件"),
        bottomBar = BottomBarSlot(uiState, onCommit, requestPermission, onFile),
        state = uiState.loadingState,
    ) {
        // Rows are keyed by objectId, so each loaded file needs its own. The total text counts the
        // items loaded so far.
        PaginationColumn(
            pagingState = uiState,
            onRefresh = refresh,
            onLoadMore = loadMore,
            modifier = Modifier.background(Theme.color.background),
            keyProvider = { _, item -> item.parseObject.objectId },
            config =
                PagingDefaults.config.copy(
                    emptyText = "暂无文件",
                    noMoreText = "共${uiState.items.size}个文件",
                ),
        ) { index, item ->
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .background(Color.White),
            ) {
                // Dividers go only between rows, never above the first one. The 50dp start inset
                // is 12dp row padding + 32dp icon + 6dp text padding, so each line starts under
                // the file name.
                if (index > 0) {
                    HorizontalDivider(
                        modifier = Modifier.padding(start = 50.dp),
                        thickness = 0.5.dp,
                        color = Palette.lineColor,
                    )
                }
                // The row only reports the tapped item to select. It keeps no selection state, so
                // isSelected changes only when a new uiState arrives.
                FlowFileSelectionItem(item) { select(item) }
            }
        }
    }
}

/**
 * One file row. It reads the file's fields from parseObject by key, and each field has its own
 * fallback when missing. Selection changes both the row background and the checkbox image.
 */
@Composable
internal fun FlowFileSelectionItem(
    item: FileSelectionState,
    onClick: () -> Unit,
) {
    // A file without ossUrl falls back to the PDF extension, so it shows the PDF icon.
    val p = item.parseObject
    // Non-removable files are dimmed to 0.3 alpha but keep their click handler, so tapping one
    // still sends the selection intent.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(78.dp)
                .alpha(if (item.parseObject.isNonRemovable) 0.3f else 1.0f)
                .background(if (item.isSelected) Theme.color.secondary else Color.Transparent)
                .ofButton(Theme.button.transparent, onClick = onClick)
                .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 文件图标
        Image(
            painter =
                painterResource(
                    FileFormat.fromUrl(p.getString("ossUrl") ?: FileFormat.PDF.extension).getIconResource(),
                ),
            contentDescription = null,
            modifier = Modifier.size(32.dp),
        )
        // weight(1f) lets the text column fill the space between the 32dp icon and the 40dp
        // checkbox slot. The 16dp end padding keeps text off the checkbox.
        Column(
            modifier =
                Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .padding(start = 6.dp, end = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
        ) {
            // A missing fileName shows as empty text. Long names are cut to one line with an
            // ellipsis.
            Text(
                text = p.getString("fileName") ?: "",
                color = Theme.color.primaryText,
                fontWeight = FontWeight.Normal,
                lineHeight = 24.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.fontSize17,
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The badge needs the key to be present and true. An absent caSigned shows
                // nothing.
                if (p.containsKey("caSigned") && p.getBoolean("caSigned")) {
                    Image(
                        painter = painterResource(R.drawable.icon_real_name_file),
                        contentDescription = null,
                        modifier = Modifier.size(48.dp, 20.dp),
                    )
                }
                Text(
                    buildString {
                        // Files updated today show only the time. Older ones show the date and the
                        // time.
                        val time = p.updatedAt.time
                        append(
                            if (with(DateUtils) { time.isToday() }) {
                                // isToday and format are called on updatedAt's time value inside
                                // with(DateUtils), because that scope provides them. ShortTime
                                // drops the date for today's files.
                                with(DateUtils) { time.format(DateFormat.ShortTime) }
                            } else {
                                with(DateUtils) { time.format(DateFormat.ShortDateWithTime) }
                            },
                        )
                        // Only signStatus 2 appends " 已签署". Any other value, or a missing one,
                        // appends nothing.
                        when (p.getNumber("signStatus")?.toInt()) {
                            // getNumber can return any Number. toInt truncates, so a stored 2.0
                            // also counts as signed. A null value falls to else.
                            2 -> " 已签署"
                            else -> null
                        }?.let(::append)
                    },
                    color = Theme.color.basicText,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.fontSize14,
                )
            }
        }
        // A fixed 40dp slot keeps the 24dp check image in the same place whether or not the row is
        // selected.
        Box(
            modifier = Modifier.size(40.dp),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter =
                    painterResource(
                        if (item.isSelected) {
                            R.drawable.ic_check_box_on_1
                        } else {
                            // The unchecked image comes from mipmap and the checked one from
                            // drawable. painterResource loads either one by id.
                            R.mipmap.ic_check_box_off_1
                        },
                    ),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
            )
        }
    }
}

/**
 * Entry point. It joins the view model's state and intents to FlowFileSelectionContent and returns
 * the result through onSelectResult. Back navigation and commit both pop with removeLastOrNull,
 * which does nothing on an empty back stack.
 */
@Composable
fun FlowFileSelectionScreen(
    request: FlowFileSelectionRequest,
    backStack: NavBackStack<NavKey>,
    requestPermission: (Permission, () -> Unit) -> Unit = { _, _ -> },
    onSelectResult: (FlowFileSelectionRequest) -> Unit,
    viewModel: FlowFileSelectionViewModel = hiltViewModel(),
) {
    // Collected with lifecycle awareness, so the list stops updating while the screen is below
    // STARTED.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on Unit, Init is sent once when this screen enters composition. A later change to
    // request does not send it again.
    LaunchedEffect(Unit) {
        // Init is the only place in this screen where the incoming request reaches the view model.
        viewModel.sendIntent(FlowFileSelectionIntent.Init(request))
    }
    // onCommit pops this screen, then returns uiState.request, the view model's copy, not the
    // request parameter. Because uiState is a delegated local, the lambda reads the latest state
    // when tapped.
    FlowFileSelectionContent(
        uiState = uiState,
        refresh = {
            viewModel.sendIntent(FlowFileSelectionIntent.Refresh(it))
        },
        loadMore = {
            viewModel.sendIntent(FlowFileSelectionIntent.LoadMore(it))
        },
        select = {
            viewModel.sendIntent(FlowFileSelectionIntent.HandleFileSelectionState(it))
        },
        onCommit = {
            backStack.removeLastOrNull()
            onSelectResult(uiState.request)
        },
        requestPermission = requestPermission,
        onFile = {
            viewModel.sendIntent(FlowFileSelectionIntent.ImportDocument(it))
        },
        popBack = { backStack.removeLastOrNull() },
    )
}

/**
 * 文件导入渠道选择底部面板
 */
@Composable
private fun FileSourceSelectionSheet(
    show: Boolean,
    onDismiss: () -> Unit,
    requestPermission: (Permission, () -> Unit) -> Unit,
    onFileSelected: (String) -> Unit,
) {
    // A hidden sheet is not composed at all, so its content leaves composition on dismiss.
    if (!show) return
    // onDismiss is given to the sheet and is also called by each option before it asks for
    // permission, so either path clears showSheet.
    RoundedCornersBottomSheet(onDismiss) {
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(48.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                "导入文件",
                color = Theme.color.secondaryText,
                fontWeight = FontWeight.Normal,
                style = Theme.typography.fontSize16,
            )
        }
        // The three options sit in one white card with 12dp rounded corners. The dividers are
        // inset 16dp from the start.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(Color.White, RoundedCornerShape(12.dp)),
        ) {
            // Gallery, camera and local file each hand the same three callbacks to a request
            // helper. They differ only in the permission asked and the MediaSource passed to
            // MediaSelector.
            TemplateSignatureSourceOption(
                painter = painterResource(R.drawable.ic_album_v1),
                label = "相册",
                onClick = { requestGallery(onDismiss, requestPermission, onFileSelected) },
            )
            HorizontalDivider(
                modifier = Modifier.padding(start = 16.dp),
                thickness = 0.5.dp,
                color = Theme.color.line,
            )
            TemplateSignatureSourceOption(
                painter = painterResource(R.drawable.ic_camera_v1),
                label = "拍照",
                onClick = { requestCamera(onDismiss, requestPermission, onFileSelected) },
            )
            HorizontalDivider(
                modifier = Modifier.padding(start = 16.dp),
                thickness = 0.5.dp,
                color = Theme.color.line,
            )
            TemplateSignatureSourceOption(
                painter = painterResource(R.drawable.ic_local_file_v1),
                label = "本机文件",
                onClick = { requestLocalFile(onDismiss, requestPermission, onFileSelected) },
            )
        }
    }
}

/**
 * Uses the same permission choice as requestGallery but opens MediaSource.LocalFile. The picked
 * path goes to onResult.
 */
private fun requestLocalFile(
    onDismiss: () -> Unit,
    requestPermission: (Permission, () -> Unit) -> Unit,
    onResult: (String) -> Unit,
) {
    // The sheet closes before permission is asked. The picker starts only inside the callback
    // passed to requestPermission.
    onDismiss()
    // The picker opens only if requestPermission invokes this callback. Otherwise nothing reaches
    // onResult, and the sheet stays closed.
    requestPermission(
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // TIRAMISU is API 33. From there it asks for READ_MEDIA_IMAGE, and on older versions
            // it asks for READ_EXTERNAL_STORAGE.
            Permission.READ_MEDIA_IMAGE
        } else {
            Permission.READ_EXTERNAL_STORAGE
        },
    ) {
        pickLocalFile(onResult)
    }
}

/**
 * MediaSelector.of starts the pick. The result arrives later through the callback, not as a return
 * value.
 */
private fun pickLocalFile(onResult: (String) -> Unit) {
    MediaSelector.of(MediaSpec.ImportFile(MediaSource.LocalFile)) { spec, media ->
        handleLocalFileResult(onResult, spec, media)
    }
}

private fun handleLocalFileResult(
    onResult: (String) -> Unit,
    spec: MediaSpec,
    media: LocalMedia,
) {
    // Only the picked media's availablePath reaches onResult. The gallery and camera handlers do
    // the same.
    onResult(media.availablePath)
}

/**
 * Closes the sheet, asks for the image read permission that fits this API level, then opens the
 * gallery picker.
 */
private fun requestGallery(
    onDismiss: () -> Unit,
    requestPermission: (Permission, () -> Unit) -> Unit,
    onResult: (String) -> Unit,
) {
    // Dismiss comes first. Clearing showSheet removes the sheet from composition before the
    // permission prompt or the picker appears.
    onDismiss()
    requestPermission(
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Permission.READ_MEDIA_IMAGE
        } else {
            Permission.READ_EXTERNAL_STORAGE
        },
    ) {
        pickGalleryImage(onResult)
    }
}

/**
 * Uses ImportFile with the Gallery source, the same spec type as the camera and local file paths.
 */
private fun pickGalleryImage(onResult: (String) -> Unit) {
    MediaSelector.of(MediaSpec.ImportFile(MediaSource.Gallery)) { spec, media ->
        handleGalleryResult(onResult, spec, media)
    }
}

/**
 * Passes the path on unchanged. In FlowFileSelectionScreen it becomes an ImportDocument intent.
 */
private fun handleGalleryResult(
    onResult: (String) -> Unit,
    spec: MediaSpec,
    media: LocalMedia,
) {
    onResult(media.availablePath)
}

/**
 * Closes the sheet and opens the camera picker once the CAMERA callback runs.
 */
private fun requestCamera(
    onDismiss: () -> Unit,
    requestPermission: (Permission, () -> Unit) -> Unit,
    onResult: (String) -> Unit,
) {
    onDismiss()
    // The camera path asks only for CAMERA, with no storage permission.
    requestPermission(Permission.CAMERA) {
        pickCameraImage(onResult)
    }
}

/**
 * Uses ImportFile with the Camera source, so a captured photo is imported the same way as a picked
 * file.
 */
private fun pickCameraImage(onResult: (String) -> Unit) {
    MediaSelector.of(MediaSpec.ImportFile(MediaSource.Camera)) { spec, media ->
        handleCameraResult(onResult, spec, media)
    }
}

private fun handleCameraResult(
    onResult: (String) -> Unit,
    spec: MediaSpec,
    media: LocalMedia,
) {
    // The captured image's availablePath is passed on just as a picked file's would be.
    onResult(media.availablePath)
}
