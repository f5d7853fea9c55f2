/*
 * Runs the camera capture step of the media flow. When the screen first appears, the CameraX back
 * camera's Preview and ImageCapture are bound to the lifecycle, and the preview's surface requests
 * feed the viewfinder. A top bar over the viewfinder handles back and the torch, and a bottom bar
 * shows the captured thumbnails (reorderable), an add-more placeholder, and the album, shutter and
 * confirm buttons. All data comes from MediaUiState; every action is passed up to MediaViewModel,
 * the NavHostController or the caller's gallery callback. What confirm does depends on the current
 * photoSpec and, for Capture, on the mediaSpec kind.
 */
package com.nj.wellsign.features.media.presentation.ui

import androidx.camera.compose.CameraXViewfinder
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceRequest
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.lifecycle.awaitInstance
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import com.jallavio.framework.toast.TipsToast
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.media.domain.data.MediaSpec
import com.nj.wellsign.features.media.domain.data.PhotoSpec
import com.nj.wellsign.features.media.domain.data.isInsertImage
import com.nj.wellsign.features.media.presentation.navigation.MediaNavigationEvent
import com.nj.wellsign.features.media.presentation.navigation.MediaRoute
import com.nj.wellsign.features.media.presentation.state.MediaUiState
import com.nj.wellsign.features.media.presentation.state.capturedCount
import com.nj.wellsign.features.media.presentation.viewmodel.MediaViewModel
import com.nj.wellsign.features.settings.ov.ImageCropActivity
import com.nj.wellsign.features.ui.theme.Theme
import kotlinx.coroutines.flow.MutableStateFlow
import com.luck.picture.lib.entity.LocalMedia
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.rememberReorderableLazyListState

/**
 * 相机操作栏
 */
@Composable
private fun CameraOperationBar(
    state: MediaUiState,
    onCapture: () -> Unit,
    /** 确定按钮回调 */
    onConfirm: () -> Unit,
    onAlbumClick: () -> Unit,
    onPhotoMoved: (Int, Int) -> Unit,
    onDeleteClick: (Int) -> Unit,
    onPhotoClick: (LocalMedia?) -> Unit
) {
    // Black panel that stacks the thumbnail row above the button row, with 16dp between them;
    // navigationBarsPadding keeps the buttons clear of the system navigation bar.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.Black)
            .navigationBarsPadding()
            .padding(
                vertical = 16.dp,
            ),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // This same list state is handed to both the reorderable state and the LazyRow below, so
        // drag offsets match the row's real scroll position.
        val lazyListState = rememberLazyListState()
        // The reorder callback reports the lazy item indices of the dragged item and its target;
        // they are passed unchanged to onPhotoMoved, which is expected to move the photo in the
        // list so the keyed items follow.
        val reorderableState = rememberReorderableLazyListState(lazyListState) { from, to ->
            onPhotoMoved(from.index, to.index)
        }
        // Read here in composable scope because the Canvas draw lambda below is not composable and
        // only receives the plain Color.
        val lineColor = Theme.color.line
        // 照片预览栏
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .height(96.dp)
                .padding(12.dp),
            state = lazyListState,
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Each photo becomes one item keyed by the literal prefix "index|" plus photo.id; the
            // item key and the ReorderableItem key must match. Two photos with the same id would
            // give duplicate keys, which LazyRow rejects.
            state.photoList.forEachIndexed { index, photo ->
                item(key = "index|${photo.id}") {
                    // 长按拖动排序
                    ReorderableItem(reorderableState, key = "index|${photo.id}") {
                        // The long-press drag handle covers the whole 72dp cell, so a long press
                        // anywhere on the thumbnail starts a reorder, while a short tap reaches
                        // the image's click.
                        Box(
                            modifier = Modifier
                                .size(72.dp)
                                .longPressDraggableHandle()
                        ) {
                            // Tapping a thumbnail sets it as previewPhoto, which CameraScreen
                            // draws over the viewfinder; the delete icon uses the index captured
                            // at composition, offset 12dp out of the top-right corner and lifted
                            // by zIndex so it stays tappable.
                            AsyncImage(
                                model = photo.media.path,
                                contentDescription = null,
                                modifier = Modifier
                                    .size(72.dp)
                                    .border(1.dp, Color.White, RoundedCornerShape(2.dp))
                                    .align(Alignment.Center)
                                    .ofButton { onPhotoClick.invoke(photo.media) },
                                contentScale = ContentScale.Fit
                            )
                            // 删除按钮
                            Icon(
                                painter = painterResource(id = R.drawable.ic_delete_v5),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(24.dp)
                                    .align(Alignment.TopEnd)
                                    .offset(12.dp, (-12).dp)
                                    .zIndex(1f)
                                    .ofButton { onDeleteClick.invoke(index) },
                                tint = Color.Unspecified
                            )
                        }
                    }
                }
            }

            // 未达上限时显示补拍占位，点击回到取景
            if (state.capturedCount < state.mediaSpec.maxSelectCount) {
                // Placeholder shown only while more photos are allowed; for example, with
                // maxSelectCount 9 and 4 captured it appears. Tapping it passes null, which clears
                // previewPhoto and shows the live viewfinder again.
                item {
                    Canvas(
                        modifier = Modifier
                            .size(72.dp)
                            .ofButton { onPhotoClick.invoke(null) }
                    ) {
                        // Draws the dashed outline in the theme line colour over the whole 72dp
                        // canvas.
                        drawDashedBorder(lineColor)
                    }
                }
            } else {
                // At the limit (for example 9 of 9), an empty cell of the same size keeps the
                // row's trailing space and layout steady.
                item {
                    Spacer(modifier = Modifier.size(72.dp))
                }
            }
        }

        // 底部按钮组（相册|拍照|确定）
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, end = 12.dp)
                .height(72.dp)
        ) {
            // 相册入口按钮
            Column(
                modifier = Modifier
                    .height(52.dp)
                    .ofButton(onClick = onAlbumClick)
                    .padding(vertical = 4.dp)
                    .align(Alignment.CenterStart),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_album_v1),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = Color.White
                )
                Text(
                    text = "相册导入",
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal
                )
            }

            // 拍照按钮（主按钮）
            Box(
                modifier = Modifier
                    .size(72.dp)
                    .background(Theme.color.primary, CircleShape)
                    .border(5.dp, Color.White, CircleShape)
                    .ofButton { onCapture.invoke() }
                    .align(Alignment.Center)
            )

            // 确定按钮
            Box(
                modifier = Modifier
                    .size(100.dp, 48.dp)
                    .ofButton(
                        variant = Theme.button.primary.copy(RoundedCornerShape(12.dp)),
                        onClick = onConfirm
                    )
                    .align(Alignment.CenterEnd),
                contentAlignment = Alignment.Center
            ) {
                // Label shows the count only when it is positive: 0 gives just the confirm text, 3
                // gives the text followed by "(3)".
                val count = state.capturedCount
                Text(
                    text = buildString {
                        append("确定")
                        if (count > 0) {
                            append("($count)")
                        }
                    },
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
    }
}

// 虚线圆角边框
private fun DrawScope.drawDashedBorder(color: Color) {
    // 基本绘制参数
    val strokeWidth = 1.dp.toPx()
    // A stroke is centred on its path, so the rect is inset by half the width and shrunk by the
    // full width to keep the whole line inside the canvas. At 2px per dp, a 72dp (144px) cell gets
    // a 2px stroke drawn on a rect from 1px to 143px.
    val halfStroke = strokeWidth / 2f
    // Dash and gap have the same length, so the interval array is {4dp, 4dp} starting at phase 0.
    val dashLength = 4.dp.toPx()

    // 虚线效果
    val pathEffect = PathEffect.dashPathEffect(floatArrayOf(dashLength, dashLength), 0f)

    // 绘制虚线圆角矩形边框
    drawRoundRect(
        color = color,
        topLeft = Offset(halfStroke, halfStroke),
        size = Size(size.width - strokeWidth, size.height - strokeWidth),
        cornerRadius = CornerRadius(2.dp.toPx(), 2.dp.toPx()),
        style = Stroke(
            width = strokeWidth,
            pathEffect = pathEffect
        )
    )
}

/**
 * Owns the CameraX session for the capture step and turns bottom-bar actions into view-model calls
 * and navigation. Binding happens once in a LaunchedEffect; until it finishes, imageCapture and
 * camera are null and the viewfinder is not shown.
 */
@Composable
fun CameraScreen(
    uiState: MediaUiState,
    viewModel: MediaViewModel,
    onGallerySelection: () -> Unit,
    navController: NavHostController
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Held in remembered state because the effect assigns it after the first composition, and the
    // capture callback must see the bound instance.
    var imageCapture: ImageCapture? by remember { mutableStateOf(null) }
    var camera: Camera? by remember { mutableStateOf(null) }
    // Preview pushes each new SurfaceRequest into this flow; collecting it as state recomposes the
    // screen so the viewfinder picks up the latest request.
    val surfaceRequests = remember { MutableStateFlow<SurfaceRequest?>(null) }
    val surfaceRequest by surfaceRequests.collectAsState(initial = null)
    var flashOn by remember { mutableStateOf(false) }

    // Keyed on Unit, so it runs once each time this screen enters composition; awaitInstance
    // suspends until the process-wide camera provider is ready.
    LaunchedEffect(Unit) {
        val provider = ProcessCameraProvider.awaitInstance(context)
        val preview = Preview.Builder().build().apply {
            // The surface provider only stores the request; drawing is left to CameraXViewfinder,
            // so nothing renders until this has been called at least once.
            setSurfaceProvider { request -> surfaceRequests.value = request }
        }
        imageCapture = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .build()
        // Clears any use cases already bound on the shared provider before binding, because
        // binding the same use cases to another lifecycle at the same time is not allowed.
        provider.unbindAll()
        // The binding follows lifecycleOwner, so the camera stops and restarts with that
        // lifecycle; imageCapture was assigned just above, so the !! holds here.
        camera = provider.bindToLifecycle(lifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageCapture!!)
    }

    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        Box(
            modifier = Modifier.weight(1f)
        ) {
            // Until the first surface request arrives, this area stays empty.
            surfaceRequest?.let {
                CameraXViewfinder(
                    surfaceRequest = it,
                    modifier = Modifier.fillMaxSize()
                )
            }
            // Declared after the viewfinder so it draws on top of it in the Box. The torch toggle
            // does nothing until the camera is bound; flashOn is flipped before enableTorch so the
            // torch receives the new value.
            CameraTopBar(
                flashOn = flashOn,
                onBack = {
                    when (uiState.photoSpec) {
                        // Returns to the reorder screen below; when the camera is the root
                        // (the reorder screen popped back to it), that screen is opened again.
                        is PhotoSpec.Reorder -> if (!navController.popBackStack(MediaRoute.Reorder.route, false)) {
                            // Reached only when popBackStack finds no reorder entry on the back
                            // stack, as the comment above explains.
                            navController.navigate(MediaRoute.Reorder.route)
                        }
                        else -> viewModel.sendNavigationEvent(MediaNavigationEvent.Cancel)
                    }
                },
                onToggleFlash = {
                    if (camera == null) return@CameraTopBar
                    flashOn = !flashOn
                    // 切换手电筒
                    camera?.cameraControl?.enableTorch(flashOn)
                }
            )
            // 预览选中的照片
            if (uiState.previewPhoto != null) {
                // Drawn last in the Box, so the preview image covers both the viewfinder and the
                // top bar until previewPhoto is cleared from the placeholder.
                AsyncImage(
                    model = uiState.previewPhoto.path,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black),
                    contentScale = ContentScale.Crop
                )
            }
        }
        // onCapture passes imageCapture as it stands, which is still null if the bind in the
        // LaunchedEffect has not finished.
        CameraOperationBar(
            state = uiState,
            onCapture = {
                viewModel.capturePhoto(context, imageCapture)
            },
            onConfirm = {
                val photoList = uiState.photoList
                // 最少1张
                val count = uiState.capturedCount
                if (count == 0) {
                    // With no photos, confirm only shows a warning and returns, so no navigation
                    // or completion event is sent.
                    TipsToast.warnings.show("请拍至少1张照片")
                    return@CameraOperationBar
                }
                // 最多 maxSelectCount 张
                if (count > uiState.mediaSpec.maxSelectCount) {
                    // Guards against going over the limit: with maxSelectCount 9, a count of 10
                    // shows the warning and stops.
                    TipsToast.warnings.show("最多只能拍${uiState.mediaSpec.maxSelectCount}张照片")
                    return@CameraOperationBar
                }

                when (uiState.photoSpec) {
                    is PhotoSpec.Capture -> {
                        // The conditions are checked in order: sign-flow attachments, then
                        // inserted images, then avatars; any other spec goes to the editor. When
                        // photoSpec is already Edit, confirm reopens the editor; when it is
                        // Reorder, confirm pops back to the reorder screen below.
                        when {
                            // 签字流程附件：进入排序
                            uiState.mediaSpec is MediaSpec.SignFlowAttachment -> {
                                // photoSpec is switched to Reorder before navigating, so this
                                // screen's back handler and confirm take their Reorder paths from
                                // now on.
                                viewModel.updateUiState { copy(photoSpec = PhotoSpec.Reorder) }
                                navController.navigate(MediaRoute.Reorder.route)
                            }
                            // 插图：直接完成编辑
                            uiState.mediaSpec.isInsertImage() -> {
                                // Only the first photo is passed on with the completion event; any
                                // others are not included.
                                viewModel.sendNavigationEvent(
                                    MediaNavigationEvent.OnEditComplete(
                                        mediaSpec = uiState.mediaSpec,
                                        photoList.first().media
                                    )
                                )
                            }
                            // 选择头像
                            uiState.mediaSpec is MediaSpec.SelectAvatar -> {
                                // The avatar crop starts from the first photo's file path, which
                                // must be non-null for the !! to pass.
                                val tmpFile = uiState.photoList.first().media.path
                                ImageCropActivity.start(tmpFile!!)
                            }
                            else -> {
                                // The state moves to Edit before the editor opens, so a later
                                // confirm from this screen goes straight back to the editor.
                                viewModel.updateUiState { copy(photoSpec = PhotoSpec.Edit) }
                                navController.navigate(MediaRoute.Editor.route)
                            }
                        }
                    }
                    is PhotoSpec.Edit -> navController.navigate(MediaRoute.Editor.route)
                    is PhotoSpec.Reorder -> navController.popBackStack()
                    else -> {}
                }
            },
            onAlbumClick = onGallerySelection,
            onPhotoMoved = viewModel::onPhotoMoved,
            onDeleteClick = { index -> viewModel.onDeletePhoto(index) },
            onPhotoClick = { media -> viewModel.updateUiState { copy(previewPhoto = media) } }
        )
    }
}

/**
 * 相机工具栏
 * 返回按钮、闪光灯
 */
@Composable
fun CameraTopBar(
    flashOn: Boolean,
    onBack: () -> Unit,
    onToggleFlash: () -> Unit
) {
    // The fixed 44dp top padding places the 44dp-high bar below the status area, with the back and
    // torch icons pushed to opposite ends.
    Row(
        modifier = Modifier
            .padding(top = 44.dp)
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .height(44.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Tint is Unspecified so the drawable keeps its own colours; the same applies to the torch
        // icon, whose drawable follows flashOn.
        Icon(
            painter = painterResource(id = R.drawable.ic_navigate_arrow_v2),
            contentDescription = null,
            modifier = Modifier
                .size(40.dp)
                .ofButton(onClick = onBack),
            tint = Color.Unspecified
        )
        // 闪光灯
        Icon(
            painter = painterResource(id = if (flashOn) R.drawable.ic_flash_on else R.drawable.ic_flash_off),
            contentDescription = null,
            modifier = Modifier
                .size(40.dp)
                .ofButton { onToggleFlash.invoke() },
            tint = Color.Unspecified
        )
    }
}
