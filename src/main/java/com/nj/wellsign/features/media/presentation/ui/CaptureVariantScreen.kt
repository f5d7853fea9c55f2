/*
 * Shows a full-screen CameraX capture screen for either a square fingerprint shot or a wide
 * 1.585:1 shot, with a dashed red crosshair over the live preview and a black control bar below
 * it. CaptureVariantScreen binds a preview and an ImageCapture use case to the back camera once,
 * sends the preview's SurfaceRequest through a StateFlow into CameraXViewfinder, and keeps torch
 * and pinch-zoom state locally. ConfigurationOperationBar holds no state: it draws the thumbnail,
 * the save-to-template checkbox and the gallery, shutter and confirm buttons, and reports every
 * tap through callbacks. The screen turns those callbacks into CaptureVariantViewModel calls or
 * into updateUiState copies of variant and previewPhoto, so the uiState passed in drives what both
 * composables show.
 */
package com.nj.wellsign.features.media.presentation.ui

import android.os.Build
import androidx.activity.compose.LocalActivity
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
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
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
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LocalLifecycleOwner
import coil.compose.AsyncImage
import com.jallavio.framework.base.BasePermissionActivity
import com.jallavio.framework.model.Permission
import com.nj.wellsign.R
import com.nj.wellsign.core.component.ofButton
import com.nj.wellsign.features.media.domain.data.CaptureVariant
import com.nj.wellsign.features.media.domain.data.MediaPhoto
import com.nj.wellsign.features.media.presentation.state.CaptureVariantUiState
import com.nj.wellsign.features.media.presentation.viewmodel.CaptureVariantViewModel
import com.nj.wellsign.features.ui.theme.Theme
import kotlinx.coroutines.flow.MutableStateFlow
import com.luck.picture.lib.entity.LocalMedia

/**
 * 拍摄变体通用屏幕。
 * 使用 CameraX 实现相机预览和拍摄。
 *
 * @param uiState 当前 UI 状态。
 * @param viewModel 视图模型。
 * @param onBack 返回回调。
 */
@Composable
fun CaptureVariantScreen(
    uiState: CaptureVariantUiState,
    viewModel: CaptureVariantViewModel,
    onBack: () -> Unit = {},
) {
    // Selects the square 1:1 frame, the 1000x1000 capture size and the fingerprint hint; any other
    // variant gets the 1.585:1 frame, the 1585x1000 size and the other hint.
    val isFingerprintMode = uiState.variant is CaptureVariant.FingerprintCapture

    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val activity = LocalActivity.current

    // 相机状态
    var imageCapture by remember { mutableStateOf<ImageCapture?>(null) }
    // Set only after bindToLifecycle returns; while it is null, torch taps return early and pinch
    // gestures reach no camera control.
    var camera by remember { mutableStateOf<Camera?>(null) }
    // zoomRatio mirrors the last ratio sent to the camera; min and max stay 1 until the camera's
    // zoom state is read, and until then every pinch is clamped to 1x.
    var zoomRatio by remember { mutableStateOf(1f) }
    var minZoom by remember { mutableStateOf(1f) }
    var maxZoom by remember { mutableStateOf(1f) }
    // The preview's surface provider runs outside composition, so it publishes each SurfaceRequest
    // into this flow; collectAsState turns it into state that recomposes the viewfinder with the
    // newest request.
    val surfaceRequests = remember { MutableStateFlow<SurfaceRequest?>(null) }
    val surfaceRequest by surfaceRequests.collectAsState()
    var isFlashOn by remember { mutableStateOf(false) }

    // 初始化相机
    LaunchedEffect(Unit) {
        // The Unit key makes this run once while the screen stays in composition; awaitInstance
        // suspends until the process-wide provider is ready, so nothing is bound during the first
        // frames.
        val cameraProvider = ProcessCameraProvider.awaitInstance(context)

        val preview = Preview.Builder().build().apply {
            // Each new request from CameraX replaces the previous one in the flow.
            setSurfaceProvider { request -> surfaceRequests.value = request }
        }

        // Target sizes match the on-screen frames: 1000x1000 for the square box and 1585x1000 for
        // the box with aspect ratio 1.585. isFingerprintMode is read when the effect starts, so a
        // later change of variant does not rebuild this use case.
        imageCapture = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .setTargetResolution(
                if (isFingerprintMode) android.util.Size(1000, 1000)
                else android.util.Size(1585, 1000)
            )
            .build()

        // Unbinding every use case held by this provider first stops an earlier binding from
        // keeping the camera when the effect runs again, for example after the screen re-enters
        // composition.
        cameraProvider.unbindAll()
        // The camera follows lifecycleOwner, opening when it starts and closing when it stops.
        // imageCapture is a delegated state property, so it cannot be smart-cast and needs !!; it
        // was assigned just above.
        camera = cameraProvider.bindToLifecycle(
            lifecycleOwner,
            CameraSelector.DEFAULT_BACK_CAMERA,
            preview,
            imageCapture!!
        )
        // zoomState is LiveData and may have no value yet right after binding; in that case min
        // and max stay 1 and pinch zoom stays at 1x until this effect runs again.
        camera?.cameraInfo?.zoomState?.value?.let { zoomState ->
            zoomRatio = zoomState.zoomRatio
            minZoom = zoomState.minZoomRatio
            maxZoom = zoomState.maxZoomRatio
        }
    }

    Column(modifier = Modifier.fillMaxSize()) {
        // Takes all the height the bottom bar leaves; the top bar and the frame column overlay
        // each other inside it.
        Box(modifier = Modifier.weight(1f)) {
            // The flag flips before enableTorch, so the torch gets the new value. Until the
            // camera is bound a tap does nothing, so the icon stays in step with the torch.
            CameraTopBar(isFlashOn, onBack) {
                if (camera == null) return@CameraTopBar
                isFlashOn = !isFlashOn
                camera?.cameraControl?.enableTorch(isFlashOn)
            }
            Column(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = if (isFingerprintMode) 139.dp else 144.dp),
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // 预览区域
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = if (isFingerprintMode) 44.dp else 22.dp)
                        .widthIn(max = if (isFingerprintMode) 352.dp else 396.dp)
                        .aspectRatio(if (isFingerprintMode) 1f else 1.585f)
                ) {
                    // A set previewPhoto replaces the live viewfinder with that image, so the zoom
                    // gesture and crosshair are absent while it shows; clearing previewPhoto
                    // brings back the viewfinder with the latest SurfaceRequest.
                    if (uiState.previewPhoto != null) {
                        AsyncImage(
                            model = uiState.previewPhoto.path,
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxSize()
                                .background(Color.White),
                            contentScale = ContentScale.Crop,
                        )
                    } else {
                        // The frame stays empty until CameraX sends its first SurfaceRequest.
                        surfaceRequest?.let { request ->
                            CameraXViewfinder(
                                surfaceRequest = request,
                                modifier = Modifier
                                    .fillMaxSize()
                                    .pointerInput(camera, minZoom, maxZoom) {
                                        // 双指缩放
                                        detectTransformGestures { _, _, zoom, _ ->
                                            val newZoom = (zoomRatio * zoom).coerceIn(minZoom, maxZoom)
                                            // pointerInput restarts its gesture loop when camera
                                            // or the zoom bounds change, so the clamp uses the
                                            // bounds read after binding. Example: zoomRatio 2,
                                            // pinch factor 1.5, maxZoom 2.5 gives 3, clamped to
                                            // 2.5; pinching out again yields 2.5 once more, and
                                            // this check skips the repeated setZoomRatio call.
                                            if (newZoom != zoomRatio) {
                                                zoomRatio = newZoom
                                                camera?.cameraControl?.setZoomRatio(newZoom)
                                            }
                                        }
                                    }
                                    .border(3.dp, Color(0xFFFF2D3A))
                                    .drawWithContent {
                                        // The preview is drawn first so the guide lines land on
                                        // top of it.
                                        drawContent()
                                        // 十字虚线参考线
                                        val strokeWidth = 1.dp.toPx()
                                        // Dashes are 4dp on and 4dp off, starting at phase 0 so
                                        // each line begins with a dash.
                                        val pathEffect = PathEffect.dashPathEffect(
                                            floatArrayOf(4.dp.toPx(), 4.dp.toPx()),
                                            0f
                                        )
                                        val width = size.width
                                        val height = size.height
                                        // Horizontal line through the vertical centre; with the
                                        // vertical line below it, it marks the frame's midpoint as
                                        // a cross.
                                        drawLine(
                                            color = Color(0xFFFF2D3A),
                                            start = Offset(0f, height / 2),
                                            end = Offset(width, height / 2),
                                            strokeWidth = strokeWidth,
                                            pathEffect = pathEffect,
                                        )
                                        drawLine(
                                            color = Color(0xFFFF2D3A),
                                            start = Offset(width / 2, 0f),
                                            end = Offset(width / 2, height),
                                            strokeWidth = strokeWidth,
                                            pathEffect = pathEffect,
                                        )
                                    }
                            )
                        }
                    }
                }

                // The hint appears only with the live viewfinder, not while a photo is being
                // previewed.
                if (uiState.previewPhoto == null) {
                    Text(
                        text = if (isFingerprintMode) {
                            "1.在白纸上按沾有印泥的指纹印\n2.将指纹印置于框内拍摄"
                        } else {
                            "请将身份证置于框内拍摄"
                        },
                        color = Theme.color.annotationText,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center,
                        lineHeight = 24.sp,
                        style = Theme.typography.fontSize17,
                    )
                }
            }
        }

        // Placed after the weighted Box, so the Column measures this bar first and gives the
        // camera area the remaining height. The capture callback passes imageCapture as it is now,
        // which is null until the launch effect has built it.
        ConfigurationOperationBar(
            currentPhoto = uiState.currentPhoto,
            variant = uiState.variant,
            onCapture = {
                viewModel.capturePhoto(context, imageCapture)
            },
            onComplete = {
                viewModel.onCaptureComplete(context)
            },
            onGallery = {
                val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Android 13 (TIRAMISU) and later ask for the media-images permission; older
                    // releases ask for external storage read access.
                    Permission.READ_MEDIA_IMAGE
                } else {
                    Permission.READ_EXTERNAL_STORAGE
                }
                (activity as? BasePermissionActivity)?.withPermission(permission) {
                    // Runs only through withPermission; if the host activity is not a
                    // BasePermissionActivity, the ?. call skips everything and the gallery button
                    // does nothing.
                    viewModel.onGallerySelection()
                }
            },
            onFingerprintToggle = {
                val currentVariant = uiState.variant
                if (currentVariant is CaptureVariant.FingerprintCapture) {
                    // Only the fingerprint variant has the save-template flag; the variant is
                    // swapped for a copy with isSaveTemplate inverted, e.g. false becomes true and
                    // the checkbox redraws as checked. Other variants ignore the tap.
                    viewModel.updateUiState {
                        copy(
                            variant = currentVariant.copy(
                                isSaveTemplate = !currentVariant.isSaveTemplate
                            )
                        )
                    }
                }
            },
            onTemplateToggle = { media ->
                viewModel.updateUiState { copy(previewPhoto = media) }
            }
        )
    }
}

/**
 * 底部操作栏
 *
 * @param currentPhoto 当前照片
 * @param variant 照片变体类型
 * @param onCapture 拍照回调
 * @param onComplete 完成回调
 * @param onGallery 相册选择回调
 * @param onFingerprintToggle 指纹保存开关回调
 * @param onTemplateToggle 预览照片切换回调
 */
@Composable
private fun ConfigurationOperationBar(
    currentPhoto: MediaPhoto?,
    variant: CaptureVariant,
    onCapture: () -> Unit,
    onComplete: () -> Unit,
    onGallery: () -> Unit,
    onFingerprintToggle: () -> Unit,
    onTemplateToggle: (LocalMedia?) -> Unit,
) {
    // Black bar padded for the navigation bar so its buttons stay above the system bar area; its
    // two rows are 16dp apart.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.Black)
            .navigationBarsPadding()
            .padding(vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // 第一行：缩略图、指纹保存选项
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(104.dp)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Read during composition and captured by the Canvas draw block below, which runs at
            // draw time.
            val lineColor = Theme.color.line
            // With no photo, tapping the empty slot passes null to onTemplateToggle, which clears
            // previewPhoto and returns to the live viewfinder; with a photo, tapping the thumbnail
            // passes its media so the frame shows it.
            if (currentPhoto == null) {
                // 空缩略图虚线框
                Canvas(
                    modifier = Modifier
                        .size(80.dp)
                        .ofButton { onTemplateToggle(null) }
                ) {
                    val strokeWidth = 1.dp.toPx()
                    // Insetting by half the stroke keeps the outline inside the canvas: in an 80dp
                    // box with a 1dp stroke the rect starts at 0.5dp and is 79dp wide, so its
                    // outer edge spans exactly 0 to 80dp.
                    val inset = strokeWidth / 2f
                    val pathEffect = PathEffect.dashPathEffect(
                        floatArrayOf(4.dp.toPx(), 4.dp.toPx()),
                        0f
                    )
                    drawRoundRect(
                        color = lineColor,
                        topLeft = Offset(inset, inset),
                        size = Size(size.width - strokeWidth, size.height - strokeWidth),
                        cornerRadius = CornerRadius(2.dp.toPx(), 2.dp.toPx()),
                        style = Stroke(width = strokeWidth, pathEffect = pathEffect),
                    )
                }
            } else {
                // 缩略图
                AsyncImage(
                    model = currentPhoto.media.path,
                    contentDescription = null,
                    modifier = Modifier
                        .size(80.dp)
                        .border(1.dp, Color.White, RoundedCornerShape(2.dp))
                        .ofButton { onTemplateToggle(currentPhoto.media) },
                    contentScale = ContentScale.Fit,
                )
            }

            // 指纹保存选项（仅指纹模式）
            if (variant is CaptureVariant.FingerprintCapture && !variant.isSaveTemplateOptionHidden) {
                // Shown only for the fingerprint variant when isSaveTemplateOptionHidden is false;
                // the whole row, icon and label together, is one tap target that calls
                // onFingerprintToggle.
                Row(
                    modifier = Modifier
                        .height(80.dp)
                        .ofButton { onFingerprintToggle() }
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // When checked, Color.Unspecified keeps the drawable's own colours; when
                    // unchecked the icon is tinted white.
                    Icon(
                        painter = painterResource(
                            if (variant.isSaveTemplate) R.drawable.ic_check_box_on_v3 else R.drawable.ic_check_box_off_v3
                        ),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = if (variant.isSaveTemplate) Color.Unspecified else Color.White
                    )

                    Text(
                        text = "保存到签名模版",
                        color = Color.White,
                        fontWeight = FontWeight.Normal,
                        style = Theme.typography.fontSize17,
                    )
                }
            }
        }

        // 第二行：相册、拍照、确定
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .height(72.dp)
        ) {
            // 相册导入
            Column(
                modifier = Modifier
                    .height(56.dp)
                    .ofButton(onClick = onGallery)
                    .padding(vertical = 4.dp)
                    .align(Alignment.CenterStart),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The album column is pinned to the start of the Box, the shutter to its centre
                // and the confirm button to its end, so the shutter stays centred whatever the
                // widths of the side buttons.
                Icon(
                    painter = painterResource(R.drawable.ic_album_v1),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = Color.White
                )
                Text(
                    text = "相册导入",
                    color = Color.White,
                    fontWeight = FontWeight.Medium,
                    style = Theme.typography.fontSize14,
                )
            }

            // 拍照按钮
            Box(
                modifier = Modifier
                    .size(72.dp)
                    .background(Theme.color.primary, CircleShape)
                    .border(5.dp, Color.White, CircleShape)
                    .ofButton { onCapture() }
                    .align(Alignment.Center)
            )

            // 完成按钮
            Box(
                modifier = Modifier
                    .size(100.dp, 48.dp)
                    .ofButton(Theme.button.primary, currentPhoto != null, onClick = onComplete)
                    .align(Alignment.CenterEnd),
                contentAlignment = Alignment.Center,
            ) {
                // The confirm button passes currentPhoto != null to ofButton, so its state follows
                // whether a current photo exists; the shutter button passes no such flag.
                Text(
                    text = "确定",
                    color = Color.White,
                    fontWeight = FontWeight.SemiBold,
                    style = Theme.typography.fontSize18,
                )
            }
        }
    }
}
