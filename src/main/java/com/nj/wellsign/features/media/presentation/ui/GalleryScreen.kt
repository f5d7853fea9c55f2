/*
 * Shows the device's photos in a four-column grid where the user ticks images, then passes the
 * ticked ones to the next step of the media flow. GalleryScreen reads the photo list and selection
 * flags from MediaUiState and reports every tick to MediaViewModel by grid position, so the
 * selection lives in the view model, while the original-image checkbox lives only in this
 * composable. When next is pressed, the view model turns the picks into MediaPhoto results.
 * Depending on photoSpec and mediaSpec, the screen then either merges them into the state's photo
 * list and opens the camera, editor or reorder route, or emits a navigation event for the caller.
 * The private MediaUiState extensions at the end build the copied state for those branches.
 */
package com.nj.wellsign.features.media.presentation.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import coil.compose.rememberAsyncImagePainter
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.media.domain.data.MediaPhoto
import com.nj.wellsign.features.media.domain.data.MediaSource
import com.nj.wellsign.features.media.domain.data.MediaSpec
import com.nj.wellsign.features.media.domain.data.PhotoSpec
import com.nj.wellsign.features.media.domain.data.isInsertImage
import com.nj.wellsign.features.media.presentation.navigation.MediaNavigationEvent
import com.nj.wellsign.features.media.presentation.navigation.MediaRoute
import com.nj.wellsign.features.media.presentation.state.MediaUiState
import com.nj.wellsign.features.media.presentation.viewmodel.MediaViewModel
import com.nj.wellsign.features.settings.ov.ImageCropActivity
import com.nj.wellsign.features.ui.theme.Theme
import kotlinx.coroutines.launch

/**
 * 相册页面。
 * 四列图片网格，底部操作区：
 * 原图复选框在左，下一步按钮在右并填满剩余空间。
 */
@Composable
fun GalleryScreen(
    uiState: MediaUiState,
    viewModel: MediaViewModel,
    navController: NavHostController,
) {
    val context = LocalContext.current
    val dataList = uiState.systemPhotoList
    // imageList is rebuilt on every recomposition from the isSelected flags, so its size matches
    // the ticks shown in the grid; it drives both the button label and the empty check.
    val imageList = dataList.filter { it.isSelected }

    // Kept with remember, not rememberSaveable, so the original-image choice survives
    // recomposition but resets if the activity is recreated; it starts unticked.
    val checkOriginImage = remember { mutableStateOf(false) }
    val tool = rememberCoroutineScope()

    // Keyed on Unit, so gallery initialisation runs once when the screen enters composition, not
    // again on each recomposition caused by new state.
    LaunchedEffect(Unit) {
        viewModel.initGalleryState(context)
    }

    Scaffold(
        modifier = Modifier.navigationBarsPadding(),
        topBar = {
            GalleryTopBar(
                onBack = {
                    if (uiState.mediaSpec.source != MediaSource.Gallery && uiState.mediaSpec !is MediaSpec.CaptureVariant) {
                        // When the flow's source is not the gallery and the spec is not a capture
                        // variant, back simply pops the previous destination.
                        navController.navigateUp()
                    } else {
                        // In the other cases the view model receives Cancel and decides how the
                        // flow ends, instead of the back stack being popped here.
                        viewModel.sendNavigationEvent(MediaNavigationEvent.Cancel)
                    }
                },
            )
        },
        bottomBar = {
            GalleryBottomBar(
                checked = checkOriginImage.value,
                onCheckClick = { checkOriginImage.value = !checkOriginImage.value },
                selectedCount = imageList.size,
                onNextClick = {
                        if (imageList.isEmpty()) {
                            // With nothing ticked, no picks are processed and a warning toast is
                            // shown instead.
                            TipsToast.warnings.show("请选择至少一张图片")
                        } else tool.launch {
                            // Runs in the screen's coroutine scope, so the work is cancelled if
                            // the screen leaves composition; the original-image flag is passed on
                            // only in this first call.
                            val result =
                                viewModel.onGallerySelectionComplete(context, imageList, checkOriginImage.value)
                            // uiState is the value captured when this lambda was built; earlier
                            // photos come first, e.g. 2 already listed plus 3 picked gives 5, with
                            // the new ones at positions 2 to 4.
                            val currentList = uiState.photoList
                            val combinedPhotoList = currentList + result
                            // photoSpec says which screen the gallery was opened for; Selection
                            // then splits further on mediaSpec.
                            when (uiState.photoSpec) {
                                is PhotoSpec.Capture -> {
                                    // Capture keeps its spec and only swaps in the merged list
                                    // before returning to the camera route.
                                    viewModel.updateUiState { it.withPhotoListOnly(combinedPhotoList) }
                                    navController.navigate(MediaRoute.Camera.route)
                                }

                                is PhotoSpec.Selection -> {
                                    // Sign-flow attachments switch the spec to Reorder so the
                                    // merged photos are ordered next.
                                    if (uiState.mediaSpec is MediaSpec.SignFlowAttachment) {
                                        viewModel.updateUiState { it.withReorderPhotos(combinedPhotoList) }
                                        navController.navigate(MediaRoute.Reorder.route)
                                    } else if (uiState.mediaSpec.isInsertImage() || uiState.mediaSpec is MediaSpec.CaptureVariant) {

                                        // This branch and the next two call
                                        // onGallerySelectionComplete again with the original flag
                                        // forced to false, and use that second result rather than
                                        // the one above or the merged list.
                                        val result =
                                            viewModel.onGallerySelectionComplete(context, imageList, false)
                                        // first() returns the first photo just picked; with an
                                        // empty result it throws NoSuchElementException.
                                        val first = result.first()
                                        viewModel.sendNavigationEvent(
                                            MediaNavigationEvent.OnEditComplete(
                                                uiState.mediaSpec,
                                                first.media
                                            )
                                        )
                                    } else if (uiState.mediaSpec is MediaSpec.SelectAvatar) {
                                        // 头像，进行裁剪
                                        val result =
                                            viewModel.onGallerySelectionComplete(context, imageList, false)
                                        val size = result.first()
                                        // The crop screen opens a file: the compressed copy, not
                                        // the picked content:// URI.
                                        ImageCropActivity.start(size.media.availablePath)
                                    } else if (uiState.mediaSpec is MediaSpec.MergeFile) {

                                        // The media of every picked photo goes to the caller in
                                        // selection order, as one attachment event.
                                        val result =
                                            viewModel.onGallerySelectionComplete(context, imageList, false)
                                        viewModel.sendNavigationEvent(
                                            MediaNavigationEvent.OnSignFlowAttachmentSelect(uiState.mediaSpec,result.map { it.media })
                                        )
                                    } else {
                                        // Any other Selection spec switches to Edit and opens the
                                        // editor with the merged list.
                                        viewModel.updateUiState { it.withEditPhotos(combinedPhotoList) }
                                        navController.navigate(MediaRoute.Editor.route)
                                    }
                                }

                                is PhotoSpec.Edit -> {
                                    // Coming from the editor, the spec stays Edit; only the list
                                    // grows before the editor is shown again.
                                    viewModel.updateUiState { it.withPhotoListRefresh(combinedPhotoList) }
                                    navController.navigate(MediaRoute.Editor.route)
                                }

                                is PhotoSpec.Reorder -> {
                                    // Coming from reorder, the new photos are appended the same
                                    // way and the reorder route is opened.
                                    viewModel.updateUiState { it.withPhotoListUpdate(combinedPhotoList) }
                                    navController.navigate(MediaRoute.Reorder.route)
                                }
                            }
                        }
                    }
            )
        },
        containerColor = Color.White,
        contentColor = Theme.color.background,
    ) { padding ->
        Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .background(Theme.color.background),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // 图片网格列表
                GalleryContent(
                    list = dataList,
                    onToggle = {
                        viewModel.onMediaImageCheckStateChange(it)
                    }
                )

            }
    }
}


/**
 * Draws a 44dp bar with the back icon pinned to the start and the title centred on the full width,
 * because both are aligned inside one Box rather than laid out in a row; onBack is its only
 * action.
 */
@Composable
private fun GalleryTopBar(
    onBack: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .padding(horizontal = 12.dp),
    ) {
        // 返回按钮
        Icon(
            painter = painterResource(R.drawable.ic_navigate_back),
            contentDescription = null,
            tint = Color.Unspecified,
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.CenterStart)
                .ofButton {
                    onBack()
                }
        )

        Text(
            text = "相册",
            modifier = Modifier.align(Alignment.Center),
            color = Theme.color.primaryText,
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}


/**
 * Lays out the original-image toggle and the next button; selectedCount both enables the button
 * and labels it, e.g. 3 gives 下一步(3), while 0 gives plain 下一步 with enabled set to false.
 */
@Composable
private fun GalleryBottomBar(
    checked: Boolean,
    onCheckClick: () -> Unit,
    selectedCount: Int,
    onNextClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(58.dp)
            .padding(top = 8.dp, start = 16.dp, end = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(24.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            modifier = Modifier
                .padding(start = 4.dp, end = 8.dp)
                .ofButton(onClick = onCheckClick),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Icon(
                painter = painterResource(
                    if (checked) R.drawable.ic_check_box_on_v7 else R.drawable.ic_check_box_off_v7
                ),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = Color.Unspecified,
            )
            Text(
                text = "原图",
                color = Theme.color.primaryText,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
            )
        }

        // weight(1f) makes the button take all the width left after the toggle row and the 24dp
        // gap.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .ofButton(
                    variant = Theme.button.primary,
                    enabled = selectedCount > 0,
                    onClick = onNextClick,
                ),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = "下一步" + if (selectedCount > 0) "(${selectedCount})" else "",
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}

/**
 * Renders one cell per photo in a fixed four-column grid; a tap reports the item's position in
 * list, so the list the view model updates must be in the same order as the one shown here.
 */
@Composable
private fun GalleryContent(
    list: List<MediaPhoto>,
    onToggle: (Int) -> Unit,
) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(4),
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        // Each key is the literal text index| followed by the photo id, so ids must be unique,
        // because a lazy grid rejects duplicate keys.
        list.forEachIndexed { index, item ->
            item(key = "index|${item.id}") {
                // The 230:300 ratio derives each cell's height from the column width, so every
                // cell in a row has the same height.
                Box(
                    modifier = Modifier
                        .aspectRatio(230f / 300f)
                        .background(Color.White)
                        .clickable { onToggle(index) },
                    contentAlignment = Alignment.Center
                ) {
                    // Coil loads the image from media.path, and Crop fills the cell without
                    // leaving empty bands.
                    Image(
                        painter = rememberAsyncImagePainter(model = item.media.path),
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                    )
                    // The tick box sits over the image's top-end corner with an 8dp inset; it only
                    // mirrors isSelected and has no click of its own, so a tap anywhere in the
                    // cell toggles it.
                    Box(
                        modifier = Modifier
                            .padding(8.dp)
                            .size(24.dp)
                            .align(Alignment.TopEnd),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            painter = painterResource(
                                if (item.isSelected) R.drawable.ic_check_box_on_v8 else R.drawable.ic_check_box_off_v8
                            ),
                            contentDescription = null,
                            modifier = Modifier
                                .size(24.dp),
                            tint = Color.Unspecified,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Replaces photoSpec and photoList in one copy; every other field carries over unchanged.
 */
private fun MediaUiState.withReorderPhotos(list: List<MediaPhoto>) = copy(
    photoSpec = PhotoSpec.Reorder,
    photoList = list,
)

/**
 * Works like the Reorder builder above but moves the state to Edit.
 */
private fun MediaUiState.withEditPhotos(list: List<MediaPhoto>) = copy(
    photoSpec = PhotoSpec.Edit,
    photoList = list,
)

/**
 * This builder and the two below only replace photoList and leave photoSpec as it was.
 */
private fun MediaUiState.withPhotoListOnly(list: List<MediaPhoto>) = copy(photoList = list)

private fun MediaUiState.withPhotoListUpdate(list: List<MediaPhoto>) = copy(photoList = list)

private fun MediaUiState.withPhotoListRefresh(list: List<MediaPhoto>) = copy(photoList = list)
